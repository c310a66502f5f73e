/*
 * Tests nest pickup and its blocking, fletching logs with a knife with sleeps between steps, and
 * dropping logs from a full inventory when not banking.
 */
package gg.normetro.woodcutting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;

import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.widgets.Tab;

import org.junit.jupiter.api.Test;

class InventoryTasksTest extends WoodcuttingTestBase {
    @Test
    void picksUpANearNestAndBlocksTheLowerTasksInThatTick() throws Exception {
        config("pickUpNest", true);
        start();
        moveTo(3650, 3800, 0);
        world.tileItems.add(new TileItem(5073, "Bird nest", new WorldPoint(3656, 3800, 0)));
        String walkBack = "walk to " + START;

        // The nest is six tiles east (3656 - 3650), beyond the pickup range.
        assertEquals(List.of(walkBack), tick()); // six tiles away: too far
        // The walk back moved the player into the start area, so the player is put back out before
        // the next case.
        moveTo(3650, 3800, 0);
        world.tileItems.add(new TileItem(5073, "Bird nest", new WorldPoint(3652, 3801, 0)));
        // Walking back to the start area is lower than picking up the nest.
        assertEquals(List.of("interact null on ground item Bird nest at (3652, 3801, 0)"), tick());
        world.tileItems.clear();
        // With the nest gone, walking back resumes.
        assertEquals(List.of(walkBack), tick());
    }

    @Test
    void fletchesTheLogsWithAKnifeAndSleepsBetweenSteps() throws Exception {
        config("cutLogs", true);
        inventory(6333, "Teak logs", 27);
        inventory(946, "Knife", 1);
        // The combat tab is open, so the first step is to switch tabs.
        world.openTab = Tab.COMBAT;
        start();

        assertEquals(List.of("open tab INVENTORY"), tick());
        assertEquals(List.of("use Teak logs on Knife"), tick());
        world.productionOpen = true;
        // These two empty ticks are the task's sleep after the production menu opens.
        assertEquals(List.of(), tick());
        assertEquals(List.of(), tick());
        assertEquals(List.of("choose previous option"), tick());
    }

    @Test
    void dropsEightLogsATickWhenTheInventoryIsFullAndNotBanking() throws Exception {
        inventory(6333, "Teak logs", 28);
        start();

        // One tick drops eight of the 28 logs.
        assertEquals(Collections.nCopies(8, "interact null on item Teak logs"), tick());
    }
}
