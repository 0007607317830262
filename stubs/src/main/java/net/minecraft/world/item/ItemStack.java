// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/** A count of one item, with components set on the stack over the item's defaults. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    /** Sends a stack as item id, count and its networkSynchronized components. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            buf.writeVarInt(stack.isEmpty() ? 0 : stack.count);
            if (stack.isEmpty()) return;
            // Sends the item as its text id, whereas vanilla sends its numeric registry id.
            buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.item).toString(), 256);
            buf.writeVarInt(stack.patch.size());
            stack.patch.forEach((type, value) -> {
                buf.writeUtf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), 256);
                write(buf, type, value);
            });
        }

        public ItemStack decode(RegistryFriendlyByteBuf buf) {
            int count = buf.readVarInt();
            if (count == 0) return EMPTY;
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(buf.readUtf(256))), count);
            for (int left = buf.readVarInt(); left > 0; left--) {
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(buf.readUtf(256)));
                stack.patch.put(type, type.streamCodec().decode(buf));
            }
            return stack;
        }
    };

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> patch = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    @SuppressWarnings("unchecked")
    private static <T> void write(RegistryFriendlyByteBuf buf, DataComponentType<T> type, Object value) {
        type.streamCodec().encode(buf, (T) value);
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int amount) { count += amount; }

    public void shrink(int amount) { count -= amount; }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

    /**
     * Reads only the item's default; vanilla reads the max stack size component, so a stack can
     * override it.
     */
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        if (patch.containsKey(type)) return (T) patch.get(type);
        Object value = item == null ? null : item.components().get(type);
        return value != null ? (T) value : fallback;
    }

    public <T> T get(DataComponentType<T> type) { return getOrDefault(type, null); }

    public <T> void set(DataComponentType<T> type, T value) { patch.put(type, value); }

    /**
     * Copies even an empty stack as it is; vanilla returns EMPTY for an empty stack.
     */
    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.getItem() != b.getItem()) return false;
        for (DataComponentType<?> type : BuiltInRegistries.DATA_COMPONENT_TYPE.keySet().stream().map(BuiltInRegistries.DATA_COMPONENT_TYPE::getValue).toList()) {
            if (!Objects.equals(a.get(type), b.get(type))) return false;
        }
        return true;
    }

    @Override
    public String toString() {
        if (isEmpty()) return "empty";
        Map<String, Object> shown = new HashMap<>();
        patch.forEach((type, value) -> shown.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).getPath(), value));
        return count + " " + item + (shown.isEmpty() ? "" : " " + shown);
    }
}
