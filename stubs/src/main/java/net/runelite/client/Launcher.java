// Stand-in of the host client for running and testing the plugin; not the real client.
// Its start: builds the world from a scene file, loads and starts the plugin, posts game ticks
// and the scene's events, prints the actions of each tick, renders the overlays and stops the plugin.
package net.runelite.client;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.unethicalite.api.events.ExperienceGained;
import net.unethicalite.client.Static;

public final class Launcher {
    /**
     * Matches the game's 600 ms tick, but here the loop sleeps between ticks, while the client
     * posts GameTick as the server's ticks arrive.
     */
    private static final long TICK_MILLIS = 600;

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: Launcher PLUGIN_CLASS SCENE_FILE TICKS [group.key=value ...]");
            System.exit(2);
        }
        System.setProperty("java.awt.headless", "true");
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        Injector injector = Guice.createInjector();
        ConfigManager configManager = injector.getInstance(ConfigManager.class);
        Map<Integer, List<Object>> events = readScene(Path.of(args[1]), configManager);
        for (String override : Arrays.copyOfRange(args, 3, args.length)) {
            String[] keyValue = override.split("=", 2);
            int dot = keyValue[0].indexOf('.');
            configManager.setConfiguration(keyValue[0].substring(0, dot), keyValue[0].substring(dot + 1), keyValue[1]);
        }

        PluginManager pluginManager = injector.getInstance(PluginManager.class);
        EventBus eventBus = injector.getInstance(EventBus.class);
        Client client = Static.getClient();
        Plugin plugin = pluginManager.loadPlugin(Class.forName(args[0]).asSubclass(Plugin.class));
        pluginManager.startPlugin(plugin);
        int ticks = Integer.parseInt(args[2]);
        for (int tick = 1; tick <= ticks; tick++) {
            Thread.sleep(TICK_MILLIS);
            int logged = client.actions.size();
            events.getOrDefault(tick, List.of()).forEach(eventBus::post);
            eventBus.post(new GameTick());
            System.out.println("tick " + tick + ":");
            client.actions.subList(logged, client.actions.size()).forEach(action -> System.out.println("  " + action));
        }

        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.DARK_GRAY);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        for (OverlayPanel overlay : injector.getInstance(OverlayManager.class).getOverlays()) {
            overlay.render(graphics);
            System.out.println("overlay:");
            overlay.getPanelComponent().getRenderedLines().forEach(line -> System.out.println("  " + line));
        }
        graphics.dispose();
        ImageIO.write(image, "png", new File("overlay.png"));
        pluginManager.stopPlugin(plugin);
    }

    /** Builds the world from the scene file; returns the events to post by tick. */
    private static Map<Integer, List<Object>> readScene(Path scene, ConfigManager configManager) throws Exception {
        Client client = Static.getClient();
        Map<Integer, List<Object>> events = new HashMap<>();
        for (String line : Files.readAllLines(scene)) {
            String[] f = line.trim().split("\\s+");
            if (f[0].isEmpty() || f[0].startsWith("#")) {
                continue;
            }
            try {
                switch (f[0]) {
                    case "player":
                        client.localPlayer = new Player(point(f, 1));
                        client.localPlayer.animation = f.length > 4 ? Integer.parseInt(f[4]) : -1;
                        client.localPlayer.moving = f.length > 5 && f[5].equals("moving");
                        break;
                    case "inventory":
                        for (int i = 0; i < Integer.parseInt(f[2]); i++) {
                            client.inventory.add(new Item(Integer.parseInt(f[1]), rest(f, 3), 1));
                        }
                        break;
                    case "bank":
                        client.bank.add(new Item(Integer.parseInt(f[1]), rest(f, 3), Integer.parseInt(f[2])));
                        break;
                    case "object":
                        String[] actions = f[5].equals("-") ? new String[0] : f[5].replace('_', ' ').split(",");
                        client.tileObjects.add(new TileObject(Integer.parseInt(f[1]), rest(f, 6), point(f, 2), actions));
                        break;
                    case "item":
                        client.tileItems.add(new TileItem(Integer.parseInt(f[1]), rest(f, 5), point(f, 2)));
                        break;
                    case "run":
                        client.runEnabled = f[1].equals("on");
                        client.runEnergy = Integer.parseInt(f[2]);
                        break;
                    case "config":
                        configManager.setConfiguration(f[1], f[2], f[3]);
                        break;
                    case "chat":
                        event(events, f, new ChatMessage(ChatMessageType.valueOf(f[2]), rest(f, 3)));
                        break;
                    case "xp":
                        event(events, f, new ExperienceGained(Skill.valueOf(f[2])));
                        break;
                    default:
                        throw new IllegalArgumentException("unknown line");
                }
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("scene line not understood (" + e.getMessage() + "): " + line, e);
            }
        }
        return events;
    }

    private static WorldPoint point(String[] f, int from) {
        return new WorldPoint(Integer.parseInt(f[from]), Integer.parseInt(f[from + 1]), Integer.parseInt(f[from + 2]));
    }

    private static String rest(String[] f, int from) {
        return String.join(" ", Arrays.copyOfRange(f, from, f.length));
    }

    private static void event(Map<Integer, List<Object>> events, String[] f, Object event) {
        events.computeIfAbsent(Integer.parseInt(f[1]), tick -> new ArrayList<>()).add(event);
    }
}
