package gg.normetro.woodcutting.tasks;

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
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDesc(name = "Banking")
public class BankTask extends Task {
    private static final Logger log;
    private final SquireWoodcutterConfig config;
    private final SquireWoodcutterPlugin plugin;
    private static String[] strings;
    private static int[] ints;
    static {
        initIntTable();
        initStringTable();
        log = LoggerFactory.getLogger(BankTask.class);
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isLessThan(int n, int n1) {
        return n < n1;
    }

    private static boolean isSame(Object object, Object object1) {
        return object == object1;
    }

    @Override
    public boolean run() {
        if (isZero((config.bank() ? 1 : 0)) || isNonZero((config.cutLogs() ? 1 : 0))) {
            return ints[0] != 0;
        } else if (isZero((Movement.shouldWalk() ? 1 : 0))) {
            return ints[0] != 0;
        } else if (isZero((Inventory.isFull() ? 1 : 0)) && isZero((Bank.isOpen() ? 1 : 0))) {
            return ints[0] != 0;
        } else if (isNonZero((plugin.getInventorySetup().matchesInventory() ? 1 : 0))) {
            Bank.close();
            return ints[1] != 0;
        } else if (isZero((Bank.isOpen() ? 1 : 0))) {
            if (isNonZero((Bank.open() ? 1 : 0))) {
                return ints[1] != 0;
            } else {
                BankLocation nearest = BankLocation.getNearest();
                if (isSame(config.tree(), TreeType.REDWOOD) && isNonZero(Static.getClient().getPlane())) {
                    TileObject ladder = TileObjects.getNearest(tile -> {
                        String[] actions = new String[ints[1]];
                        actions[ints[0]] = strings[ints[2]];
                        return tile.hasAction(actions);
                    });
                    if (isNotNull(ladder)) {
                        ladder.interact(strings[ints[0]]);
                        return ints[1] != 0;
                    } else {
                        log.info(strings[ints[1]]);
                        return ints[0] != 0;
                    }
                } else {
                    Movement.walkTo(nearest.getArea().getCenter());
                    return ints[1] != 0;
                }
            }
        } else {
            plugin.getInventorySetup().withdraw();
            this.sleep(ints[2]);
            return ints[1] != 0;
        }
    }

    private static void initIntTable() {
        ints = new int[5];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 2;
        ints[3] = 3;
        ints[4] = 8;
    }

    private static void initStringTable() {
        strings = new String[ints[3]];
        strings[ints[0]] = decryptDefault("", "");
        strings[ints[1]] = decryptDes("", "");
        strings[ints[2]] = decodeXor("", "");
    }

    // Decrypts a Base64 string with a DES key derived from the digest of the given key
    private static String decryptDes(String s, String s1) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s1.getBytes(StandardCharsets.UTF_8)), ints[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String decodeXor(String s, String s1) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keya = s1.toCharArray();
        int keyI = ints[0];
        char[] chars = s.toCharArray();
        int length = chars.length;

        for(int i = ints[0]; isLessThan(i, length); ++i) {
            int c = chars[i];
            result.append((char)(c ^ keya[keyI % keya.length]));
            "".length();
            ++keyI;
            "".length();
        }

        String dest = String.valueOf(result);
        return dest;
    }

    private static String decryptDefault(String s, String s1) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s1.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Inject
    public BankTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }
}
