// Stand-in of the host client for running and testing the plugin; not the real client.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileItem implements Locatable {
    private final int id;
    private final String name;
    private final WorldPoint location;

    public TileItem(int id, String name, WorldPoint location) {
        this.id = id;
        this.name = name;
        this.location = location;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public WorldPoint getWorldLocation() {
        return location;
    }

    /**
     * Only logs to Client.actions instead of sending the ground item's menu action.
     */
    public void interact(String action) {
        Static.getClient().log("interact " + action + " on ground item " + name + " at " + location);
    }
}
