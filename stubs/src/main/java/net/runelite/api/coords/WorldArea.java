// Stand-in of the host client for running and testing the plugin; not the real client.
package net.runelite.api.coords;

import java.util.concurrent.ThreadLocalRandom;

import net.runelite.api.Locatable;
import net.unethicalite.client.Static;

public class WorldArea {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int plane;

    public WorldArea(int x, int y, int width, int height, int plane) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.plane = plane;
    }

    public boolean contains(Locatable locatable) {
        WorldPoint p = locatable.getWorldLocation();
        return p.getPlane() == plane && p.getX() >= x && p.getX() < x + width && p.getY() >= y && p.getY() < y + height;
    }

    public WorldPoint getCenter() {
        return new WorldPoint(x + width / 2, y + height / 2, plane);
    }

    public WorldPoint getRandom() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        return new WorldPoint(x + random.nextInt(width), y + random.nextInt(height), plane);
    }

    /** The tile of the area nearest to the local player. */
    public WorldPoint getNearest() {
        WorldPoint p = Static.getClient().getLocalPlayer().getWorldLocation();
        return new WorldPoint(Math.min(Math.max(p.getX(), x), x + width - 1), Math.min(Math.max(p.getY(), y), y + height - 1), plane);
    }
}
