// Stand-in of the host client for running and testing the plugin; not the real client.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public final class Production {
    private Production() {
    }

    public static boolean isOpen() {
        return Static.getClient().productionOpen;
    }

    public static void choosePreviousOption() {
        Static.getClient().productionOpen = false;
        Static.getClient().log("choose previous option");
    }
}
