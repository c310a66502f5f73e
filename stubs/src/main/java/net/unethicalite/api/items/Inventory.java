// Stand-in of the host client for running and testing the plugin; not the real client.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

public final class Inventory {
    public static final int SIZE = 28;

    private Inventory() {
    }

    private static Predicate<Item> ids(int... ids) {
        return item -> Arrays.stream(ids).anyMatch(id -> id == item.getId());
    }

    public static List<Item> getAll(Predicate<Item> filter) {
        return Static.getClient().inventory.stream().filter(filter).collect(Collectors.toList());
    }

    public static Item getFirst(Predicate<Item> filter) {
        return Static.getClient().inventory.stream().filter(filter).findFirst().orElse(null);
    }

    public static Item getFirst(int... ids) {
        return getFirst(ids(ids));
    }

    public static boolean contains(Predicate<Item> filter) {
        return getFirst(filter) != null;
    }

    public static boolean contains(int... ids) {
        return contains(ids(ids));
    }

    public static boolean isFull() {
        return Static.getClient().inventory.size() >= SIZE;
    }

    public static boolean isEmpty() {
        return Static.getClient().inventory.isEmpty();
    }

    public static void dropAll(int... ids) {
        // Removal is instant here; the real client sends drop actions instead.
        Static.getClient().inventory.removeIf(ids(ids));
        Static.getClient().log("drop all " + Arrays.toString(ids));
    }
}
