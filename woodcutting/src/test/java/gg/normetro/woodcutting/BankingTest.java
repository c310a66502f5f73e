package gg.normetro.woodcutting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.woodcutting.tasks.TreeType;

import java.util.List;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

class BankingTest extends WoodcuttingTestBase {
    /**
     * The camp area starts at (3737, 3802) and is 5 by 5, so its center is 3737 + 2, 3802 + 2.
     */
    private static final String TO_FOSSIL_ISLAND_CAMP = "walk to (3739, 3804, 0)";

    @Test
    void fullInventoryWithBankingStartsABankRunAndBankingRunsInTheSameTick() throws Exception {
        config("bank", true);
        inventory(6333, "Teak logs", 28);
        start();

        // Checking state acted and is not blocking: Banking, lower, still ran.
        assertEquals(List.of(TO_FOSSIL_ISLAND_CAMP), tick());
        // getCurrentTask holds the last task that acted, so Banking acted after the state check
        // within the same tick.
        assertTrue(plugin.isRunning());
        assertEquals("Banking", plugin.getManager().getCurrentTask());
    }

    @Test
    void lostTickItemsStartABankRunOnlyWhenTickChoppingWithBanking() throws Exception {
        config("bank", true);
        inventory(946, "Knife", 1);
        inventory(6333, "Teak logs", 1);
        start();
        // Banking alone, without fast mode, does not start a run for a knife and one log.
        tick();
        assertFalse(plugin.isRunning());

        // Without banking nothing would end the run and no chopping task would act again.
        config("bank", false);
        config("fastTickChop", true);
        // Fast mode alone, without banking, does not start a run either.
        tick();
        assertFalse(plugin.isRunning());

        config("bank", true);
        tick();
        // With both set, the same inventory starts a run.
        assertTrue(plugin.isRunning());
    }

    @Test
    void checkStateFailsOnItsHiddenTextWhenTheBankRunIsDone() throws Exception {
        config("fastTickChop", true);
        inventory(946, "Knife", 1);
        inventory(6332, "Mahogany logs", 1);
        start();
        plugin.setRunning(true);
        world.bankOpen = true;

        tick();
        // The bank stays open and the run goes on even though the bank is open during a run.
        assertTrue(world.bankOpen);
        assertTrue(plugin.isRunning());
    }

    @Test
    void walksToTheNearestBankAndOpensIt() throws Exception {
        config("bank", true);
        inventory(6333, "Teak logs", 28);
        // Varrock West's center is (3180 + 3, 3433 + 7) = (3183, 3440), 17 tiles west, far nearer
        // than the camp.
        moveTo(3200, 3440, 0);
        start();

        assertEquals(List.of("walk to (3183, 3440, 0)"), tick());
        assertEquals(List.of("open bank"), tick());
        // The text that the carried items are checked for is hidden (null): no deposit follows.
        assertEquals(List.of(), tick());
        // All 28 logs are still carried.
        assertEquals(28, world.inventory.size());
    }

    @Test
    void fastModeBanksAtTheFossilIslandCamp() throws Exception {
        config("bank", true);
        config("fastTickChop", true);
        inventory(6333, "Teak logs", 28);
        moveTo(3200, 3440, 0);
        start();

        // Fast mode picks the camp even though Varrock West is much nearer.
        assertEquals(List.of(TO_FOSSIL_ISLAND_CAMP), tick());
    }

    @Test
    void onTheRedwoodPlatformTheLadderIsLookedUpByItsHiddenActionAndNotFound() throws Exception {
        config("bank", true);
        config("tree", TreeType.REDWOOD);
        inventory(19669, "Redwood logs", 28);
        moveTo(1569, 3483, 1);
        world.tileObjects.add(new TileObject(28858, "Rope ladder", new WorldPoint(1567, 3493, 1), "Climb-down"));
        start();

        // No action is logged in this tick, yet the run stays on.
        assertEquals(List.of(), tick());
        assertTrue(plugin.isRunning());
    }

    @Test
    void anEmptyInventoryEndsTheBankRunThenTheBankIsClosed() throws Exception {
        config("bank", true);
        start();
        plugin.setRunning(true);
        world.bankOpen = true;

        // The first tick ends the run without logging any action.
        assertEquals(List.of(), tick());
        assertFalse(plugin.isRunning());
        // Only the following tick closes the bank.
        assertEquals(List.of("close bank"), tick());
        assertFalse(world.bankOpen);
    }
}
