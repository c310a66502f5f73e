// Stand-in of the host client for running and testing the plugin; not the real client.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.TileObject;
import net.unethicalite.client.Static;

public final class TileObjects {
    private TileObjects() {
    }

    public static List<TileObject> getAll(Predicate<TileObject> filter) {
        return Static.getClient().tileObjects.stream().filter(filter).collect(Collectors.toList());
    }

    /** The object matching the filter at the smallest distance from the local player, or null. */
    public static TileObject getNearest(Predicate<TileObject> filter) {
        return getAll(filter).stream().min(Comparator.comparingInt(Players.getLocal()::distanceTo)).orElse(null);
    }

    public static TileObject getNearest(String... names) {
        return getNearest(object -> Arrays.asList(names).contains(object.getName()));
    }
}
