/*
 * Firearm item whose stats come from a definition looked up by id on each call. Its ammo, reload
 * and fire-mode state lives in a data component on the stack. state and setState both sanitize
 * against the magazine size, so reads and writes pass through the same normalization. The
 * durability bar, its colour and the tooltip are all derived from that state.
 */
package com.cydavel.tac.item;

import com.cydavel.tac.gun.GunDefinition;
import com.cydavel.tac.gun.GunManager;
import com.cydavel.tac.gun.GunState;
import com.cydavel.tac.registry.ModDataComponents;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * General firearm item whose stats come from the gun definition registered
 * under its definition id.
 */
public class GunItem extends Item {
    private final Identifier definitionId;

    public GunItem(Properties properties, Identifier definitionId) {
        super(properties);
        this.definitionId = definitionId;
    }

    public Identifier definitionId() {
        return definitionId;
    }

    public GunDefinition definition() {
        return GunManager.get(definitionId);
    }

    public GunState state(ItemStack stack) {
        // A stack with no stored state reads as fully loaded.
        return stack.getOrDefault(ModDataComponents.GUN_STATE, GunState.loaded(definition().magazineSize()))
                .sanitize(definition().magazineSize());
    }

    public void setState(ItemStack stack, GunState state) {
        stack.set(ModDataComponents.GUN_STATE, state.sanitize(definition().magazineSize()));
    }

    /** Using the item never succeeds. */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.FAIL;
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // Maps ammo onto the 13-unit bar: 15 of 30 rounds gives 6.5, which rounds to 7. The floor
        // of 1 avoids dividing by a zero magazine size.
        return Math.clamp(Math.round(13.0F * state(stack).ammo() / Math.max(1.0F, definition().magazineSize())), 0, 13);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        float ratio = state(stack).ammo() / Math.max(1.0F, definition().magazineSize());
        // Green above half, amber above a fifth, red otherwise. 6 of 30 is exactly 0.2 and shows
        // red.
        return ratio > 0.5F ? 0x43D17A : ratio > 0.2F ? 0xF0B44D : 0xE15353;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> builder, TooltipFlag flag) {
        GunState state = state(stack);
        builder.accept(Component.translatable("tooltip.solultratac.ammo", state.ammo(), definition().magazineSize()));
        builder.accept(Component.translatable("tooltip.solultratac.fire_mode", Component.translatable("fire_mode.solultratac." + state.fireMode().serializedName())));
        builder.accept(Component.translatable("tooltip.solultratac.controls"));
    }
}
