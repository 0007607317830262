// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Function;

/** One field of a record codec: how to read it and how to get it from the record. */
public record RecordCodecBuilder<O, F>(MapCodec<F> codec, Function<O, F> getter) {
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    /**
     * Unlike the real RecordCodecBuilder, which offers groups of up to sixteen fields and works
     * through DataResult over any DynamicOps, this stub groups only one or six fields and reads
     * and writes gson objects directly.
     */
    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> f1) {
            return new P1<>(f1);
        }

        public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6) {
            return new P6<>(f1, f2, f3, f4, f5, f6);
        }
    }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> f1) {
        public Codec<O> apply(Instance<O> instance, Function<T1, O> constructor) {
            return build(List.of(f1), json -> constructor.apply(f1.codec.decode(json)));
        }
    }

    public interface Function6<T1, T2, T3, T4, T5, T6, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
    }

    public record P6<O, T1, T2, T3, T4, T5, T6>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
                                                RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4,
                                                RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6) {
        public Codec<O> apply(Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, O> constructor) {
            return build(List.of(f1, f2, f3, f4, f5, f6), json -> constructor.apply(f1.codec.decode(json),
                    f2.codec.decode(json), f3.codec.decode(json), f4.codec.decode(json), f5.codec.decode(json),
                    f6.codec.decode(json)));
        }
    }

    private void write(O value, JsonObject json) {
        codec.encode(getter.apply(value), json);
    }

    private static <O> Codec<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<JsonObject, O> decoder) {
        return Codec.of(value -> {
            JsonObject json = new JsonObject();
            fields.forEach(field -> field.write(value, json));
            return json;
        }, (JsonElement json) -> decoder.apply(json.getAsJsonObject()));
    }
}
