// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/** Text shown to a player; a translation key resolves through the loaded en_us lang files, else shows the key. */
public record Component(String key, Object[] args) {
    private static Map<String, String> english;

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public String getString() {
        String pattern = lang().get(key);
        if (pattern == null) return key;
        Object[] shown = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg)).toArray();
        return String.format(pattern, shown);
    }

    @Override
    public String toString() {
        return getString();
    }

    private static synchronized Map<String, String> lang() {
        if (english == null) {
            english = new HashMap<>();
            try {
                Enumeration<URL> files = Component.class.getClassLoader().getResources("assets/solultratac/lang/en_us.json");
                while (files.hasMoreElements()) {
                    try (InputStream in = files.nextElement().openStream()) {
                        new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class)
                                .entrySet().forEach(entry -> english.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            } catch (Exception exception) {
                throw new IllegalStateException("Unreadable lang file", exception);
            }
        }
        return english;
    }
}
