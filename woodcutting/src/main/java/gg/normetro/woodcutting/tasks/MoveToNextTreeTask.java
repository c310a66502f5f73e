package gg.normetro.woodcutting.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Moving to next tree",
        priority = 100
)

public class MoveToNextTreeTask extends Task {

    private static String[] strings;

    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    static {
        strings = new String[1];
        strings[0] = decryptBlowfish("", "cRawo");
    }

    @Inject public MoveToNextTreeTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    private static String decryptBlowfish(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override public boolean run() {

        // If fast tick chop is not enabled, we don't run this task.
        if(!config.fastTickChop()) {
            return false;
        }

        if(plugin.isRunning()) {
            return false;
        }

        // Do we have a local player?
        Player localPlayer = Players.getLocal();
        if(localPlayer == null) {
            return false;
        }

        // Ensure that the client is done moving before we try to move again.
        if(!Movement.shouldWalk()) {
            return false;
        }

        // Enable running if needed.
        if(Movement.getRunEnergy() >= 5 && !Movement.isRunEnabled()) {
            Movement.toggleRun();
            return true;
        }

        // Are we in the acceptable area?
        if(!plugin.getDefaultArea().contains(localPlayer)) {
            // We're not in the acceptable area, walk back.
            Movement.walkTo(plugin.getDefaultArea().getCenter(), false);
            return true;
        }

        // Are options for chopping available?
        TileObject nearestTree = TileObjects.getNearest(tileObject -> tileObject.getName().contains(config.tree().getName()));
        if(nearestTree == null) {
            // We don't have any trees around us.
            // Move to the first tree on the tracked list if it exists.
            TrackedTree trackedTree = TreeTracker.getFirstTrackedTree();

            if(trackedTree != null) {
                Movement.setDestination(trackedTree.getArea().getNearest());
                return true;
            }

            return false;
        }

        // Not banking, so drop teak logs (item 6333).
        if(!config.bank()) {
            if(Inventory.contains(6333)) {
                Inventory.dropAll(6333);
            }
        }

        // Interact with the tree once it is at least the tick walk distance away.
        if(nearestTree.distanceTo(localPlayer) >= plugin.getTickWalkDistance()) {
            nearestTree.interact(strings[0]);
            return true;
        }

        return false;
    }
}
