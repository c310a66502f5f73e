// Stand-in of the host client for running and testing the plugin; not the real client.
package net.unethicalite.api.movement.pathfinder;

import java.util.function.Predicate;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Walker {
    private static final int MAX_RADIUS = 20;

    private Walker() {
    }

    /** Searches ring by ring outward from the point for a tile that matches the filter and holds no object. */
    public static WorldPoint nearestWalkableTile(WorldPoint from, Predicate<WorldPoint> filter) {
        for (int radius = 0; radius <= MAX_RADIUS; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dy = -radius; dy <= radius; dy++) {
                    if (Math.max(Math.abs(dx), Math.abs(dy)) != radius) {
                        continue;
                    }
                    WorldPoint tile = new WorldPoint(from.getX() + dx, from.getY() + dy, from.getPlane());
                    if (filter.test(tile) && Static.getClient().tileObjects.stream().noneMatch(o -> o.getWorldLocation().equals(tile))) {
                        return tile;
                    }
                }
            }
        }
        return null;
    }
}
