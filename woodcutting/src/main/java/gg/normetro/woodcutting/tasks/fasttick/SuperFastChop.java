/*
 * Performs the fast chop step. After guards on config, bank, inventory and the local player, it
 * finds the nearest configured tree. It then either clicks it from close range once enough plugin
 * ticks have passed, or clicks it while the player is moving and not in either excluded animation.
 * Each call does at most one action and returns true only when it acted. All logged, printed and
 * option text comes from actionStrings, which is built once after the constants table.
 */
package gg.normetro.woodcutting.tasks.fasttick;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.tasks.TrackedTree;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Chopping (fast)", priority = 75, register = true)
public class SuperFastChop extends Task {
	private final SquireWoodcutterConfig config;
	private final SquireWoodcutterPlugin plugin;

	/**
	 * Reads the local player's animation twice; run() calls this only after checking that the
	 * local player is not null.
	 */
	private boolean isTickManipulating() {
		return isNotEqual(Players.getLocal().getAnimation(), SuperFastChop.constants[5])
			&& !isEqual(Players.getLocal().getAnimation(), SuperFastChop.constants[6]);
	}

	private static int[] constants;

	private static void initConstants() {
		// Index 0 evaluates to 0 because both XOR operands are 19. Indices 1, 3 and 4 hold 1, 2
		// and 3 and double as actionStrings slots; index 7 holds 4, the length of that array.
		SuperFastChop.constants = new int[8];
		SuperFastChop.constants[0] = (0xAD ^ 0xBE) & ~(126 ^ 109);
		SuperFastChop.constants[1] = " ".length();
		// minimum plugin tick count before the fast chop
		SuperFastChop.constants[2] = 12;
		SuperFastChop.constants[3] = "  ".length();
		SuperFastChop.constants[4] = "   ".length();
		// animation ids that rule out tick manipulation
		SuperFastChop.constants[5] = 5249;
		SuperFastChop.constants[6] = 1248;
		SuperFastChop.constants[7] = 4;
	}

	private static boolean isZero(final int val) {
		return val == 0;
	}

	private static boolean isAtLeast(final int val, final int num) {
		return val >= num;
	}

	private static boolean isAtMost(final int val, final int num) {
		return val <= num;
	}

	private static boolean isEqual(final int val, final int num) {
		return val == num;
	}

	private static boolean isNotEqual(final int val, final int num) {
		return val != num;
	}

	private static boolean isNonZero(final int val) {
		return val != 0;
	}

	@Override
	public boolean run() {
		if (isZero(config.fastTickChop() ? 1 : 0)) {
			return SuperFastChop.constants[0] != 0;
		}

		if (isNonZero(Bank.isOpen() ? 1 : 0)) {
			return SuperFastChop.constants[0] != 0;
		}

		if (isNonZero(Inventory.isFull() ? 1 : 0)) {
			return SuperFastChop.constants[0] != 0;
		}

		final Player player = Players.getLocal();

		if (isNull(player)) {
			return SuperFastChop.constants[0] != 0;
		}

		// The energy threshold here is constants[1] (1), and run is toggled only while the player
		// stands inside the default area.
		if (isNonZero(player.getWorldLocation().isInArea(this.plugin.getDefaultArea()) ? 1 : 0)
			&& isZero(Movement.isRunEnabled() ? 1 : 0) && isAtLeast(Movement.getRunEnergy(), SuperFastChop.constants[1])) {
			Movement.toggleRun();
			return SuperFastChop.constants[1] != 0;
		}

		final TileObject tree = TileObjects.getNearest(object -> object.getName().contains(config.tree().getName()));
		// Wrapped before the null check on tree, so TrackedTree.of receives whatever getNearest
		// returned.
		final TrackedTree fossilTree = TrackedTree.of(tree);
		if (isNull(tree)) {
			return SuperFastChop.constants[0] != 0;
		}

		if (isNull(fossilTree)) {
			System.out.println(SuperFastChop.actionStrings[SuperFastChop.constants[0]]);
			return SuperFastChop.constants[0] != 0;
		}

		// All four conditions are needed: at least 12 plugin ticks, the tree within the tick walk
		// distance, a still player, and an inventory item whose name contains the tree name. The
		// step then logs actionStrings[1] and clicks with actionStrings[2].
		if (isAtLeast(this.plugin.getTickCount(), SuperFastChop.constants[2]) && isAtMost(tree.distanceTo(player), this.plugin.getTickWalkDistance()) && isZero(player.isMoving() ? 1 : 0)
			&& isNonZero(Inventory.contains(item -> item.getName().contains(this.config.tree().getName())) ? 1 : 0)) {
			Log.info(SuperFastChop.actionStrings[SuperFastChop.constants[1]]);
			tree.interact(SuperFastChop.actionStrings[SuperFastChop.constants[3]]);
			return SuperFastChop.constants[1] != 0;
		}

		// Reached when a fast chop condition failed. For example, distance 5 with a walk distance
		// of 5 while moving declines here.
		if (isAtLeast(tree.distanceTo(player), this.plugin.getTickWalkDistance())) {
			return SuperFastChop.constants[0] != 0;
		}

		// Within range, for example distance 3 of 5, a moving player outside both excluded
		// animations clicks with actionStrings[3] and sleeps for constants[1] before returning
		// true.
		if (isNonZero(this.isTickManipulating() ? 1 : 0) && isNonZero(player.isMoving() ? 1 : 0)) {
			tree.interact(SuperFastChop.actionStrings[SuperFastChop.constants[4]]);
			this.sleep(SuperFastChop.constants[1]);
			return SuperFastChop.constants[1] != 0;
		}

		return SuperFastChop.constants[0] != 0;
	}

	private static boolean isNull(final Object val) {
		return val == null;
	}

	/**
	 * Constructor.
	 *
	 * @param plugin The plugin.
	 * @param config The config.
	 */
	@Inject
	public SuperFastChop(final SquireWoodcutterPlugin plugin, final SquireWoodcutterConfig config) {
		this.plugin = plugin;
		this.config = config;
	}

	private static boolean isLessThan(final int val, final int num) {
		return val < num;
	}

	/**
	 * Base64-decodes the input to UTF-8, then XORs each character with the key cycled by keyIndex
	 * % key length. With a three-character key, the fourth character reuses the first key
	 * character. The key must be non-empty whenever the decoded text has characters.
	 */
	private static String decodeXorString(String str, final String key) {
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder result = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = SuperFastChop.constants[0];
		final char[] strChars = str.toCharArray();
		final int length = strChars.length;

		for (int i = SuperFastChop.constants[0]; isLessThan(i, length); ++i) {
			final char chars = strChars[i];
			final char xor = (char) (chars ^ keyChars[keyIndex % keyChars.length]);
			result.append(xor);
			++keyIndex;
		}

		return String.valueOf(result);
	}

	private static String[] actionStrings;

	private static void initActionStrings() {
		SuperFastChop.actionStrings = new String[SuperFastChop.constants[7]];
		SuperFastChop.actionStrings[SuperFastChop.constants[0]] = SuperFastChop.decodeXorString("", "");
		SuperFastChop.actionStrings[SuperFastChop.constants[1]] = SuperFastChop.decodeXorString("", "");
		SuperFastChop.actionStrings[SuperFastChop.constants[3]] = SuperFastChop.decodeXorString("", "");
		SuperFastChop.actionStrings[SuperFastChop.constants[4]] = SuperFastChop.decodeXorString("", "");
	}

	static {
		// Constants must exist first, because initActionStrings indexes them and decodeXorString
		// starts its counters at constants[0].
		SuperFastChop.initConstants();
		SuperFastChop.initActionStrings();
	}
}
