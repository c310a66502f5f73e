/*
 * Runs the banking step of the woodcutting plugin, with each call to run taking at most one action
 * and returning true if it acted, false if it had nothing to do. It acts only when banking is on
 * and log cutting is off. It closes the bank after the plugin stops, stops the plugin once the
 * inventory is empty, and opens or walks to a bank. On one tree type above ground level it uses a
 * nearby object instead of walking. Once the bank is open it may withdraw one of two item ids or
 * force-stop, then deposits everything except the plugin's filtered log ids. The static block
 * fills the integer table before the string table, because string setup indexes through it.
 */
package gg.normetro.woodcutting.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;
import net.unethicalite.client.Static;

@TaskDesc(name = "Banking", priority = 100)
public class BankingTask extends Task {
    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;
    /**
     * Text used by run for object actions, item-name matches and log messages, in eleven slots (0
     * to 10), each set by initStrings.
     */
    private static String[] lookupStrings;

    /**
     * Mostly index values, except entries 4 and 7, which hold the two item ids that run checks and
     * withdraws.
     */
    private static int[] intConstants;

    /**
     * Must run before initStrings, which sizes lookupStrings as intConstants[13] = 11 and indexes
     * it through this table.
     */
    private static void initConstants() {
        intConstants = new int[14];
        
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 6332;
        intConstants[5] = 4;
        intConstants[6] = 5;
        intConstants[7] = 6333;
        intConstants[8] = 6;
        intConstants[9] = 7;
        intConstants[10] = 8;
        intConstants[11] = 9;
        intConstants[12] = 10;
        intConstants[13] = 11;
    }

    @Inject
    public BankingTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        // Returning false tells the framework that this task took no action on this call.
        if (!config.bank()) {
            return false;
        }
        if (config.cutLogs()) {
            return false;
        }
        // After the plugin stops, the only work left is closing an open bank, one step per call.
        if (!plugin.isRunning()) {
            if (Bank.isOpen()) {
                Bank.close();
                return true;
            }
            return false;
        }

        // An empty inventory leaves nothing to deposit, so running is switched off.
        if (Inventory.isEmpty()) {
            plugin.setRunning(false);
            return true;
        }

        if (!Bank.isOpen()) {
            // A successful open counts as this call's action; otherwise the code falls through to
            // walking.
            if (Bank.open()) {
                return true;
            }

            final BankLocation nearestBankLocation = config.fastTickChop() ? BankLocation.FOSSIL_ISLAND_CAMP : BankLocation.getNearest();
            // Redwood above plane 0 first climbs down through the nearest object offering the
            // action in slot 10; if there is none, it logs and returns false without walking.
            if (config.tree() == TreeType.REDWOOD && Static.getClient().getPlane() != 0) {
                final TileObject ladder = TileObjects.getNearest(x -> x.hasAction(lookupStrings[10]));
                if (ladder != null) {
                    ladder.interact(lookupStrings[0]);
                    return true;
                } else {
                    Log.info(lookupStrings[1]);
                    return false;
                }
            }

            Movement.walkTo(nearestBankLocation.getArea().getCenter());
            return true;
        }



        // Runs only when an item matching slot 9 is carried and the inventory has a free slot for
        // a withdrawal.
        if (Inventory.contains(i -> i.getName().contains(lookupStrings[9])) && !Inventory.isFull()) {
            Log.info(lookupStrings[2]);
            final String weaponName = Inventory.getFirst(i -> i.getName().contains(lookupStrings[8])).getName();
            if (weaponName.contains(lookupStrings[3])) {
                // stop when the item is neither carried nor banked
                if (!Inventory.contains(intConstants[4]) && !Bank.contains(intConstants[4])) {
                    Log.info(lookupStrings[4]);
                    plugin.forceStop();
                    return true;
                }
                if (!Inventory.contains(intConstants[4])) {
                    // Withdraws one item (intConstants[1] = 1) and returns, so the next call
                    // re-checks before reaching the deposit.
                    Bank.withdraw(intConstants[4], intConstants[1], Bank.WithdrawMode.ITEM);
                    return true;
                }
            }
            if (weaponName.contains(lookupStrings[5])) {
                // stop when the item is neither carried nor banked
                if (!Inventory.contains(intConstants[7]) && !Bank.contains(intConstants[7])) {
                    Log.info(lookupStrings[6]);
                    plugin.forceStop();
                    return true;
                }
                if (!Inventory.contains(intConstants[7])) {
                    Bank.withdraw(intConstants[7], intConstants[1], Bank.WithdrawMode.ITEM);
                    return true;
                }
            }

        }

        Log.info(lookupStrings[7]);
        // Also reached after the withdraw checks pass, or when neither name in slots 3 and 5
        // matches.
        Bank.depositAllExcept(plugin.getFilteredLogIds());
        return true;
    }

    private static void initStrings() {
        // The length is intConstants[13] = 11, so the highest index used below, intConstants[12] =
        // 10, fits.
        lookupStrings = new String[intConstants[13]];
        
        lookupStrings[intConstants[0]] = decryptDes("", "");
        lookupStrings[intConstants[1]] = decodeXor("", "");
        lookupStrings[intConstants[2]] = decryptDes("", "");
        lookupStrings[intConstants[3]] = decryptDes("", "");
        lookupStrings[intConstants[5]] = decryptCipher("", "");
        lookupStrings[intConstants[6]] = decryptCipher("", "");
        lookupStrings[intConstants[8]] = decryptDes("", "");
        lookupStrings[intConstants[9]] = decryptCipher("", "");
        lookupStrings[intConstants[10]] = decryptCipher("", "");
        lookupStrings[intConstants[11]] = decryptCipher("", "");
        lookupStrings[intConstants[12]] = decryptCipher("", "");
    }

    
    
    static {
        // Order matters: initStrings and the decode helpers read intConstants.
        initConstants();
        initStrings();
    }
    
    
    // Base64-decodes the input, then XORs each char with the repeating key
    private static String decodeXor(String str, String key) {
        // The input is Base64 text; the key then repeats by index, so with a 3-char key, char 4 is
        // XORed with key char 4 % 3 = 1.
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder decrypted = new StringBuilder();
        int i = intConstants[0];

        char[] keyArray = key.toCharArray();
        for (char c : str.toCharArray()) {
            decrypted.append((char) (c ^ keyArray[i % keyArray.length]));
            i++;
        }

        return String.valueOf(decrypted);
    }

    private static String decryptCipher(String str, String key) {
        try {
            SecretKeySpec skeyspec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // intConstants[2] is 2, which is the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], skeyspec);
            byte[] decoded = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    private static String decryptDes(String str, String key) {
        try {
            // The digest is cut to its first intConstants[10] = 8 bytes, the key length DES takes.
            SecretKeySpec skeyspec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], skeyspec);
            byte[] decoded = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
