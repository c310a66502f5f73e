// Stand-in of the host client for running and testing the plugin; not the real client.
package net.runelite.api;

import net.unethicalite.client.Static;

public class Item {
    private final int id;
    private final String name;
    private int quantity;

    public Item(int id, String name, int quantity) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Only logs to Client.actions; the real client performs the item's menu action.
     */
    public void interact(String action) {
        Static.getClient().log("interact " + action + " on item " + name);
    }

    public void useOn(Item other) {
        Static.getClient().log("use " + name + " on " + (other == null ? null : other.getName()));
    }
}
