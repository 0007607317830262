/*
 * Declares the gun control key mappings under one shared category and registers each with Fabric
 * as the static fields are initialized. initialize has an empty body. Calling it forces the class
 * to load, and loading runs the field initializers that do the registration.
 */
package com.cydavel.tac.client.input;

import com.mojang.blaze3d.platform.InputConstants.Type;
import com.cydavel.tac.CydaVelTac;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.KeyMapping.Category;

import org.lwjgl.glfw.GLFW;

public final class ModKeybinds {
    /**
     * CATEGORY must be declared before the mappings, because static fields initialize in textual
     * order and register passes CATEGORY into each KeyMapping. A later declaration would hand them
     * null.
     */
    public static final Category CATEGORY = Category.register(CydaVelTac.id("controls"));
    public static final KeyMapping FIRE = register("fire", Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, 0);
    public static final KeyMapping AIM = register("aim", Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, 1);
    public static final KeyMapping RELOAD = register("reload", Type.KEYSYM, GLFW.GLFW_KEY_R, 2);
    public static final KeyMapping INSPECT = register("inspect", Type.KEYSYM, GLFW.GLFW_KEY_I, 3);
    public static final KeyMapping TOGGLE_FIRE_MODE = register("toggle_fire_mode", Type.KEYSYM, GLFW.GLFW_KEY_B, 4);
    public static final KeyMapping ATTACHMENT_MENU = register("attachment_menu", Type.KEYSYM, GLFW.GLFW_KEY_N, 5);
    public static final KeyMapping DEBUG_ANIMATION_RELOAD = register("debug_animation_reload", Type.KEYSYM,
            GLFW.GLFW_KEY_F8, 6);

    private ModKeybinds() {
    }

    public static void initialize() {
    }

    private static KeyMapping register(final String path, final Type type, final int key, final int order) {
        return KeyMappingHelper.registerKeyMapping(new KeyMapping("key.solultratac." + path, type, key, CATEGORY, order));
    }
}
