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

import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Checking state", priority = 133337, register = true)
public class CheckStateTask extends Task {
    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;
    private static int[] intConsts;
	private static String[] strConsts;

static {
	initIntConsts();
   initStrConsts();
}

private static boolean isNonZero(int value) {
	return value != 0;
}

@Inject
    public CheckStateTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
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
   	cipher.init(intConsts[2], key);
   	return new String(cipher.doFinal(Base64.getDecoder().decode(toDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
   }
   catch (Exception ex) {
   	ex.printStackTrace();
   }
   return null;
}

@Override
    public boolean run() {

        if (isNonZero(plugin.hasRequiredSupplies() ? 1 : 0) && isNonZero(Bank.isOpen() ? 1 : 0)) {
            Log.info(strConsts[0]);
            plugin.setRunning(false);
            Bank.close();
        }


        if (isNonZero(plugin.isRunning() ? 1 : 0)) {
            return intConsts[0] != 0;
        }


        if (isNonZero(Inventory.isFull() ? 1 : 0) && isNonZero(config.bank() ? 1 : 0)) {
            Log.info(strConsts[1]);

            plugin.setRunning(true);
            return intConsts[1] != 0;
        }


        if (isZero(plugin.hasTickItems() ? 1 : 0) && isNonZero(config.bank() ? 1 : 0)) {

            if(!isZero(config.fastTickChop() ? 1 : 0) || isNonZero(config.tickChop() ? 1 : 0)) {
                Log.info(strConsts[2]);
                plugin.setRunning(true);
                return intConsts[1] != 0;
            }
        }


        return intConsts[0] != 0;
    }

private static void initStrConsts() {
	 strConsts = new String[intConsts[3]];
  strConsts[0] = desDecrypt("", "");
  strConsts[1] = xorDecode("", "");
  strConsts[2] = digestDecrypt("", "");
}

private static String digestDecrypt(String toDecrypt, String seed) {
	try {
   	SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(seed.getBytes(StandardCharsets.UTF_8)), "");
   	Cipher cipher = Cipher.getInstance("");
   	cipher.init(intConsts[2], key);
   	return new String(cipher.doFinal(Base64.getDecoder().decode(toDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
   }
   catch (Exception ex) {
   	ex.printStackTrace();
   }
   return null;
}

private static boolean isZero(int value) {
	return value == 0;
}

private static void initIntConsts() {
	 intConsts = new int[5];
  intConsts[0] = 0;
  intConsts[1] = 1;
  intConsts[2] = 2;
  intConsts[3] = 3;
  intConsts[4] = 8;
}
}
