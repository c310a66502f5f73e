/*
 * Task at priority 60, ahead of chopping, that walks the player to the center of the plugin's
 * start area when the player is outside it and no object named after the configured tree is
 * loaded. It stays idle in fast mode, during a bank run, and while no area is recorded.
 */
package gg.normetro.woodcutting.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import javax.inject.Inject;

import net.runelite.api.coords.WorldArea;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Finding trees", priority = 60)
public class FindTreeTask extends Task {
    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    @Inject
    public FindTreeTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        WorldArea startArea = plugin.getWorldArea();
        if (config.fastTickChop() || plugin.isRunning() || startArea == null || startArea.contains(Players.getLocal())) {
            return false;
        }

        // Any matching object in the loaded scene counts, even one outside the start area.
        if (TileObjects.getNearest(object -> object.getName().contains(config.tree().getName())) != null) {
            return false;
        }

        // No tree of the configured type near: go back to where the plugin started.
        Movement.walkTo(startArea.getCenter());
        // It is not blocking, so ChoppingTask still runs in this tick, but with the same filter it
        // finds no tree and does nothing.
        return true;
    }
}
