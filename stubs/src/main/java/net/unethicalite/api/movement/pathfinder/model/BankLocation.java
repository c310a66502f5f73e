// Stand-in of the host client for running and testing the plugin; not the real client.
package net.unethicalite.api.movement.pathfinder.model;

import java.util.Arrays;
import java.util.Comparator;

import net.runelite.api.Player;
import net.runelite.api.coords.WorldArea;
import net.unethicalite.client.Static;

public enum BankLocation {
    FOSSIL_ISLAND_CAMP(new WorldArea(3737, 3802, 5, 5, 0)),
    VARROCK_WEST(new WorldArea(3180, 3433, 6, 14, 0));

    private final WorldArea area;

    BankLocation(WorldArea area) {
        this.area = area;
    }

    public WorldArea getArea() {
        return area;
    }

    /** The location whose center is nearest to the local player. */
    public static BankLocation getNearest() {
        Player player = Static.getClient().getLocalPlayer();
        return Arrays.stream(values()).min(Comparator.comparingInt(location -> player.distanceTo(location.area.getCenter()))).orElseThrow();
    }
}
