// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Prints one line for each thing drawn. */
public final class GuiGraphicsExtractor {
    private final int width;
    private final int height;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }

    public int guiHeight() { return height; }

    public void fill(int x1, int y1, int x2, int y2, int color) { draw("fill", x1, y1, x2, y2, color); }

    public void outline(int x, int y, int width, int height, int color) { draw("outline", x, y, width, height, color); }

    public void horizontalLine(int x1, int x2, int y, int color) { draw("hline", x1, x2, y, y, color); }

    public void verticalLine(int x, int y1, int y2, int color) { draw("vline", x, x, y1, y2, color); }

    /**
     * Prints instead of drawing, ignoring font and shadow, unlike Minecraft, which renders the
     * string in that font.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        System.out.println(String.format("[gui] text \"%s\" at %d %d #%08X", text.getString(), x, y, color));
    }

    private static void draw(String what, int a, int b, int c, int d, int color) {
        System.out.println(String.format("[gui] %s %d %d %d %d #%08X", what, a, b, c, d, color));
    }
}
