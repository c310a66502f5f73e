// Stand-in of the host client for running and testing the plugin; not the real client.
// The one world of the stand-in: tests and the start set it up through its public fields.
package net.runelite.api;

import java.util.ArrayList;
import java.util.List;

import net.unethicalite.api.widgets.Tab;

public class Client {
    public Player localPlayer;
    public final List<Item> inventory = new ArrayList<>();
    public final List<Item> bank = new ArrayList<>();
    public boolean bankOpen;
    public final List<TileObject> tileObjects = new ArrayList<>();
    public final List<TileItem> tileItems = new ArrayList<>();
    public boolean runEnabled;
    public int runEnergy = 100;
    public Tab openTab = Tab.INVENTORY;
    public boolean productionOpen;
    public int baseX;
    public int baseY;
    /** One readable line for each action taken in the world. */
    public final List<String> actions = new ArrayList<>();

    public Player getLocalPlayer() {
        return localPlayer;
    }

    public int getPlane() {
        return localPlayer == null ? 0 : localPlayer.getWorldLocation().getPlane();
    }

    public void log(String action) {
        actions.add(action);
    }
}
