/*
 * Builds a plugin's tasks once through Guice, keeps them sorted by descending TaskDesc priority,
 * and walks them in that order on each GameTick. A sleeping task only counts down, a task that
 * throws is logged and passed over, and a task that acts becomes the current task and, when
 * blocking, ends the tick. register must come before start, because start subscribes only the
 * tasks already held. stop unsubscribes everything and empties the list.
 */
package gg.normetro.client.plugins.fw;

import com.google.inject.Injector;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Runs a plugin's tasks on each game tick, by priority. */
public class TaskManager {
    private static final Logger LOG = LoggerFactory.getLogger(TaskManager.class);

    private final EventBus eventBus;
    /**
     * Empty until register, so a tick before that does nothing.
     */
    private List<Task> tasks = List.of();
    private String currentTask;

    @Inject
    public TaskManager(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    private static TaskDesc desc(Task task) {
        return task.getClass().getAnnotation(TaskDesc.class);
    }

    /** Creates each task class with the plugin's injector. */
    public void register(Injector injector, Class<?>... taskClasses) {
        // Every class must carry TaskDesc, or desc returns null and sorting throws a
        // NullPointerException. The sort is stable, so tasks of equal priority keep the order they
        // were passed in.
        tasks = Arrays.stream(taskClasses)
                .map(type -> (Task) injector.getInstance(type))
                .sorted(Comparator.comparingInt((Task task) -> desc(task).priority()).reversed())
                .collect(Collectors.toUnmodifiableList());
    }

    public void start() {
        eventBus.register(this);
        tasks.stream().filter(task -> desc(task).register()).forEach(eventBus::register);
    }

    public void stop() {
        eventBus.unregister(this);
        tasks.forEach(eventBus::unregister);
        tasks = List.of();
    }

    @Subscribe
    public void onGameTick(GameTick tick) {
        // stop swaps in a new list, so comparing references against this copy detects a task
        // stopping the plugin partway through the loop.
        List<Task> running = tasks;
        for (Task task : running) {
            if (tasks != running) {
                return; // stopped by a task in this tick
            }
            if (task.skipTick()) {
                continue;
            }
            TaskDesc desc = desc(task);
            boolean acted;
            try {
                acted = task.run();
            } catch (RuntimeException e) {
                LOG.warn("Task {} failed: {}", desc.name(), e.toString());
                continue;
            }
            if (acted) {
                currentTask = desc.name();
                if (desc.blocking()) {
                    return;
                }
            }
        }
    }

    /** The name of the task that acted last. */
    public String getCurrentTask() {
        return currentTask;
    }
}
