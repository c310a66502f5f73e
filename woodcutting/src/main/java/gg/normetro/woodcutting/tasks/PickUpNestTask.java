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

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Picking up nest", priority = 500, blocking = true)
public class PickUpNestTask extends Task {
	private final SquireWoodcutterPlugin plugin;
	private final SquireWoodcutterConfig config;
	private static int[] intConsts;
	private static String[] strConsts;

static {
	initIntConsts();
   initStrConsts();
}

private static void initStrConsts() {
	 strConsts = new String[intConsts[3]];
  strConsts[0] = desDecrypt("", "");
  strConsts[1] = xorDecode("", "");
}

private static boolean isNull(Object object) {
	return object == null;
}

// Base64-decodes the input, then XORs it with the repeating key
private static String xorDecode(String encoded, String key) {
   encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
   StringBuilder sb = new StringBuilder();
   char[] keyChars = key.toCharArray();
   int keyIndex = intConsts[0];
   for (char c: encoded.toCharArray()) {
   	"".length();
     sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
   	 "".length();
     keyIndex++;
   }
   return String.valueOf(sb);
 }

private static String desDecrypt(String toDecrypt, String seed) {
	try {
   	SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(seed.getBytes(StandardCharsets.UTF_8)), intConsts[4]), "DES");
   	Cipher cipher = Cipher.getInstance("DES");
   	cipher.init(intConsts[3], key);
   	return new String(cipher.doFinal(Base64.getDecoder().decode(toDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
   }
   catch (Exception ex) {
   	ex.printStackTrace();
   }
   return null;
}

private static void initIntConsts() {
	 intConsts = new int[5];
  intConsts[0] = 0;
  // maximum distance to a nest
  intConsts[1] = 6;
  intConsts[2] = 1;
  intConsts[3] = "  ".length();
  intConsts[4] = 8;
}

private static boolean isZero(int value) {
	return value == 0;
}

private static boolean isGreaterOrEqual(int current, int bottom) {
	return current >= bottom;
}

private static boolean isNonZero(int value) {
	return value != 0;
}

@Override
 public boolean run() {
  if (isZero(config.pickUpNest() ? 1 : 0)) return intConsts[0] != 0;
  if (isNonZero(plugin.isIdle() ? 1 : 0)) return intConsts[0] != 0;
  if (isNonZero(Inventory.isFull() ? 1 : 0)) return intConsts[0] != 0;
  TileItem nearest = TileItems.getNearest(item -> item.getName().toLowerCase().contains(strConsts[1]));
  if (isNull(nearest)) return intConsts[0] != 0;
  if (isGreaterOrEqual(Players.getLocal().distanceTo(nearest), intConsts[1])) return intConsts[0] != 0;
  if (isNonZero(Players.getLocal().isMoving() ? 1 : 0)) return intConsts[2] != 0;
  nearest.interact(strConsts[0]);
  return intConsts[2] != 0;
 }

@Inject
 public PickUpNestTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
  this.plugin = plugin;
  this.config = config;
 }
}
