package gg.normetro.woodcutting.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Production;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(name = "Fletching Logs", priority = 10)
public class FletchLogsTask extends Task {
	private final SquireWoodcutterConfig config;
	private static int[] intConsts;
	private static String[] strConsts;

static {
	initIntConsts();
   initStrConsts();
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

private static void initIntConsts() {
	 intConsts = new int[5];
  intConsts[0] = 0;
  intConsts[1] = "  ".length()-" ".length();
  // id of the item the logs are used with
  intConsts[2] = 946;
  intConsts[3] = 4;
  intConsts[4] = "  ".length();
}

@Override
 public boolean run() {
  if (isZero(config.cutLogs() ? 1 : 0)) return intConsts[0] != 0;
  if (isZero(Inventory.contains(intConsts[2]) ? 1 : 0)) return intConsts[0] != 0;
  if (isZero(Inventory.isFull() ? 1 : 0)) return intConsts[0] != 0;
  if (isNonZero(Players.getLocal().isAnimating() ? 1 : 0)) return intConsts[1] != 0;
  if (isZero(Tabs.isOpen(Tab.INVENTORY) ? 1 : 0)) {
    Tabs.open(Tab.INVENTORY);
    return intConsts[1] != 0;
  }
  Item logItem = Inventory.getFirst(item -> item.getName().toLowerCase().endsWith(strConsts[0]));
  if (isNull(logItem)) return intConsts[0] != 0;
  Item otherItem = Inventory.getFirst(intConsts[2]);
  if (isNonZero(Production.isOpen() ? 1 : 0)) {
    Production.choosePreviousOption();
    sleep(intConsts[3]);
    return intConsts[1] != 0;
  }
  logItem.useOn(otherItem);
  sleep(intConsts[4]);
  return intConsts[1] != 0;
 }

private static boolean isNull(Object object) {
	return object == null;
}

private static void initStrConsts() {
	 strConsts = new String[intConsts[1]];
  strConsts[0] = xorDecode("", "");
}

@Inject
 public FletchLogsTask(SquireWoodcutterConfig config) {
  this.config = config;
 }

private static boolean isZero(int value) {
	return value == 0;
}

private static boolean isNonZero(int value) {
	return value != 0;
}
}
