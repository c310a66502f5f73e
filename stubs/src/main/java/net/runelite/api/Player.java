// Stand-in of the host client for running and testing the plugin; not the real client.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class Player implements Locatable {
    public WorldPoint location;
    public int animation = -1;
    public boolean moving;

    public Player(WorldPoint location) {
        this.location = location;
    }

    @Override
    public WorldPoint getWorldLocation() {
        return location;
    }

    public WorldArea getWorldArea() {
        return new WorldArea(location.getX(), location.getY(), 1, 1, location.getPlane());
    }

    public int getAnimation() {
        return animation;
    }

    public boolean isAnimating() {
        return animation != -1;
    }

    public boolean isMoving() {
        return moving;
    }
}
