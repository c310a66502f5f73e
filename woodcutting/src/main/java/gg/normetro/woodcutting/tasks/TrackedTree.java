package gg.normetro.woodcutting.tasks;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;

/** The trees of the plugin's default area that the 1.5-tick method cycles through. */
public enum TrackedTree {
    WEST(30480, new WorldArea(3702, 3833, 3, 3, 0)),
    MIDDLE(30481, new WorldArea(3709, 3833, 3, 3, 0)),
    EAST(30482, new WorldArea(3716, 3833, 3, 3, 0));

    private final int id;
    private final WorldArea area;

    TrackedTree(int id, WorldArea area) {
        this.id = id;
        this.area = area;
    }

    /** The tree's object id. */
    public int getId() {
        return id;
    }

    /** The tiles the player chops the tree from. */
    public WorldArea getArea() {
        return area;
    }

    /** The tracked tree for a tree object, or null. */
    public static TrackedTree of(TileObject object) {
        if (object == null) {
            return null;
        }
        for (TrackedTree tree : values()) {
            if (tree.id == object.getId()) {
                return tree;
            }
        }
        return null;
    }
}
