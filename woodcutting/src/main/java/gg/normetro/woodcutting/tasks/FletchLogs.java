/*
 * When log cutting is enabled and a full inventory holds item 946, uses the first item whose
 * lowercased name ends with a decoded suffix on item 946. It then confirms the production dialog
 * by choosing its previous option. Each call performs at most one step: one call uses the items, a
 * later call sees the dialog and confirms it.
 */
package gg.normetro.woodcutting.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Production;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(name = "Fletching Logs", priority = 10)
public class FletchLogs extends Task {
    // Decoded once when the class is loaded
    private static String[] strings = {
            decipherDes("", "")
    };

    private final SquireWoodcutterConfig config;

    @Inject
    public FletchLogs(SquireWoodcutterConfig config) {
        this.config = config;
    }

    @Override
    public boolean run() {
        if(!this.config.cutLogs()) {
            return false;
        }

        if(!Inventory.contains(946)) {
            return false;
        }

        // Work starts only on a full inventory, so cutting happens in batches.
        if (!Inventory.isFull()) {
            return false;
        }

        // Returning true while animating keeps the task active but idle until the current action
        // ends.
        if(Players.getLocal().isAnimating()) {
            return true;
        }

        // Opening the tab uses up this call, and the item lookup happens on the next one.
        if(!Tabs.isOpen(Tab.INVENTORY)) {
            Tabs.open(Tab.INVENTORY);
            return true;
        }

        var logs = Inventory.getFirst(item ->
                item.getName().toLowerCase().endsWith(strings[0]));

        if(logs == null) {
            return false;
        }

        // Item 946 was checked as present above.
        var knife = Inventory.getFirst(946);

        // Checked before `useOn`, so the call after the items are used confirms the dialog instead
        // of using them again.
        if(Production.isOpen()) {
            Production.choosePreviousOption();
            sleep(4);

            return true;
        }

        logs.useOn(knife);
        sleep(2);

        return true;
    }

    // DES-decrypts Base64 data with the first 8 bytes of the passphrase digest as key
    private static String decipherDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
