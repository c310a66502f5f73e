// Stand-in of the host client for running and testing the plugin; not the real client.
package net.unethicalite.client;

import net.runelite.api.Client;

public final class Static {
    private static Client client = new Client();

    private Static() {
    }

    public static Client getClient() {
        return client;
    }

    /** Starts a new, empty world. */
    public static void reset() {
        client = new Client();
    }
}
