/*
 * Tests the woodcutter plugin's lifecycle through the host: the overlay added and removed,
 * counters reset on stop, tick and chat counting, the info box's lines, the per-hour rate, the
 * time counted between late ticks, the filtered log ids, config reads and forced stop.
 */
package gg.normetro.woodcutting;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.woodcutting.overlay.WCGInfoBox;
import gg.normetro.woodcutting.tasks.TreeType;

import java.awt.image.BufferedImage;
import java.time.Duration;
import java.time.Instant;
import java.util.List;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Skill;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.events.ExperienceGained;

import org.junit.jupiter.api.Test;

class PluginTest extends WoodcuttingTestBase {
    /**
     * The overlays currently held by the host's OverlayManager.
     */
    private List<?> overlays() {
        return injector.getInstance(OverlayManager.class).getOverlays();
    }

    @Test
    void startAddsOverlayAndRecordsStartStopRemovesItAndResetsCounters() throws Exception {
        start();
        // Starting adds exactly one overlay.
        assertEquals(1, overlays().size());
        assertNotNull(plugin.getStarted());
        assertTrue(plugin.getWorldArea().contains(START));
        // The counters are static, so the test sets them directly.
        SquireWoodcutterPlugin.logCount = 5;
        SquireWoodcutterPlugin.nestCount = 2;

        // Stopped through the host, not through a plugin method.
        pluginManager.stopPlugin(plugin);
        assertTrue(overlays().isEmpty());
        assertEquals(0, SquireWoodcutterPlugin.logCount);
        assertEquals(0, SquireWoodcutterPlugin.nestCount);
    }

    @Test
    void countsTicksExperienceDropsAndChatMessages() throws Exception {
        start();
        tick();
        tick();
        eventBus.post(new ExperienceGained(Skill.FLETCHING));
        // Fletching experience leaves the count of two ticks unchanged.
        assertEquals(2, plugin.getTickCount());
        eventBus.post(new ExperienceGained(Skill.WOODCUTTING));
        // Woodcutting experience resets the tick count to 0.
        assertEquals(0, plugin.getTickCount());

        // Only game and spam messages count. The logs text is hidden (empty), so each counts as
        // logs; the nest text is hidden (null), which fails after the logs are counted.
        eventBus.post(new ChatMessage(ChatMessageType.PUBLICCHAT, "You get some teak logs."));
        // Public chat is not counted.
        assertEquals(0, SquireWoodcutterPlugin.logCount);
        eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "You get some teak logs."));
        eventBus.post(new ChatMessage(ChatMessageType.SPAM, "You get some teak logs."));
        // One game message plus one spam message make 2.
        assertEquals(2, SquireWoodcutterPlugin.logCount);
        assertEquals(0, SquireWoodcutterPlugin.nestCount);
    }

    @Test
    void overlayShowsRunTimeTaskAndCounters() throws Exception {
        start();
        SquireWoodcutterPlugin.logCount = 3;
        SquireWoodcutterPlugin.nestCount = 1;
        WCGInfoBox box = (WCGInfoBox) overlays().get(0);

        // Rendering on a 300 by 200 image fills the panel's lines.
        box.render(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).createGraphics());
        List<String> lines = box.getPanelComponent().getRenderedLines();
        // Seven lines; the odd-indexed ones checked here hold values after " | ".
        assertEquals(7, lines.size());
        // A run time under ten seconds, as the test started moments ago.
        assertTrue(lines.get(1).matches(" \\| 00:00:0\\d"), lines.get(1));
        assertEquals(" | ", lines.get(3)); // no task has acted yet
        assertEquals(" | 3", lines.get(4));
        assertEquals(" | 1", lines.get(6));
        // The info shows only as rendered lines, with no child components.
        assertTrue(box.getPanelComponent().getChildren().isEmpty());
    }

    @Test
    void logsPerHourScalesTheCountToAnHour() throws Exception {
        start();
        WCGInfoBox box = (WCGInfoBox) overlays().get(0);
        // 50 ms ensures a non-zero elapsed time, so the division below cannot be by zero.
        Thread.sleep(50);
        long before = Duration.between(plugin.getStarted(), Instant.now()).toMillis();
        long perHour = box.getPerHour(10);
        long after = Duration.between(plugin.getStarted(), Instant.now()).toMillis();
        // 36,000,000 is 10 logs times 3,600,000 ms in an hour; the result must lie between that
        // divided by the elapsed time before and after the call. Example: 50 ms elapsed gives
        // 720,000.
        assertTrue(perHour <= 36_000_000 / before && perHour >= 36_000_000 / (after + 1), perHour + " per hour");
    }

    @Test
    void nonRunTimeCountsOnlyWhatAGapBetweenTicksExceedsATick() throws Exception {
        start();
        tick();
        tick();
        // Two ticks in quick succession are well within 600 ms, so nothing is counted.
        assertEquals(0, SquirePlugin.getNonRunTime());
        // An 800 ms gap minus the 600 ms tick should add about 200 ms; the upper bound leaves room
        // for a slow machine.
        Thread.sleep(800);
        tick();
        long nonRunTime = SquirePlugin.getNonRunTime();
        assertTrue(nonRunTime >= 200 && nonRunTime < 600, nonRunTime + " ms");
    }

    @Test
    void filteredLogIdsLeaveOutTheOtherTicksLogs() throws Exception {
        start();
        // For teak, its own log id 6333 is absent and mahogany's 6332 is present.
        assertArrayEquals(new int[]{946, 6332, 233, 1939, 249, 251, 255}, plugin.getFilteredLogIds());
        config("tree", TreeType.MAHOGANY);
        // For mahogany the two are swapped.
        assertArrayEquals(new int[]{946, 6333, 233, 1939, 249, 251, 255}, plugin.getFilteredLogIds());
        config("tree", TreeType.REDWOOD);
        // For redwood nothing is left out.
        assertArrayEquals(plugin.getLogIds(), plugin.getFilteredLogIds());
    }

    @Test
    void configIsReadThroughTheHostWithItsDefaults() throws Exception {
        start();
        SquireWoodcutterConfig config = plugin.getConfig();
        assertEquals(TreeType.TEAK, config.tree());
        assertFalse(config.bank());
        // Values set through the host show up in the same config object at once.
        config("tree", TreeType.MAHOGANY);
        config("bank", true);
        assertEquals(TreeType.MAHOGANY, config.tree());
        assertTrue(config.bank());
    }

    @Test
    void forceStopStopsThePluginThroughTheHost() throws Exception {
        start();
        plugin.forceStop();
        assertTrue(overlays().isEmpty());
        tick();
        // After forceStop, ticks are no longer counted.
        assertEquals(0, plugin.getTickCount());
    }
}
