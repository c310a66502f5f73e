package gg.normetro.woodcutting.tasks.fasttick;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.tasks.TrackedTree;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.Walker;

@TaskDesc(name = "Walking to next tile", priority = 80)
public class WalkToNextTile extends Task {
    private static String[] messages;
    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    static {
        messages = new String[1];
        messages[0] = decrypt("XfsS12MzELpozi9BPCEEf+dj4ge/ReCRuSCaheZtzqyPPYtbjBZVlisZEPO97a25X5w0SlgL0so=",
                "cEXYy");
    }

    @Inject
    public WalkToNextTile(SquireWoodcutterPlugin woodcutterPlugin,
                          SquireWoodcutterConfig woodcutterConfig) {
        plugin = woodcutterPlugin;
        config = woodcutterConfig;
    }

    @Override
    public boolean run() {
        if (!config.fastTickChop()) {
            return false;
        }

        if (Inventory.isFull()) {
            return false;
        }

        final TileObject tree = TileObjects.getNearest(x -> x.getName().contains(config.tree().getName()));

        TrackedTree currentTree = TrackedTree.of(tree);
        final Player player = Players.getLocal();

        if (tree == null) {
            return false;
        }

        if (currentTree == null) {
            return false;
        }

        if (Players.getLocal().isMoving() && isTickManipulating()) {
            return false;
        }

        if (!(player.distanceTo(tree) <= plugin.getTickWalkDistance())) {
            return false;
        }

        final WorldPoint coordinate = getNextCoordinate(tree, currentTree);


        tickCycle();

        if (plugin.getTickCount() >= 12
                && coordinate == null
                && !Players.getLocal().isMoving()) {
            Log.info(messages[0]);

            Movement.walkTo(plugin.getDefaultArea().getRandom());

            return true;
        }

        if (coordinate == null) {
            return false;
        }

        setDestination(getNextCoordinate(tree, currentTree));

        return true;
    }

    public void setDestination(WorldPoint coordinate) {
        final ScenePoint next = ScenePoint.fromWorld(coordinate);
        Movement.setDestination(next.getX(), next.getY());
    }


    private WorldPoint getNextCoordinate(TileObject tree, TrackedTree currentTree) {
        final WorldPoint playerLocation = Players.getLocal().getWorldLocation();

        return Walker.nearestWalkableTile(
                tree.getWorldLocation(),
                tile -> currentTree.getArea().contains(tile)
                        && tile.distanceTo(playerLocation) <= 1
                        && tile.distanceTo(playerLocation) != 0
        );
    }

    private boolean isTickManipulating() {
        return Players.getLocal().getAnimation() == 5249 || Players.getLocal().getAnimation() == 1248;
    }

    private final int[] CLEAN_HERB = new int[]{249, 251, 253, 255};

    private void tickCycle() {
        if (Inventory.contains(CLEAN_HERB)) {
            Inventory.getFirst(CLEAN_HERB).useOn(Inventory.getFirst(1939));
        } else {
            Inventory.getFirst(946).useOn(Inventory.getFirst(6332));
        }
    }

    // Decodes a Base64 DES-encrypted string, keyed by the first 8 bytes of the MD5 of the key.
    private static String decrypt(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
