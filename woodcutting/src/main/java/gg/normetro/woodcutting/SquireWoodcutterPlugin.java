/*
 * Runs a woodcutting automation plugin. It hands an ordered list of task classes to its
 * SquirePlugin base and gives those tasks config, inventory checks and shared counters to query.
 * Event handlers keep the state: each game tick increments tickCount, woodcutting experience
 * resets it, and matching game or spam chat lines bump the static logCount and nestCount. onStart
 * adds the info box overlay, records the start time and captures the local player's area, while
 * onStop removes the overlay and zeroes both counters. A static initializer fills the strings
 * array at class load, before any handler can index it.
 */
package gg.normetro.woodcutting;

import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.woodcutting.overlay.WCGInfoBox;
import gg.normetro.woodcutting.tasks.BankingTask;
import gg.normetro.woodcutting.tasks.CheckStateTask;
import gg.normetro.woodcutting.tasks.ChoppingTask;
import gg.normetro.woodcutting.tasks.DropLogsTask;
import gg.normetro.woodcutting.tasks.FastChopTask;
import gg.normetro.woodcutting.tasks.FindTreeTask;
import gg.normetro.woodcutting.tasks.FletchLogsTask;
import gg.normetro.woodcutting.tasks.MoveToNextTreeTask;
import gg.normetro.woodcutting.tasks.PickUpNestTask;
import gg.normetro.woodcutting.tasks.TreeTracker;
import gg.normetro.woodcutting.tasks.TreeType;
import gg.normetro.woodcutting.tasks.WalkToNextTile;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.events.ExperienceGained;
import net.unethicalite.api.items.Inventory;

import org.pf4j.Extension;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Extension
@PluginDescriptor(name = "Squire Woodcutter", enabledByDefault = false)
public class SquireWoodcutterPlugin extends SquirePlugin {
    private static final Logger LOG = LoggerFactory.getLogger(SquireWoodcutterPlugin.class);
    // Decoded once when the class is loaded
    private static String[] strings;

    /**
     * Static, so one pair of counters is shared by every instance. onChatMessage increments them
     * and only onStop resets them.
     */
    public static int nestCount;
    public static int logCount;
    @Inject
    private SquireWoodcutterConfig config;
    @Inject
    private OverlayManager overlayManager;
    @Inject
    private WCGInfoBox infoBox;
    private final int[] cleanHerbIds = {249, 251, 253, 255};
    private final List<Integer> levelRequirements = List.of(199, 201, 203, 205);
    private final int tickWalkDistance = 4;
    private boolean running = false;
    /**
     * Ticks since the last woodcutting experience drop; tasks may also overwrite it through
     * setTickCount.
     */
    private int tickCount = 0;
    private final int[] logIds = {946, 6333, 6332, 233, 1939, 249, 251, 255};
    private WorldArea worldArea;
    /**
     * WorldArea takes x, y, width and height, so this is a 23 by 13 tile rectangle on plane 0.
     */
    private final WorldArea defaultArea = new WorldArea(3698, 3829, 23, 13, 0);
    private Instant started;

    /**
     * Only the combination of 946 held and the TEAK config switches the check to 6332. Otherwise
     * the result is whether 6333 is held, so a MAHOGANY run holding 946 and 6332 but no 6333
     * returns false.
     */
    private boolean hasTeakItems() {
        TreeType tree = config.tree();
        if (Inventory.contains(946) && Objects.equals(tree, TreeType.TEAK)) {
            return Inventory.contains(6332);
        }
        return Inventory.contains(6333);
    }

    /**
     * The two steps are independent, so one call can perform both item uses.
     */
    public void combineItems() {
        if (Inventory.contains(cleanHerbIds)) {
            Inventory.getFirst(cleanHerbIds).useOn(Inventory.getFirst(1939));
        }

        TreeType tree = config.tree();
        // MAHOGANY selects 6333, and every other tree type selects 6332.
        int logId = tree.equals(TreeType.MAHOGANY) ? 6333 : 6332;
        if (Inventory.contains(946)) {
            Inventory.getFirst(946).useOn(Inventory.getFirst(logId));
        }
    }

    public boolean hasRequiredSupplies() {
        // True only when the configured log and both name matches are absent, a tick chop mode is
        // enabled, and tick items are held; the inventory checks run first and short-circuit the
        // rest.
        return !Inventory.contains(config.tree().getLogId()) &&
               !Inventory.contains(item -> item.getName().toLowerCase().contains(strings[5])) &&
               !Inventory.contains(item -> item.getName().toLowerCase().contains(strings[4])) &&
               shouldSkipChop() &&
               hasTickItems();
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        tickCount += 1;
    }

    @Override
    protected Class<?>[] tasks() {
        return new Class[]{
                FindTreeTask.class,
                CheckStateTask.class,
                MoveToNextTreeTask.class,
                WalkToNextTile.class,
                FastChopTask.class,
                TreeTracker.class,
                ChoppingTask.class,
                BankingTask.class,
                PickUpNestTask.class,
                FletchLogsTask.class,
                DropLogsTask.class
        };
    }

    @Subscribe
    public void onExperienceGained(ExperienceGained event) {
        // Experience from any other skill leaves the tick count running.
        if (event.getSkill() == Skill.WOODCUTTING) {
            tickCount = 0;
        }
    }

    public boolean isNestNearby() {
        // Finds the nearest ground item whose lowercased name contains strings[6]; any match at
        // all returns true.
        return TileItems.getNearest(item -> item.getName().toLowerCase().contains(strings[6])) != null;
    }

    public boolean shouldSkipChop() {
        return config.fastTickChop() || config.tickChop();
    }

    public boolean hasTickItems() {
        return hasTeakItems() || hasEmptySlotItems();
    }

    protected void onStop() {
        overlayManager.remove(infoBox);
        nestCount = 0;
        logCount = 0;
        LOG.info(strings[1]);
    }

    protected void onStart() {
        overlayManager.add(infoBox);
        started = Instant.now();
        LOG.info(strings[0]);
        // The local player can be null, for example before login. In that case worldArea keeps its
        // previous value, which is null on the first start.
        if (Players.getLocal() != null) {
            setWorldArea(Players.getLocal().getWorldArea());
        }
    }

    private boolean hasEmptySlotItems() {
        // Needs both 233 and 1939, plus at least one of 249, 251 or 255.
        return Inventory.contains(233) &&
               Inventory.contains(1939) &&
               (Inventory.contains(249) ||
                Inventory.contains(251) ||
                Inventory.contains(255));
    }

    public boolean isIdle() {
        // Reads the local player twice and compares the animation against two fixed ids; a null
        // local player throws here.
        return Players.getLocal().getAnimation() == 5249 || Players.getLocal().getAnimation() == 1248;
    }

    /**
     * TEAK drops 6333 and MAHOGANY drops 6332, so each returns seven of the eight ids. Any other
     * tree returns the field's own array rather than a copy.
     */
    public int[] getFilteredLogIds() {
        int[] logIds = getLogIds();
        if (config.tree() == TreeType.TEAK) {
            return Arrays.stream(logIds)
                    .filter(id -> id != 6333)
                    .toArray();
        } else if (config.tree() == TreeType.MAHOGANY) {
            return Arrays.stream(logIds)
                    .filter(id -> id != 6332)
                    .toArray();
        }
        return logIds;
    }

    @Subscribe
    public void onChatMessage(ChatMessage event) {
        // Every other chat type is ignored before any string matching.
        if (event.getType() != ChatMessageType.GAMEMESSAGE && event.getType() != ChatMessageType.SPAM) {
            return;
        }
        // The two checks are separate, so a message containing both strings increments both
        // counters.
        if (event.getMessage().contains(strings[2])) {
            logCount += 1;
        }
        if (event.getMessage().contains(strings[3])) {
            nestCount += 1;
        }
    }

    @Provides
    SquireWoodcutterConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireWoodcutterConfig.class);
    }

    /**
     * Base64-decodes s, hashes s2 and keeps the first 8 digest bytes as the DES key (Arrays.copyOf
     * zero-pads a shorter digest), then decrypts and reads the result as UTF-8. Any exception is
     * printed and yields null.
     */
    private static String decryptDesBase64(String s, String s2) {
        try {
            byte[] input = s.getBytes(StandardCharsets.UTF_8);
            byte[] digest = MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = Arrays.copyOf(digest, 8);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] encrypted = Base64.getDecoder().decode(input);
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like decryptDesBase64 but uses the whole digest as the key, without truncating it to 8
     * bytes.
     */
    private static String decryptCipherBase64(String s, String s2) {
        try {
            byte[] input = s.getBytes(StandardCharsets.UTF_8);
            byte[] digest = MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(digest, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] encrypted = Base64.getDecoder().decode(input);
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Has no try block, so malformed Base64 throws IllegalArgumentException out of initStrings,
     * and class initialization then fails.
     */
    private static String decodeXorBase64(String s, String s2) {
        byte[] decoded = Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8));
        s = new String(decoded, StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = s2.toCharArray();
        int index = 0;

        for (char ch : s.toCharArray()) {
            // The key repeats cyclically: with a 3-character key, character index 4 uses
            // keyChars[1].
            stringBuilder.append((char) (ch ^ keyChars[index % keyChars.length]));
            index++;
        }

        return String.valueOf(stringBuilder);
    }

    static {
        // Runs once per class load, so strings is filled before any instance method can read it.
        initStrings();
    }

    private static void initStrings() {
        strings = new String[7];
        strings[0] = decryptDesBase64("", "");
        strings[1] = decodeXorBase64("", "");
        strings[2] = decodeXorBase64("", "");
        strings[3] = decryptDesBase64("", "");
        strings[4] = decryptCipherBase64("", "");
        strings[5] = decryptCipherBase64("", "");
        strings[6] = decryptCipherBase64("", "");
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setWorldArea(WorldArea worldArea) {
        this.worldArea = worldArea;
    }

    /**
     * List.of is immutable, so callers that try to modify the returned list get
     * UnsupportedOperationException.
     */
    public List<Integer> getLevelRequirements() {
        return levelRequirements;
    }

    public int getTickWalkDistance() {
        return tickWalkDistance;
    }

    public SquireWoodcutterConfig getConfig() {
        return config;
    }

    /**
     * Returns the field array itself, so a caller that writes into it changes what combineItems
     * checks.
     */
    public int[] getCleanHerbIds() {
        return cleanHerbIds;
    }

    /**
     * Returns the field array itself; getFilteredLogIds returns this same array for trees other
     * than TEAK and MAHOGANY.
     */
    public int[] getLogIds() {
        return logIds;
    }

    public WorldArea getWorldArea() {
        return worldArea;
    }

    public Instant getStarted() {
        return started;
    }

    public int getTickCount() {
        return tickCount;
    }

    public void setTickCount(int tickCount) {
        this.tickCount = tickCount;
    }

    public WorldArea getDefaultArea() {
        return defaultArea;
    }
}
