package gg.normetro.woodcutting.overlay;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

public class WCGInfoBox extends OverlayPanel {

    private final SquireWoodcutterPlugin plugin;
    private final TaskManager taskManager;

    private static String[] strings;
    private static int[] ints;
    static {
        initIntTable();
        initStringTable();
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        Duration passedTime = Duration.between(plugin.getStarted(), Instant.now()).minus(SquireWoodcutterPlugin.getNonRunTime(), ChronoUnit.MILLIS);
        panelComponent.setBorder(new Rectangle(ints[0], ints[0], ints[0], ints[0]));
        panelComponent.getChildren().add(TitleComponent.builder().color(ColorScheme.BRAND_ORANGE).text(strings[ints[1]]).build());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[ints[2]]).right(Time.format(passedTime)).build());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[ints[3]]).right(strings[ints[4]]).build());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[ints[5]]).right(taskManager.getCurrentTask()).build());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[ints[6]]).right(SquireWoodcutterPlugin.logCount + "").build());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[ints[7]]).right(getPerHour(SquireWoodcutterPlugin.logCount) + "").build());
        panelComponent.getChildren().add(LineComponent.builder().left(strings[ints[8]]).right(SquireWoodcutterPlugin.nestCount + "").build());
        panelComponent.setPreferredSize(new Dimension(ints[9] + ints[10], ints[1]));
        return super.render(graphics);
    }

    public long getPerHour(int amount) {
        Duration timeRan = Duration.between(plugin.getStarted(), Instant.now());
        if (isZero(timeRan.isZero() ? 1 : 0)) {
            return (int)((double)amount * Duration.ofHours(1L).toMillis() / timeRan.toMillis());
        } else {
            return 0;
        }
    }

    private static void initIntTable() {
        ints = new int[12];
        ints[0] = 10;
        ints[1] = 0;
        ints[2] = 1;
        ints[3] = 2;
        ints[4] = 3;
        ints[5] = 4;
        ints[6] = 5;
        ints[7] = 6;
        ints[8] = 7;
        ints[9] = 258;
        ints[10] = 20;
        ints[11] = 8;
    }

    private static void initStringTable() {
        strings = new String[ints[11]];
        strings[ints[1]] = decryptDes("", "");
        strings[ints[2]] = decodeXor("", "");
        strings[ints[3]] = decryptDefault("", "");
        strings[ints[4]] = decryptDefault("", "");
        strings[ints[5]] = decodeXor("", "");
        strings[ints[6]] = decryptDes("", "");
        strings[ints[7]] = decryptDes("", "");
        strings[ints[8]] = decryptDefault("", "");
    }

    // Decrypts a Base64 string with a DES key derived from the digest of the given key
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[11]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String decodeXor(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[1];
        char[] chars = input.toCharArray();
        int length = chars.length;

        int i;
        for(i = ints[1]; isLessThan(i, length); ++i) {
            char c = chars[i];
            result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(result);
    }

    private static String decryptDefault(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isLessThan(int n, int n1) {
        return n < n1;
    }

    @Inject
    private WCGInfoBox(SquireWoodcutterPlugin plugin) {
        this.plugin = plugin;
        this.taskManager = plugin.getManager();
        this.setPosition(OverlayPosition.BOTTOM_LEFT);
        this.setPriority(OverlayPriority.LOW);
    }
}
