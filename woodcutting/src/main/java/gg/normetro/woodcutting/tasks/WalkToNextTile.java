package gg.normetro.woodcutting.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.Walker;

@TaskDesc(name = "Walking to next tile", priority = 80)
public class WalkToNextTile extends Task
{
    private static final String REQUIRED_ACTION = decrypt("", "");

    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    @Inject
    public WalkToNextTile(
            SquireWoodcutterPlugin plugin,
            SquireWoodcutterConfig config
    )
    {
        this.plugin = plugin;
        this.config = config;
    }

    // Base64-decodes the text, then XORs each char with the repeating key
    private static String decrypt(String encoded, String key)
    {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : decoded.toCharArray())
        {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private WorldPoint findWalkTile(TileObject treeObject, TrackedTree trackedTree)
    {
        WorldPoint playerLocation = Players.getLocal().getWorldLocation();
        return Walker.nearestWalkableTile(treeObject.getWorldLocation(), tile ->
                trackedTree.getArea().contains(tile) && tile.distanceTo(playerLocation) <= 1 && tile.distanceTo(playerLocation) != 0
        );

    }


    @Override
    public boolean run()
    {
        if (!config.fastTickChop())
        {
            return false;
        }

        if (plugin.isRunning() || Inventory.isFull() || (config.pickUpNest() && plugin.isNestNearby()))
        {
            return false;
        }

        if (!Movement.isRunEnabled())
        {
            return false;
        }


        TileObject nearest = TileObjects.getNearest(x -> x.getName().contains(config.tree().getName()) && x.hasAction(REQUIRED_ACTION));

        if (nearest == null)
        {
            return false;
        }

        TrackedTree trackedTree = TrackedTree.of(nearest);

        Player player = Players.getLocal();

        if (trackedTree == null)
        {
            return false;
        }

        if (player.distanceTo(nearest) <= plugin.getTickWalkDistance())
        {
            plugin.combineItems();
        }

        if (player.isMoving())
        {
            return false;
        }

        WorldPoint walkPoint = findWalkTile(nearest, trackedTree);
        if (walkPoint == null)
        {
            return false;
        }

        if  (walkPoint.equals(Players.getLocal().getWorldLocation()))
        {
            return false;
        }

        Movement.setDestination(walkPoint);

        sleep(1);
        return true;
    }
}
