/*
 * Base for plugins driven by a TaskManager. startUp resets the tick timing, snapshots the
 * inventory, has the manager build the subclass's task classes through the injector and start
 * them, and only then calls onStart. shutDown stops the manager before onStop. Its game tick
 * subscriber sums time between ticks beyond the nominal 600 ms into static state that every
 * subclass instance shares.
 */
package gg.normetro.client.plugins;

import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.TaskManager;

import javax.inject.Inject;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginManager;

/** A plugin whose work is done by tasks run on each game tick. */
public abstract class SquirePlugin extends Plugin {
    private static final long TICK_MILLIS = 600;
    private static long nonRunTime;
    private static long lastTick;

    @Inject
    private TaskManager manager;
    @Inject
    private Injector injector;
    @Inject
    private PluginManager pluginManager;
    private InventorySetup inventorySetup;

    protected abstract Class<?>[] tasks();

    protected abstract void onStart();

    protected abstract void onStop();

    @Override
    protected void startUp() {
        // Static fields, so starting any SquirePlugin subclass clears the timing of every other
        // one.
        nonRunTime = 0;
        lastTick = 0;
        // Taken before tasks are registered, so it reflects the inventory exactly as it was at
        // start.
        inventorySetup = new InventorySetup();
        manager.register(injector, tasks());
        manager.start();
        onStart();
    }

    @Override
    protected void shutDown() {
        manager.stop();
        onStop();
    }

    @Subscribe
    public void measureNonRunTime(GameTick tick) {
        long now = System.currentTimeMillis();
        // A lastTick of 0 means no tick has been seen yet, so the first tick only records its
        // time. Example: ticks 800 ms apart add 200 ms; gaps of 600 ms or less add nothing.
        if (lastTick != 0 && now - lastTick > TICK_MILLIS) {
            nonRunTime += now - lastTick - TICK_MILLIS;
        }
        lastTick = now;
    }

    /** Milliseconds during which no game tick came beyond the usual tick length, e.g. while logged out. */
    public static long getNonRunTime() {
        return nonRunTime;
    }

    /** Stops this plugin through the host. */
    public void forceStop() {
        pluginManager.stopPlugin(this);
    }

    public TaskManager getManager() {
        return manager;
    }

    public InventorySetup getInventorySetup() {
        return inventorySetup;
    }
}
