/*
 * Moves the player toward the configured tree during fast-tick chopping. run() is a chain of
 * guards that each return false to decline, and it returns true after doing one action: turning
 * run on, walking back to the plugin's default area, or interacting with a tree. The interact
 * option is decrypted once in the static block and shared by every instance.
 */
package gg.normetro.woodcutting.tasks.fasttick;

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

@TaskDesc(name = "Moving to next tree", priority = 100)
public class MoveToNextTree extends Task {
	private final SquireWoodcutterPlugin plugin;
	private final SquireWoodcutterConfig config;

	/**
	 * Uses the MessageDigest hash of the secret as the Blowfish key, Base64-decodes the input and
	 * decrypts it to UTF-8 text. constants[4] is 2, the value of Cipher.DECRYPT_MODE. Any
	 * exception is printed and null is returned rather than thrown.
	 */
	private static String decryptBlowfish(final String strToDecrypt, final String secret) {
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			final Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(MoveToNextTree.constants[4], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static boolean isAtLeast(final int val, final int num) {
		return val >= num;
	}

	private static boolean isNonZero(final int val) {
		return val != 0;
	}

	private static boolean isZero(final int val) {
		return val == 0;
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
	public MoveToNextTree(final SquireWoodcutterPlugin plugin, final SquireWoodcutterConfig config) {
		this.plugin = plugin;
		this.config = config;
	}

	private static String[] interactOptions;

	private static void initInteractOptions() {
		MoveToNextTree.interactOptions = new String[MoveToNextTree.constants[2]];
		MoveToNextTree.interactOptions[MoveToNextTree.constants[0]] = MoveToNextTree.decryptBlowfish("", "");
	}

	private static int[] constants;

	/**
	 * Index 0 holds 0 and index 2 holds 1, so in run() `constants[0] != 0` reads as false and
	 * `constants[2] != 0` as true.
	 */
	private static void initConstants() {
		MoveToNextTree.constants = new int[5];
		MoveToNextTree.constants[0] = 0;
		// minimum run energy before run gets enabled
		MoveToNextTree.constants[1] = 4;
		MoveToNextTree.constants[2] = " ".length();
		// item id dropped when not banking
		MoveToNextTree.constants[3] = 6333;
		MoveToNextTree.constants[4] = "  ".length();
	}

	static {
		// Must run before initInteractOptions, which sizes its array with constants[2] and calls
		// decryptBlowfish, which reads constants[4].
		MoveToNextTree.initConstants();
		MoveToNextTree.initInteractOptions();
	}

	@Override
	public boolean run() {
		if (isZero(config.fastTickChop() ? 1 : 0)) {
			return MoveToNextTree.constants[0] != 0;
		}

		final Player local = Players.getLocal();

		final TileObject tree = TileObjects.getNearest(object -> object.getName().contains(config.tree().getName()));

		if (isNonZero(Inventory.isFull() ? 1 : 0)) {
			return MoveToNextTree.constants[0] != 0;
		}

		if (isNull(local)) {
			return MoveToNextTree.constants[0] != 0;
		}

		if (isZero(Movement.shouldWalk() ? 1 : 0)) {
			return MoveToNextTree.constants[0] != 0;
		}

		// With the threshold of 4, energy 4 with run off toggles run and returns true; energy 3
		// skips ahead to the area check.
		if (isAtLeast(Movement.getRunEnergy(), MoveToNextTree.constants[1]) && isZero(Movement.isRunEnabled() ? 1 : 0)) {
			Movement.toggleRun();
			return MoveToNextTree.constants[2] != 0;
		}

		// if not in fossil area
		if (isZero(plugin.getDefaultArea().contains(local) ? 1 : 0)) {
			// check inventory setup
			if (isZero(plugin.getInventorySetup().matchesInventory() ? 1 : 0)) {
				// Outside the default area, the player walks back only when the inventory matches
				// the plugin's inventory setup; otherwise the task declines.
				return MoveToNextTree.constants[0] != 0;
			}

			Movement.walkTo(plugin.getDefaultArea().getCenter());
			return MoveToNextTree.constants[2] != 0;
		}

		if (isNull(tree)) {
			return MoveToNextTree.constants[0] != 0;
		}

		// Drops every item with id constants[3] when banking is off and does not return, so the
		// distance check below still runs in the same call.
		if (isZero(config.bank() ? 1 : 0)) {
			if (isNonZero(Inventory.contains(MoveToNextTree.constants[3]) ? 1 : 0)) {
				Inventory.dropAll(MoveToNextTree.constants[3]);
			}
		}

		// Interacts only when the tree is at least the tick walk distance away. With a walk
		// distance of 5, distance 6 interacts, while distance 4 falls through and returns false.
		if (isAtLeast(tree.distanceTo(local), plugin.getTickWalkDistance())) {
			tree.interact(MoveToNextTree.interactOptions[MoveToNextTree.constants[0]]);
			return MoveToNextTree.constants[2] != 0;
		}

		return MoveToNextTree.constants[0] != 0;
	}
}
