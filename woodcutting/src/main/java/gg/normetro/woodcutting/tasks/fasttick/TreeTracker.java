/*
 * Keeps a list of TrackedTree entries while fast-tick chopping runs with banking off, so the
 * player can walk back to the first entry when no configured tree is visible. Each run() does one
 * step: clear the list, walk back, drop an entry that matches a nearby object again, or add the
 * current object. It returns true only after walking or adding.
 */
package gg.normetro.woodcutting.tasks.fasttick;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.tasks.TrackedTree;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;

/**
 * Tree tracker.
 */
@TaskDesc(name = "Tracking the tree")
public class TreeTracker extends Task {
	private final SquireWoodcutterConfig config;

	private static boolean isNonZero(final int val) {
		return val != 0;
	}

	private static boolean isZero(final int val) {
		return val == 0;
	}

	private static boolean isEqual(final int val, final int num) {
		return val == num;
	}

	/**
	 * Digests the secret and keeps the first constants[2] (8) bytes as the DES key. It decrypts
	 * the Base64 input in mode constants[3] (2, Cipher.DECRYPT_MODE); on failure it prints the
	 * trace and returns null.
	 */
	private static String decryptDes(final String strToDecrypt, final String secret) {
		try {
			final MessageDigest md = MessageDigest.getInstance("");
			final byte[] digestOfPassword = md.digest(secret.getBytes(StandardCharsets.UTF_8));
			final byte[] keyBytes = Arrays.copyOf(digestOfPassword, TreeTracker.constants[2]);
			final SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(TreeTracker.constants[3], key);
			final byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8)));
			return new String(plainTextBytes, StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static int[] constants;

	private static void initConstants() {
		TreeTracker.constants = new int[4];
		TreeTracker.constants[0] = 0;
		TreeTracker.constants[1] = " ".length();
		// DES key length in bytes
		TreeTracker.constants[2] = 8;
		TreeTracker.constants[3] = "  ".length();
	}

	private static boolean isNull(final Object val) {
		return val == null;
	}

	@Override
	public boolean run() {
		if (isZero(config.fastTickChop() ? 1 : 0) || isNonZero(config.bank() ? 1 : 0)) {
			return TreeTracker.constants[0] != 0;
		}

		// Looked up by the decrypted interactOptions entry rather than the configured tree name;
		// when nothing is found, the whole tracked list is cleared.
		final TileObject currentTree = TileObjects.getNearest(TreeTracker.interactOptions[TreeTracker.constants[0]]);
		if (isNull(currentTree)) {
			this.choppedTree.clear();
			return TreeTracker.constants[0] != 0;
		}

		final List<TileObject> treeQuery = TileObjects.getAll(object -> object.getName().contains(this.config.tree().getName()));

		// Walks to a random point in the first tracked entry's area, passing false as the second
		// walkTo argument. This happens only when no configured tree is visible but the list is
		// not empty.
		if (isNonZero(treeQuery.isEmpty() ? 1 : 0) && isZero(this.choppedTree.isEmpty() ? 1 : 0)) {
			final WorldPoint point = this.choppedTree.get(TreeTracker.constants[0]).getArea().getRandom();
			Log.info("No trees found, walking to first tree, which is + " + this.choppedTree.get(TreeTracker.constants[0]));
			Movement.walkTo(point, TreeTracker.constants[0] != 0);
			return TreeTracker.constants[1] != 0;
		}

		// An entry whose id matches a nearby configured tree is removed. Returning straight after
		// the removal stops the for-each loop from continuing over the changed list.
		for (final TrackedTree fossilTree : this.choppedTree) {
			final TileObject recheck = TileObjects.getNearest(object -> isNonZero(object.getName().contains(this.config.tree().getName()) ? 1 : 0)
				&& isEqual(object.getId(), fossilTree.getId()));
			if (!isNull(recheck)) {
				this.choppedTree.remove(fossilTree);
				return TreeTracker.constants[0] != 0;
			}
		}

		final TrackedTree fossilTree = TrackedTree.of(currentTree);
		// Membership uses TrackedTree's equals, so an entry already listed is not added again and
		// the call returns false.
		if (isNonZero(this.choppedTree.contains(fossilTree) ? 1 : 0)) {
			return TreeTracker.constants[0] != 0;
		} else {
			this.choppedTree.add(fossilTree);
			return TreeTracker.constants[1] != 0;
		}
	}

	/**
	 * Trees that have been chopped and are being tracked.
	 */
	private final List<TrackedTree> choppedTree = new ArrayList<>();

	/**
	 * Constructor.
	 *
	 * @param config The config.
	 */
	@Inject
	public TreeTracker(final SquireWoodcutterConfig config) {
		this.config = config;
	}

	private static String[] interactOptions;

	private static void initInteractOptions() {
		TreeTracker.interactOptions = new String[TreeTracker.constants[1]];
		TreeTracker.interactOptions[TreeTracker.constants[0]] = TreeTracker.decryptDes("", "");
	}

	static {
		TreeTracker.initConstants();
		TreeTracker.initInteractOptions();
	}
}
