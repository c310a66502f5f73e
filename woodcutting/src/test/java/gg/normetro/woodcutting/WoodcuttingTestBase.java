/*
 * Builds a fresh fake client and Guice injector for each test. It starts the plugin through the
 * PluginManager, as the host does, and offers helpers that seed the fake world with inventory
 * items, trees and a player location. It then drives the plugin one GameTick at a time and returns
 * the actions recorded in that tick.
 */
package gg.normetro.woodcutting;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginManager;
import net.unethicalite.client.Static;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Runs the plugin as the host does: loaded and started by the plugin manager, driven by events on the bus. */
abstract class WoodcuttingTestBase {
    /** Inside the plugin's default area. */
    static final WorldPoint START = new WorldPoint(3710, 3831, 0);

    Client world;
    Injector injector;
    EventBus eventBus;
    PluginManager pluginManager;
    SquireWoodcutterPlugin plugin;

    @BeforeEach
    void newWorld() {
        // Resetting first gives each test a new client, so inventory, objects and logged actions
        // never carry over from an earlier test.
        Static.reset();
        world = Static.getClient();
        world.localPlayer = new Player(START);
        // A new injector for each test also means new EventBus, PluginManager and ConfigManager
        // singletons.
        injector = Guice.createInjector();
        eventBus = injector.getInstance(EventBus.class);
        pluginManager = injector.getInstance(PluginManager.class);
    }

    @AfterEach
    void stopPlugin() {
        // The plugin is null when the test never called start.
        if (plugin != null) {
            pluginManager.stopPlugin(plugin);
        }
    }

    void config(String key, Object value) {
        injector.getInstance(ConfigManager.class).setConfiguration("woodcutter", key, value);
    }

    SquireWoodcutterPlugin start() throws ReflectiveOperationException {
        plugin = pluginManager.loadPlugin(SquireWoodcutterPlugin.class);
        pluginManager.startPlugin(plugin);
        return plugin;
    }

    /** Posts one game tick and returns the actions taken in it. */
    List<String> tick() {
        // For example, with 2 actions already logged and 1 added during the tick, the sublist
        // covers index 2 only. Copying it detaches the result from the live list, which later
        // ticks keep growing.
        int before = world.actions.size();
        eventBus.post(new GameTick());
        return new ArrayList<>(world.actions.subList(before, world.actions.size()));
    }

    /**
     * Each unit is added as a separate item of quantity 1, so a count of 3 adds three items rather
     * than one stack.
     */
    void inventory(int id, String name, int count) {
        for (int i = 0; i < count; i++) {
            world.inventory.add(new Item(id, name, 1));
        }
    }

    void teakTree(int id, int x, int y) {
        world.tileObjects.add(new TileObject(id, "Teak tree", new WorldPoint(x, y, 0), "Chop down"));
    }

    void moveTo(int x, int y, int plane) {
        world.localPlayer.location = new WorldPoint(x, y, plane);
    }
}
