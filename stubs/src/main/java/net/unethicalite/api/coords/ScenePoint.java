// Stand-in of the host client for running and testing the plugin; not the real client.
package net.unethicalite.api.coords;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class ScenePoint {
    private final int x;
    private final int y;

    private ScenePoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static ScenePoint fromWorld(WorldPoint point) {
        Client client = Static.getClient();
        return new ScenePoint(point.getX() - client.baseX, point.getY() - client.baseY);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
