// Stand-in of the host client for running and testing the plugin; not the real client.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.function.Predicate;

import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public final class TileItems {
    private TileItems() {
    }

    public static TileItem getNearest(Predicate<TileItem> filter) {
        return Static.getClient().tileItems.stream().filter(filter)
                .min(Comparator.comparingInt(Players.getLocal()::distanceTo)).orElse(null);
    }
}
