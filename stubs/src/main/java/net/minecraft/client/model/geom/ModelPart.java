// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/** A posed part: its cubes, its children, and the pose it was baked with. */
public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot, xScale = 1.0F, yScale = 1.0F, zScale = 1.0F;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private final PartPose initialPose;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, PartPose initialPose) {
        this.cubes = cubes;
        this.children = children;
        this.initialPose = initialPose;
        resetPose();
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public Map<String, ModelPart> children() {
        return children;
    }

    /** Back to the baked pose, with its children. */
    public void resetPose() {
        x = initialPose.x(); y = initialPose.y(); z = initialPose.z();
        xRot = initialPose.xRot(); yRot = initialPose.yRot(); zRot = initialPose.zRot();
        xScale = 1.0F; yScale = 1.0F; zScale = 1.0F;
        children.values().forEach(ModelPart::resetPose);
    }

    /** The corners of every cube, in blocks, offset by the part positions. */
    public void getExtentsForGui(PoseStack poseStack, Consumer<Vector3fc> output) {
        for (Cube cube : cubes) {
            for (int corner = 0; corner < 8; corner++) {
                output.accept(new Vector3f(x + cube.x() + ((corner & 1) == 0 ? 0 : cube.width()),
                        y + cube.y() + ((corner & 2) == 0 ? 0 : cube.height()),
                        z + cube.z() + ((corner & 4) == 0 ? 0 : cube.depth())).div(16.0F));
            }
        }
        children.values().forEach(child -> child.getExtentsForGui(poseStack, output));
    }

    public String describePose() {
        return String.format(Locale.ROOT, "pos (%.2f, %.2f, %.2f) rot (%.3f, %.3f, %.3f) scale (%.2f, %.2f, %.2f) cubes %d",
                x, y, z, xRot, yRot, zRot, xScale, yScale, zScale, cubes.size());
    }

    public record Cube(int u, int v, float x, float y, float z, float width, float height, float depth) {
    }
}
