/*
 * Tests chopping the nearest tree, combining items first under 3-tick chopping, walking back to
 * the start area when no tree is near, and the fast mode's approach to a tree of the default area.
 */
package gg.normetro.woodcutting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class ChoppingTest extends WoodcuttingTestBase {
    @Test
    void chopsTheNearestTreeAndWithTickChoppingCombinesTheTickItemsFirst() throws Exception {
        world.localPlayer.animation = 5249;
        inventory(249, "Guam leaf", 1);
        inventory(1939, "Swamp tar", 1);
        inventory(946, "Knife", 1);
        inventory(6332, "Mahogany logs", 1);
        inventory(6333, "Teak logs", 1);
        teakTree(30480, 3703, 3836);
        teakTree(30481, 3710, 3836);
        start();
        String chop = "interact Chop down on Teak tree at (3710, 3836, 0)";

        // With two teak trees loaded, the chop goes to the one at (3710, 3836), even though the
        // player has an animation set.
        assertEquals(List.of(chop), tick());
        config("tickChop", true);
        // The two item combinations are logged before the chop in the same tick, as ChoppingTask
        // combines before it clicks.
        assertEquals(List.of("use Guam leaf on Swamp tar", "use Knife on Mahogany logs", chop), tick());
    }

    @Test
    void walksBackToTheStartAreaWhenNoTreeIsNear() throws Exception {
        start();
        // Moving after start leaves the recorded start area, and no tree object is loaded.
        moveTo(3650, 3800, 0);

        assertEquals(List.of("walk to " + START), tick());
        assertEquals(List.of(), tick());
    }

    @Test
    void fastChoppingApproachesAFarTreeAndWalksBackIntoTheDefaultArea() throws Exception {
        config("fastTickChop", true);
        world.runEnabled = true;
        inventory(946, "Knife", 1);
        inventory(6332, "Mahogany logs", 1);
        teakTree(30481, 3710, 3838);
        start();

        assertEquals(List.of("interact null on Teak tree at (3710, 3838, 0)"), tick());
        moveTo(3690, 3831, 0);
        // (3709, 3835) lies inside MIDDLE's area, x 3709 to 3711 and y 3833 to 3835, the tracked
        // tree of id 30481.
        assertEquals(List.of("walk to (3709, 3835, 0)"), tick());
    }
}
