/*
 * Records the inventory as a map from item id to summed quantity when constructed, then compares
 * the current inventory with it or withdraws from the bank the shortfall of each recorded id.
 * Stacks of one id spread over several slots are added up, so 28 single teak logs count as 6333 →
 * 28.
 */
package gg.normetro.client.plugins;

import java.util.Map;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;

/** What the inventory held when the plugin started: item id to quantity. */
public class InventorySetup {
    private final Map<Integer, Integer> items = countInventory();

    private static Map<Integer, Integer> countInventory() {
        return Inventory.getAll(item -> true).stream().collect(Collectors.groupingBy(Item::getId, Collectors.summingInt(Item::getQuantity)));
    }

    public boolean matchesInventory() {
        return items.equals(countInventory());
    }

    /** Takes from the bank what is missing. */
    public void withdraw() {
        Map<Integer, Integer> held = countInventory();
        items.forEach((id, quantity) -> {
            // Example: recorded knife 1, held 0 gives missing 1. Ids held in surplus give zero or
            // less and are skipped, and ids never recorded are ignored.
            int missing = quantity - held.getOrDefault(id, 0);
            if (missing > 0) {
                Bank.withdraw(id, missing, Bank.WithdrawMode.ITEM);
            }
        });
    }
}
