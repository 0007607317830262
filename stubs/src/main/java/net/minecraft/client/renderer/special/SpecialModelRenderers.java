// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.client.renderer.special;

import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class SpecialModelRenderers {
    /** The codec of each special model type, by the type id that item model files name. */
    public static final IdMapper<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked<?>>> ID_MAPPER = new IdMapper<>();

    private SpecialModelRenderers() {
    }

    public static final class IdMapper<K, V> {
        private final Map<K, V> values = new HashMap<>();

        public void put(K key, V value) {
            values.put(key, value);
        }

        public V getValue(K key) {
            return values.get(key);
        }
    }
}
