// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;
import com.google.gson.JsonParser;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    private ByteBufCodecs() {
    }

    /** Sends the value as the codec's JSON text. */
    public static <V> StreamCodec<RegistryFriendlyByteBuf, V> fromCodecWithRegistries(Codec<V> codec) {
        return StreamCodec.ofMember((value, buf) -> buf.writeUtf(codec.encode(value).toString(), 262144),
                buf -> codec.decode(JsonParser.parseString(buf.readUtf(262144))));
    }
}
