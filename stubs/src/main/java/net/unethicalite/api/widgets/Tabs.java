// Stand-in of the host client for running and testing the plugin; not the real client.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public final class Tabs {
    private Tabs() {
    }

    public static boolean isOpen(Tab tab) {
        return Static.getClient().openTab == tab;
    }

    public static void open(Tab tab) {
        Static.getClient().openTab = tab;
        Static.getClient().log("open tab " + tab);
    }
}
