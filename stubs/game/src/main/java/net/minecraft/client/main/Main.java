// Stand-in for the game's start (stubs/, not the game's code). Arguments: --gameDir DIR, --level NAME
// (singleplayer) or --server ADDRESS, --inventory FILE. It loads the mods named by the fabric.mod.json
// files on the class path, calls their client entry points, then runs 20 client ticks a second. A line
// "disconnect" on standard input leaves the world and joins it again; the end of standard input, or
// closing the window, leaves and exits.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class Main {
    private static final String END_OF_INPUT = "\0";

    public static void main(String[] args) throws Exception {
        Minecraft minecraft = start(args);
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line.trim());
            } catch (IOException ignored) {
            }
            input.add(END_OF_INPUT);
        });
        reader.setDaemon(true);
        reader.start();
        while (!minecraft.getWindow().shouldClose()) {
            long start = System.nanoTime();
            String line = input.poll();
            if (END_OF_INPUT.equals(line)) break;
            if ("disconnect".equals(line)) {
                minecraft.disconnect();
                System.out.println("[joined the world again]");
            }
            minecraft.runTick();
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - start) / 1_000_000));
        }
        minecraft.disconnect();
        System.exit(0);
    }

    /** Sets the game up from its arguments and starts the mods; ticks are left to the caller. */
    public static Minecraft start(String... args) throws IOException {
        Map<String, String> options = new HashMap<>(Map.of("--gameDir", "run"));
        for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
        FabricLoader.init(Path.of(options.get("--gameDir")));
        LocalPlayer player = new LocalPlayer();
        if (options.containsKey("--inventory")) {
            readInventory(Files.readAllLines(Path.of(options.get("--inventory"))), player.getInventory());
        }
        String server = options.get("--server");
        Minecraft minecraft = new Minecraft(640, 400, server == null ? null : new ServerData(server),
                new IntegratedServer(options.getOrDefault("--level", "New World")), player);
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        return minecraft;
    }

    /**
     * One line a stack: SLOT ITEM_ID [COUNT] [ENCHANTMENT_ID=LEVEL ...] ["CUSTOM NAME"], such as
     * 0 minecraft:diamond_sword 1 minecraft:sharpness=5 "Old Blade". Blank lines and # comments are skipped.
     */
    public static void readInventory(List<String> lines, Inventory inventory) {
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String name = null;
            int quote = line.indexOf('"');
            if (quote >= 0) {
                name = line.substring(quote + 1, line.lastIndexOf('"'));
                line = line.substring(0, quote);
            }
            String[] words = line.trim().split("\\s+");
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(words[1])));
            Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();
            for (int i = 2; i < words.length; i++) {
                String[] pair = words[i].split("=");
                if (pair.length == 2) {
                    enchantments.put(new Holder<>(new ResourceKey<>(Identifier.parse(pair[0]))), Integer.parseInt(pair[1]));
                } else {
                    stack.grow(Integer.parseInt(words[i]) - 1);
                }
            }
            if (!enchantments.isEmpty()) stack.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(enchantments));
            if (name != null) stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
            inventory.setItem(Integer.parseInt(words[0]), stack);
        }
    }
}
