// Stand-in of the host client for running and testing the plugin; not the real client.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;
import net.unethicalite.client.Static;

public final class Bank {
    public enum WithdrawMode {
        ITEM
    }

    private Bank() {
    }

    public static boolean isOpen() {
        return Static.getClient().bankOpen;
    }

    /** Opens the bank when the player stands in a bank location's area. */
    public static boolean open() {
        Client client = Static.getClient();
        if (Arrays.stream(BankLocation.values()).noneMatch(location -> location.getArea().contains(client.getLocalPlayer()))) {
            return false;
        }
        client.bankOpen = true;
        client.log("open bank");
        return true;
    }

    public static void close() {
        Static.getClient().bankOpen = false;
        Static.getClient().log("close bank");
    }

    private static Item find(int id) {
        return Static.getClient().bank.stream().filter(item -> item.getId() == id).findFirst().orElse(null);
    }

    public static boolean contains(int id) {
        Item item = find(id);
        return item != null && item.getQuantity() > 0;
    }

    /** Moves up to the amount, one item a free inventory slot. */
    public static void withdraw(int id, int amount, WithdrawMode mode) {
        Client client = Static.getClient();
        Item banked = find(id);
        // The mode is ignored, each withdrawn item takes its own slot with quantity 1, and the
        // bank changes at once; the real client only sends a bank action whose result arrives on a
        // later tick.
        int count = banked == null ? 0 : Math.min(Math.min(amount, banked.getQuantity()), Inventory.SIZE - client.inventory.size());
        for (int i = 0; i < count; i++) {
            client.inventory.add(new Item(id, banked.getName(), 1));
        }
        if (banked != null) {
            banked.setQuantity(banked.getQuantity() - count);
        }
        client.log("withdraw " + count + " x " + id);
    }

    public static void depositAllExcept(int... ids) {
        Client client = Static.getClient();
        List<Item> deposited = Inventory.getAll(item -> Arrays.stream(ids).noneMatch(id -> id == item.getId()));
        for (Item item : deposited) {
            Item banked = find(item.getId());
            if (banked == null) {
                client.bank.add(new Item(item.getId(), item.getName(), item.getQuantity()));
            } else {
                banked.setQuantity(banked.getQuantity() + item.getQuantity());
            }
        }
        client.inventory.removeAll(deposited);
        client.log("deposit all except " + Arrays.toString(ids));
    }
}
