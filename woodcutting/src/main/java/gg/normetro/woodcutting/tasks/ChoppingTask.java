/*
 * Task at priority 50 that clicks Chop down on the nearest object whose name contains the
 * configured tree's word. It acts only when the player is idle, no bank run is on, the bank is
 * closed and the inventory has room. With 3-tick chopping it first combines items through the
 * plugin, and it reports acting only when it clicked.
 */
package gg.normetro.woodcutting.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Chopping", priority = 50)
public class ChoppingTask extends Task {
    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    @Inject
    public ChoppingTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        // In fast mode this task never acts.
        if (config.fastTickChop() || plugin.isRunning() || Bank.isOpen() || Inventory.isFull() || !plugin.isIdle()) {
            return false;
        }

        // Substring match, so an object named "Teak tree" matches TEAK's word "Teak".
        TileObject tree = TileObjects.getNearest(object -> object.getName().contains(config.tree().getName()));
        if (tree == null) {
            return false;
        }

        if (config.tickChop()) {
            plugin.combineItems();
        }
        tree.interact("Chop down");
        return true;
    }
}
