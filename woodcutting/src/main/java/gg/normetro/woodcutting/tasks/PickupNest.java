/*
 * Picks up the nearest ground item whose lowercased name contains a decoded fragment. It runs only
 * when nest pickup is enabled, the inventory has room and the item is closer than 6. While the
 * player is moving it returns true without acting, which waits out a walk started by an earlier
 * interaction. Each interaction issued adds one to the static `nestCount` on
 * `SquireWoodcutterPlugin`, a counter shared with that class. Two helpers decode the action text
 * and the name fragment once, at class load.
 */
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

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDesc(name = "Picking up nest")
public class PickupNest extends Task {
    private static final Logger log = LoggerFactory.getLogger(PickupNest.class);
    // Decoded once when the class is loaded
    private static String[] strings = {
            decodeXor("", ""),
            decipher("", "")
    };
    private final SquireWoodcutterConfig config;

    @Inject
    public PickupNest(SquireWoodcutterConfig config) {
        this.config = config;
    }

    @Override
    public boolean run() {
        if(!this.config.pickUpNest()) {
            return false;
        }

        // A full inventory cannot take the item, so the task steps aside.
        if(Inventory.isFull()) {
            return false;
        }

        // Index 1 of `strings` holds the name fragment, and index 0 the action used below.
        var birdNest = TileItems.getNearest(tileItem ->
                tileItem.getName().toLowerCase().contains(strings[1]));

        if(birdNest == null) {
            return false;
        }

        // Distance 5 proceeds and 6 or more skips, so far items are left alone.
        if (Players.getLocal().distanceTo(birdNest) >= 6) {
            return false;
        }

        if (Players.getLocal().isMoving()) {
            return true;
        }

        birdNest.interact(strings[0]);
        // The count goes up when the interaction is issued, not when the item arrives in the
        // inventory.
        SquireWoodcutterPlugin.nestCount += 1;

        return true;
    }

    // Base64-decodes the data, then XORs it with the key repeated
    private static String decodeXor(String data, String key) {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for(char c : data.toCharArray()) {
            // The key repeats: with a 4-char key, data position 5 uses key char 1.
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    // Decrypts Base64 data with a key derived from the digest of the passphrase
    private static String decipher(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Failure prints the trace and stores null in the static array.
            e.printStackTrace();
            return null;
        }
    }
}
