// Stand-in of the host client for running and testing the plugin; not the real client.
package net.unethicalite.api.widgets;

public enum Tab {
    INVENTORY,
    COMBAT
}
