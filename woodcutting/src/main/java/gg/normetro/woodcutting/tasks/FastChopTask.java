package gg.normetro.woodcutting.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Chopping (fast)",
        priority = 75,
        register = true
)

public class FastChopTask extends Task {

    private static String[] strings;

    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    static {
        strings = new String[4];
        strings[0] = decodeXor("", "");
        strings[1] = decodeXor("",
                "");
        strings[2] = decrypt("", "");
        strings[3] = decodeXor("", "");
    }

    @Inject public FastChopTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override public boolean run() {

        // If fast tick chop is not enabled, we don't run this task.
        if(!config.fastTickChop()) {
            return false;
        }

        // Ensure the bank isn't open before running anything.
        if(Bank.isOpen()) {
            return false;
        }

        // Ensure the inventory isn't full before trying to run anything.
        if(Inventory.isFull()) {
            return false;
        }

        if(plugin.isRunning()) {
            return false;
        }

        // Only chop while running with enough run energy.
        if(Movement.getRunEnergy() > 5 && Movement.isRunEnabled()) {
            Player localPlayer = Players.getLocal();

            if(localPlayer == null) {
                return false;
            }

            // We don't want to activate run if we're in a different area.
            if(localPlayer.getWorldLocation().isInArea(plugin.getDefaultArea())) {
                if(!Movement.isRunEnabled()) {
                    Movement.toggleRun();
                }
            }

            // Check if we have anything even available to chop.
            TileObject nearestTree = TileObjects.getNearest(tileObject -> tileObject.getName().contains(config.tree().getName()));
            if(nearestTree == null) {
                return false;
            }

            TrackedTree trackedTree = TrackedTree.of(nearestTree);

            // No tracked tree for the nearest tree, do not continue.
            if(trackedTree == null) {
                Log.info(strings[0]);
                return false;
            }

            // Past the tick threshold, not banking, standing still close to the tree
            // and already holding logs: chop again.
            if(plugin.getTickCount() >= 12 && !config.bank() && nearestTree.distanceTo(localPlayer) <= plugin.getTickWalkDistance()
                    && !localPlayer.isMoving() && Inventory.contains(item -> item.getName().contains(config.tree().getName()))) {
                Log.info(strings[1]);
                nearestTree.interact(strings[2]);
                return true;
            }

            // The nearest tree is too far away to chop from here.
            if(nearestTree.distanceTo(localPlayer) >= plugin.getTickWalkDistance()) {
                return false;
            }

            // If we're idle at this point, we should call the chop down again.
            if(plugin.isIdle()) {
                nearestTree.interact(strings[3]);
                sleep(1);
                return true;
            }

            return false;
        }

        return false;
    }

    private static String decrypt(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }
}
