/*
 * Drops matching inventory items when banking, fast-tick chopping and log cutting are all off in
 * the config. The `dropping` flag turns on when the inventory fills. It turns off once no item
 * matches a second decoded name fragment, so the drop phase lasts across several `run` calls. The
 * name fragments and the action text come from a static array. Three helpers decode that array
 * once, when the class loads.
 */
package gg.normetro.woodcutting.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Dropping logs", priority = 5, blocking = true)
public class DropLogsTask extends Task {
    // Decoded once when the class is loaded
    private static String[] strings = {
            decipher("", ""),
            decodeXor("", ""),
            decipherDes("", "")
    };

    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;
    /**
     * Kept between calls, so the phase survives the inventory no longer being full.
     */
    private boolean dropping;

    @Inject
    public DropLogsTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        // Any of these modes handles full inventories elsewhere, so this task returns false
        // without acting.
        if(this.config.bank() || this.config.fastTickChop() || this.config.cutLogs()) {
            return false;
        }

        // A full inventory starts the phase, and a non-full inventory with no index-2 match ends
        // it. Otherwise the previous value stands: after 8 of 28 items are dropped the inventory
        // is not full, but the flag stays true.
        if(Inventory.isFull()) {
            this.dropping = true;
        } else if(!Inventory.contains(item -> item.getName().toLowerCase().contains(strings[2]))) {
            this.dropping = false;
        }

        if(!this.dropping) {
            return false;
        }

        // Caps each call at 8 interactions: 20 matching items take three calls (8, 8, 4). The
        // pre-decrement breaks right after the eighth.
        int limit = 8;
        for(Item log : Inventory.getAll(item -> item.getName().toLowerCase().contains(strings[1]))) {
            log.interact(strings[0]);
            if(--limit == 0) {
                break;
            }
        }
        return true;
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
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the data, then XORs it with the key repeated
    private static String decodeXor(String data, String key) {
        // Base64 bytes are turned into UTF-8 text first, so the XOR works on chars, not raw bytes.
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for(char c : data.toCharArray()) {
            // The key is reused cyclically: with a 3-char key, data positions 0,1,2,3,4 use key
            // chars 0,1,2,0,1.
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    // DES-decrypts Base64 data with the first 8 bytes of the passphrase digest as key
    private static String decipherDes(String data, String key) {
        try {
            // The digest is cut to 8 bytes because that is the DES key length.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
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
