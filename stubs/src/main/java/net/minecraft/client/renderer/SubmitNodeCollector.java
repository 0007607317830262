// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

/** Prints each submitted model with its render type and posed parts. */
public final class SubmitNodeCollector {
    private int order;

    public SubmitNodeCollector order(int order) {
        this.order = order;
        return this;
    }

    public <S> void submitModel(Model<S> model, S state, PoseStack poseStack, Identifier texture, int light, int overlay, int outlineColor, CrumblingOverlay crumbling) {
        submitModel(model, state, poseStack, model.renderType(texture), light, overlay, outlineColor, crumbling);
    }

    public <S> void submitModel(Model<S> model, S state, PoseStack poseStack, RenderType renderType, int light, int overlay, int outlineColor, CrumblingOverlay crumbling) {
        model.setupAnim(state);
        System.out.println("[render] order " + order + " model " + renderType + " root " + model.root().describePose());
        print(model.root(), "  ");
    }

    private static void print(ModelPart part, String indent) {
        part.children().forEach((name, child) -> {
            System.out.println("[render] " + indent + name + " " + child.describePose());
            print(child, indent + "  ");
        });
    }

    public record CrumblingOverlay() {
    }
}
