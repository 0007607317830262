/*
 * Renders held guns as a special item model by building a box mesh with receiver, magazine, bolt
 * and muzzle parts for each built-in gun id, plus a texture path for each. Unbaked.bake creates
 * the renderer and bakes every mesh at once, and register must run first so the type id resolves
 * to that codec. For each item stack, extractArgument pairs the gun id with the current animation
 * snapshot. submit then picks the matching model and texture, falling back to the SOL_ULTRA
 * entries, and queues a base pass plus an optional glint pass. The model's setupAnim layers the
 * snapshot's per-bone transforms onto the rest pose.
 */
package com.cydavel.tac.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;
import com.cydavel.tac.CydaVelTac;
import com.cydavel.tac.client.animation.AnimationClip;
import com.cydavel.tac.client.animation.AnimationEngine;
import com.cydavel.tac.client.animation.GunPoseSnapshot;
import com.cydavel.tac.gun.GunDefinition;
import com.cydavel.tac.item.GunItem;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class GunFirstPersonRenderer implements SpecialModelRenderer<GunFirstPersonRenderer.RenderState> {
    public static final Identifier TYPE_ID = CydaVelTac.id("gun");

    /**
     * Both lookup maps are keyed by gun id and filled once in the constructor, so an id outside
     * GunDefinition.BUILTIN_IDS never has its own model or texture.
     */
    private final Map<Identifier, AnimatedGunModel> models;
    private final Map<Identifier, Identifier> textures;
    private final AnimatedGunModel fallbackModel;

    private GunFirstPersonRenderer() {
        Map<Identifier, AnimatedGunModel> baked = new LinkedHashMap<>();
        Map<Identifier, Identifier> textureMap = new LinkedHashMap<>();
        // The texture path is derived from the id path, so an id with path rifle maps to
        // textures/gun/rifle.png, passed through CydaVelTac.id.
        for (Identifier id : GunDefinition.BUILTIN_IDS) {
            baked.put(id, new AnimatedGunModel(createLayer(id).bakeRoot()));
            textureMap.put(id, CydaVelTac.id("textures/gun/" + id.getPath() + ".png"));
        }
        // Map.copyOf returns unmodifiable maps and rejects null keys or values; the insertion
        // order kept by the LinkedHashMap is not carried over.
        this.models = Map.copyOf(baked);
        this.textures = Map.copyOf(textureMap);
        // This model serves unknown ids in submit and is the only model measured by getExtents.
        this.fallbackModel = models.get(GunDefinition.SOL_ULTRA_ID);
    }

    /**
     * Maps TYPE_ID to the unit codec so model definitions naming this type decode to Unbaked,
     * which bakes the renderer.
     */
    public static void register() {
        SpecialModelRenderers.ID_MAPPER.put(TYPE_ID, Unbaked.MAP_CODEC);
    }

    @Override
    public void submit(RenderState state, PoseStack poseStack, SubmitNodeCollector collector, int light,
                       int overlay, boolean foil, int outlineColor) {
        // A null state, or a state with a null pose, falls back to the SOL_ULTRA id and a freshly
        // taken snapshot instead of failing.
        Identifier gunId = state == null ? GunDefinition.SOL_ULTRA_ID : state.gunId();
        GunPoseSnapshot pose = state == null || state.pose() == null
                ? AnimationEngine.snapshot() : state.pose();
        AnimatedGunModel model = models.getOrDefault(gunId, fallbackModel);
        Identifier texture = textures.getOrDefault(gunId, textures.get(GunDefinition.SOL_ULTRA_ID));
        // The state is rebuilt so the model's setupAnim receives the resolved, non-null pose
        // rather than the caller's original.
        RenderState safeState = new RenderState(gunId, pose);
        // Order 0 draws the textured model first; the order 1 glint pass reuses the same geometry
        // and pose with the glint render type in place of the texture.
        collector.order(0).submitModel(model, safeState, poseStack, texture, light, overlay, outlineColor, null);
        if (foil) {
            collector.order(1).submitModel(model, safeState, poseStack,
                    RenderTypes.entityGlint(), light, overlay, outlineColor, null);
        }
    }

    /**
     * GUI bounds come only from the fallback model posed with an empty snapshot, so every gun
     * reports the same extents and live animation does not change them.
     */
    public void getExtents(Consumer<Vector3fc> output) {
        fallbackModel.setupAnim(new RenderState(GunDefinition.SOL_ULTRA_ID, new GunPoseSnapshot(Map.of())));
        fallbackModel.root().getExtentsForGui(new PoseStack(), output);
    }

    @Override
    public RenderState extractArgument(ItemStack stack) {
        // Stacks whose item is not a GunItem render as SOL_ULTRA; the snapshot is captured at
        // extraction time, not at submit.
        Identifier id = stack.getItem() instanceof GunItem gun ? gun.definitionId() : GunDefinition.SOL_ULTRA_ID;
        return new RenderState(id, AnimationEngine.snapshot());
    }

    /**
     * Each branch fills only the three cube lists and muzzleZ; the four child names are added
     * after the chain, so every variant exposes the parts AnimatedGunModel looks up. All texOffs
     * values must fit the 128 by 128 texture declared at the end.
     */
    private static LayerDefinition createLayer(Identifier id) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        CubeListBuilder receiver = CubeListBuilder.create();
        CubeListBuilder magazine = CubeListBuilder.create();
        CubeListBuilder bolt = CubeListBuilder.create();
        // In every branch muzzleZ equals the front face of the frontmost box; for the viper, the
        // box starting at z -23 with depth 5 spans -23 to -18, giving -23.
        float muzzleZ;
        if (GunDefinition.SOL_VIPER_ID.equals(id)) {
            receiver.texOffs(0, 0).addBox(-3.0F, -3.0F, -11.0F, 6.0F, 6.0F, 18.0F)
                    .texOffs(0, 25).addBox(-2.4F, -1.4F, 7.0F, 4.8F, 3.2F, 7.0F)
                    .texOffs(42, 0).addBox(-2.2F, -2.2F, -18.0F, 4.4F, 4.4F, 7.0F)
                    .texOffs(42, 16).addBox(-1.2F, -1.2F, -23.0F, 2.4F, 2.4F, 5.0F)
                    .texOffs(60, 0).addBox(-1.8F, -6.2F, -3.0F, 3.6F, 3.5F, 5.0F)
                    .texOffs(60, 14).addBox(-1.0F, -4.0F, -10.0F, 2.0F, 1.0F, 17.0F)
                    .texOffs(0, 40).addBox(-1.7F, 2.5F, -1.0F, 3.4F, 7.0F, 4.5F)
                    .texOffs(20, 42).addBox(-1.6F, 2.7F, -13.0F, 3.2F, 5.0F, 4.0F);
            magazine.texOffs(36, 42).addBox(-1.9F, 2.0F, 2.8F, 3.8F, 9.5F, 4.5F);
            bolt.texOffs(54, 42).addBox(-2.1F, -2.2F, -4.5F, 4.2F, 1.1F, 6.5F);
            muzzleZ = -23.0F;
        } else if (GunDefinition.SOL_TITAN_ID.equals(id)) {
            receiver.texOffs(0, 0).addBox(-3.4F, -3.4F, -14.0F, 6.8F, 6.8F, 23.0F)
                    .texOffs(0, 31).addBox(-3.0F, -1.8F, 9.0F, 6.0F, 4.5F, 13.0F)
                    .texOffs(48, 0).addBox(-2.5F, -2.5F, -25.0F, 5.0F, 5.0F, 11.0F)
                    .texOffs(48, 22).addBox(-1.3F, -1.3F, -33.0F, 2.6F, 2.6F, 8.0F)
                    .texOffs(76, 0).addBox(-2.0F, -7.2F, -6.0F, 4.0F, 4.0F, 6.5F)
                    .texOffs(73, 18).addBox(-1.1F, -4.3F, -13.0F, 2.2F, 1.1F, 25.0F)
                    .texOffs(0, 52).addBox(-2.0F, 2.8F, -1.0F, 4.0F, 8.7F, 5.5F);
            magazine.texOffs(28, 52).addBox(-2.3F, 2.3F, 3.0F, 4.6F, 10.5F, 5.5F);
            bolt.texOffs(58, 52).addBox(-2.5F, -2.5F, -6.0F, 5.0F, 1.3F, 8.5F);
            muzzleZ = -33.0F;
        } else if (GunDefinition.SOL_WARDEN_ID.equals(id)) {
            receiver.texOffs(0, 0).addBox(-2.8F, -2.2F, -12.0F, 5.6F, 4.4F, 16.0F)
                    .texOffs(0, 22).addBox(-2.5F, 1.8F, -10.5F, 5.0F, 2.5F, 13.5F)
                    .texOffs(42, 0).addBox(-3.1F, -2.7F, -15.0F, 6.2F, 5.4F, 3.0F)
                    .texOffs(42, 15).addBox(-1.7F, 3.7F, -0.5F, 3.4F, 9.0F, 5.0F)
                    .texOffs(62, 0).addBox(-1.0F, -3.2F, -9.5F, 2.0F, 1.0F, 12.5F)
                    .texOffs(62, 15).addBox(-1.8F, -4.8F, -7.0F, 3.6F, 2.8F, 3.0F);
            magazine.texOffs(18, 42).addBox(-1.6F, 4.0F, 0.4F, 3.2F, 9.0F, 4.2F);
            bolt.texOffs(40, 42).addBox(-2.6F, -2.5F, -8.0F, 5.2F, 1.0F, 9.5F);
            muzzleZ = -15.0F;
        } else if (GunDefinition.SOL_BREACH_ID.equals(id)) {
            receiver.texOffs(0, 0).addBox(-3.8F, -3.8F, -13.0F, 7.6F, 7.6F, 21.0F)
                    .texOffs(0, 31).addBox(-3.2F, -2.0F, 8.0F, 6.4F, 5.0F, 11.0F)
                    .texOffs(50, 0).addBox(-3.3F, -3.3F, -23.0F, 6.6F, 6.6F, 10.0F)
                    .texOffs(50, 24).addBox(-1.8F, -1.8F, -29.0F, 3.6F, 3.6F, 6.0F)
                    .texOffs(82, 0).addBox(-2.2F, -7.0F, -5.0F, 4.4F, 3.8F, 6.0F)
                    .texOffs(79, 17).addBox(-1.2F, -4.7F, -12.0F, 2.4F, 1.2F, 22.0F)
                    .texOffs(0, 52).addBox(-2.0F, 3.2F, -1.0F, 4.0F, 8.5F, 5.5F);
            magazine.texOffs(28, 52).addBox(-2.8F, 2.7F, 2.2F, 5.6F, 9.0F, 6.0F);
            bolt.texOffs(62, 52).addBox(-2.7F, -2.7F, -5.5F, 5.4F, 1.4F, 8.0F);
            muzzleZ = -29.0F;
        } else if (GunDefinition.SOL_HELIX_ID.equals(id)) {
            receiver.texOffs(0, 0).addBox(-3.2F, -3.2F, -14.0F, 6.4F, 6.4F, 24.0F)
                    .texOffs(0, 32).addBox(-2.7F, -1.6F, 10.0F, 5.4F, 4.0F, 16.0F)
                    .texOffs(50, 0).addBox(-2.2F, -2.2F, -28.0F, 4.4F, 4.4F, 14.0F)
                    .texOffs(50, 22).addBox(-1.1F, -1.1F, -39.0F, 2.2F, 2.2F, 11.0F)
                    .texOffs(78, 0).addBox(-2.0F, -7.0F, -5.0F, 4.0F, 3.8F, 6.0F)
                    .texOffs(0, 88).addBox(-1.0F, -4.2F, -13.0F, 2.0F, 1.0F, 28.0F)
                    .texOffs(0, 56).addBox(-1.9F, 2.8F, -1.0F, 3.8F, 8.8F, 5.2F)
                    .texOffs(26, 56).addBox(-2.0F, -8.8F, -8.0F, 4.0F, 3.2F, 15.0F)
                    .texOffs(62, 56).addBox(-3.0F, -9.5F, -13.0F, 6.0F, 4.8F, 5.0F)
                    .texOffs(88, 56).addBox(-2.6F, 3.0F, -21.0F, 1.0F, 8.0F, 1.0F)
                    .texOffs(94, 56).addBox(1.6F, 3.0F, -21.0F, 1.0F, 8.0F, 1.0F);
            magazine.texOffs(22, 75).addBox(-2.1F, 2.2F, 3.0F, 4.2F, 7.5F, 5.0F);
            bolt.texOffs(50, 75).addBox(-2.3F, -2.3F, -6.0F, 4.6F, 1.2F, 9.0F);
            muzzleZ = -39.0F;
        } else {
            receiver.texOffs(0, 0).addBox(-3.0F, -3.0F, -12.0F, 6.0F, 6.0F, 20.0F)
                    .texOffs(0, 28).addBox(-2.5F, -1.5F, 8.0F, 5.0F, 4.0F, 10.0F)
                    .texOffs(42, 0).addBox(-2.0F, -2.0F, -20.0F, 4.0F, 4.0F, 8.0F)
                    .texOffs(42, 16).addBox(-1.0F, -1.0F, -26.0F, 2.0F, 2.0F, 6.0F)
                    .texOffs(60, 0).addBox(-2.0F, -7.0F, -7.0F, 4.0F, 4.0F, 6.0F)
                    .texOffs(60, 14).addBox(-1.0F, -4.0F, -5.0F, 2.0F, 1.0F, 14.0F)
                    .texOffs(0, 48).addBox(-1.8F, 2.5F, -2.0F, 3.6F, 8.0F, 5.0F);
            magazine.texOffs(30, 48).addBox(-2.0F, 2.0F, 4.0F, 4.0F, 10.0F, 5.0F);
            bolt.texOffs(52, 48).addBox(-2.2F, -2.2F, -5.0F, 4.4F, 1.2F, 7.0F);
            muzzleZ = -26.0F;
        }
        root.addOrReplaceChild("receiver", receiver, PartPose.ZERO);
        // The magazine rests tilted 0.1 radians, about 5.7 degrees, about x. resetPose restores
        // this tilt before each animation pass.
        root.addOrReplaceChild("magazine", magazine, PartPose.rotation(0.1F, 0.0F, 0.0F));
        root.addOrReplaceChild("bolt", bolt, PartPose.ZERO);
        // The muzzle has no cubes and acts as a positioned locator that animation can move.
        root.addOrReplaceChild("muzzle", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, muzzleZ));
        return LayerDefinition.create(mesh, 128, 128);
    }

    /**
     * Carries the gun id and pose from extractArgument to submit and then into setupAnim.
     */
    public record RenderState(Identifier gunId, GunPoseSnapshot pose) {}

    public record Unbaked() implements SpecialModelRenderer.Unbaked<RenderState> {
        /**
         * Unbaked has no fields, so the unit codec decodes every entry to the same instance.
         */
        public static final MapCodec<Unbaked> MAP_CODEC = MapCodec.unit(new Unbaked());

        @Override
        public GunFirstPersonRenderer bake(BakingContext context) {
            // Each bake builds and bakes every gun mesh afresh.
            return new GunFirstPersonRenderer();
        }

        public MapCodec<? extends SpecialModelRenderer.Unbaked<RenderState>> type() {
            return MAP_CODEC;
        }
    }

    private static final class AnimatedGunModel extends Model<RenderState> {
        private final ModelPart receiver;
        private final ModelPart magazine;
        private final ModelPart bolt;
        private final ModelPart muzzle;

        private AnimatedGunModel(ModelPart root) {
            // entityCutout is the render type used when submit passes a texture identifier.
            super(root, RenderTypes::entityCutout);
            this.receiver = root.getChild("receiver");
            this.magazine = root.getChild("magazine");
            this.bolt = root.getChild("bolt");
            this.muzzle = root.getChild("muzzle");
        }

        @Override
        public void setupAnim(RenderState state) {
            // apply adds to and multiplies the part values, so without this reset the transforms
            // would accumulate from one frame to the next.
            resetPose();
            GunPoseSnapshot pose = state == null || state.pose() == null
                    ? new GunPoseSnapshot(Map.of()) : state.pose();
            // Because the other parts are children of root, its bone moves the whole gun and their
            // own transforms compose on top of it.
            apply(root, pose.bone("root"));
            apply(receiver, pose.bone("receiver"));
            apply(magazine, pose.bone("magazine"));
            apply(bolt, pose.bone("bolt"));
            apply(muzzle, pose.bone("muzzle"));
        }

        /**
         * Position is added in model units, rotation is given in degrees and added as radians, and
         * scale is multiplied; a rotation x of 90 adds about 1.571 to xRot, and a scale of 1
         * leaves a part unchanged.
         */
        private static void apply(ModelPart part, AnimationClip.BoneTransform transform) {
            Vector3f pos = transform.position(), rotation = transform.rotation(), scale = transform.scale();
            part.x += pos.x();
            part.y += pos.y();
            part.z += pos.z();
            part.xRot += (float) Math.toRadians(rotation.x());
            part.yRot += (float) Math.toRadians(rotation.y());
            part.zRot += (float) Math.toRadians(rotation.z());
            part.xScale *= scale.x();
            part.yScale *= scale.y();
            part.zScale *= scale.z();
        }
    }
}
