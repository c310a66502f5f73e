/*
 * Drives the woodcutting plugin's task loop with posted game ticks to check which tasks act, in
 * what order and when. A second test registers two tasks directly and checks which receive bus
 * events between start and stop.
 */
package gg.normetro.woodcutting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.plugins.fw.TaskManager;

import java.util.List;

import javax.inject.Singleton;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;

import org.junit.jupiter.api.Test;

class TaskLoopTest extends WoodcuttingTestBase {
    @Test
    void runsThePluginsTasksEachTickByPriorityAndSkipsASleepingTask() throws Exception {
        config("fastTickChop", true);
        world.runEnabled = true;
        world.localPlayer.animation = 5249;
        inventory(946, "Knife", 1);
        inventory(6332, "Mahogany logs", 1);
        inventory(6333, "Teak logs", 1);
        teakTree(30481, 3710, 3833);
        start();
        // No tick has been posted yet, so no task has run.
        assertNull(plugin.getManager().getCurrentTask());

        // Moving to next tree (100) drops the logs, then Chopping (fast) (75) chops and sleeps a tick.
        assertEquals(List.of("drop all [6333]", "interact  on Teak tree at (3710, 3833, 0)"), tick());
        // The manager reports the task that acted last in the tick, not the higher-priority one
        // that dropped the logs first.
        assertEquals("Chopping (fast)", plugin.getManager().getCurrentTask());
        // The chopping task sleeps through this tick and no other task acts, so no actions are
        // recorded.
        assertEquals(List.of(), tick());
        // After the one-tick sleep, the same chop is issued again.
        assertEquals(List.of("interact  on Teak tree at (3710, 3833, 0)"), tick());
    }

    @TaskDesc(name = "Listening", register = true)
    @Singleton
    static class ListeningTask extends Task {
        /**
         * Counts the chat messages delivered to the handler below.
         */
        int messages;

        @Subscribe
        public void onChatMessage(ChatMessage message) {
            messages++;
        }

        @Override
        public boolean run() {
            return false;
        }
    }

    /**
     * This class inherits the chat handler, but its own TaskDesc leaves out register = true.
     */
    @TaskDesc(name = "Not listening")
    @Singleton
    static class NotListeningTask extends ListeningTask {
    }

    @Test
    void registeredTasksAreOnTheEventBusWhileTheLoopRuns() {
        TaskManager manager = injector.getInstance(TaskManager.class);
        manager.register(injector, ListeningTask.class, NotListeningTask.class);
        manager.start();
        eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "hello"));
        manager.stop();
        eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "hello"));

        // Both tasks are singletons, so the injector returns the instances the manager built. A
        // count of 1 shows that only the message posted between start and stop arrived.
        assertEquals(1, injector.getInstance(ListeningTask.class).messages);
        assertEquals(0, injector.getInstance(NotListeningTask.class).messages);
    }
}
