// Stand-in of the host client for running and testing the plugin; not the real client.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** Walking moves the local player to the tile at once. */
public final class Movement {
    private Movement() {
    }

    private static void move(String action, WorldPoint point) {
        Client client = Static.getClient();
        client.log(action + " " + point);
        client.getLocalPlayer().location = point;
    }

    public static void walkTo(WorldPoint point) {
        move("walk to", point);
    }

    public static void walkTo(WorldPoint point, boolean checkReachable) {
        move("walk to", point);
    }

    public static void setDestination(WorldPoint point) {
        move("set destination", point);
    }

    public static void setDestination(int sceneX, int sceneY) {
        Client client = Static.getClient();
        setDestination(new WorldPoint(client.baseX + sceneX, client.baseY + sceneY, client.getPlane()));
    }

    public static int getRunEnergy() {
        return Static.getClient().runEnergy;
    }

    public static boolean isRunEnabled() {
        return Static.getClient().runEnabled;
    }

    public static void toggleRun() {
        Client client = Static.getClient();
        client.runEnabled = !client.runEnabled;
        client.log("toggle run " + (client.runEnabled ? "on" : "off"));
    }

    /** The player may be sent on when it has stopped moving. */
    public static boolean shouldWalk() {
        return !Static.getClient().getLocalPlayer().isMoving();
    }
}
