/*
 * RuneLite settings of the woodcutter, stored under the group woodcutter. Each method returns its
 * default until the host holds a value for its key, and the defaults are teak with banking,
 * fletching, nest pickup and both tick methods off.
 */
package gg.normetro.woodcutting;

import gg.normetro.woodcutting.tasks.TreeType;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("woodcutter")
public interface SquireWoodcutterConfig extends Config {
    @ConfigItem(keyName = "tree", name = "Tree", description = "The tree to chop")
    default TreeType tree() {
        return TreeType.TEAK;
    }

    @ConfigItem(keyName = "bank", name = "Bank", description = "Bank the logs when the inventory is full")
    default boolean bank() {
        return false;
    }

    @ConfigItem(keyName = "cutLogs", name = "Cut logs", description = "Fletch the logs with a knife when the inventory is full")
    default boolean cutLogs() {
        return false;
    }

    @ConfigItem(keyName = "pickUpNest", name = "Pick up nests", description = "Pick up bird nests")
    default boolean pickUpNest() {
        return false;
    }

    /**
     * While on, ChoppingTask and FindTreeTask never act.
     */
    @ConfigItem(keyName = "fastTickChop", name = "1.5-tick chopping", description = "Chop the trees of the default area with the 1.5-tick method")
    default boolean fastTickChop() {
        return false;
    }

    /**
     * ChoppingTask calls the plugin's combineItems right before each chop click while this is on.
     */
    @ConfigItem(keyName = "tickChop", name = "3-tick chopping", description = "Combine the tick items before each chop")
    default boolean tickChop() {
        return false;
    }
}
