package gg.normetro.woodcutting.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Tracking the tree",
        priority = 420
)

@Singleton
public class TreeTracker extends Task {

    private static String[] strings;

    private final SquireWoodcutterConfig config;

    private long chopTimestamp;

    static {
        strings = new String[1];
        strings[0] = decryptDes("", "");
    }

    @Inject public TreeTracker(SquireWoodcutterConfig config) {
        this.config = config;
    }

    private static final List<TrackedTree> trackedTrees = new ArrayList<>();

    @Override public boolean run() {

        // Only runs with fast tick chop enabled and banking disabled.
        if(!config.fastTickChop() || config.bank()) {
            return false;
        }

        // All trees matching the configured tree name.
        List<TileObject> allTrees = TileObjects.getAll(tileObject -> tileObject.getName().contains(config.tree().getName()));

        // First tracked tree, if any.
        TrackedTree nextAvailable = null;
        if(!trackedTrees.isEmpty()) {
            nextAvailable = trackedTrees.get(0);
        }

        if(allTrees.isEmpty() && nextAvailable != null) {
            // Move to the tree.
            Movement.setDestination(nextAvailable.getArea().getNearest());
            return true;
        }

        TileObject nearestTree = TileObjects.getNearest(strings[0]);
        if(nearestTree == null) {
            // Nothing nearby, stop tracking.
            trackedTrees.clear();
            return false;
        }

        // Iterate through each of our tracked trees.
        for (TrackedTree tree : trackedTrees) {
            // Look the tracked tree up by its id.
            TileObject trackedObject = TileObjects.getNearest(tileObject -> tileObject.getName()
                    .contains(config.tree().getName()) && (tileObject.getId() == tree.getId()));

            // The tracked tree can't be found anymore, stop tracking it.
            if(trackedObject == null) {
                trackedTrees.remove(tree);
                return false;
            }
        }

        TrackedTree tree =  TrackedTree.of(nearestTree);

        // Track the nearest tree if it isn't tracked yet.
        if(!trackedTrees.contains(tree)) {
            trackedTrees.add(tree);
            return true;
        }

        return false;
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return The first tracked tree, or null if none are tracked.
     */

    public static TrackedTree getFirstTrackedTree() {
        if(!trackedTrees.isEmpty()) {
            return (trackedTrees.get(0));
        }
        return null;
    }
}
