/*
 * Strokes the paths of sibling shape contents onto a canvas, with animated opacity, width, dash
 * pattern and an optional color filter. The constructor turns each animatable value into a
 * keyframe animation, adds it to the layer and listens to it, so any value update ends in
 * onInvalidate. setContents sorts the path contents into TrimPathGroup lists, each tied to the
 * individual trim path that governs it. draw then strokes untrimmed groups as one combined path
 * and hands trimmed groups to drawTrimPath. The scratch objects path, trimPathCopy, pathMeasure
 * and bounds are shared by draw, getBounds and drawTrimPath, and each use resets or overwrites
 * them first.
 */
package com.vivo.mobilead.lottie.stroke;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import com.common.decrypt_string;
import com.vivo.mobilead.lottie.LottieDrawable;
import com.vivo.mobilead.lottie.LottieProperty;
import com.vivo.mobilead.lottie.LottieTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is its own update listener for every animation it creates, including a color filter
 * animation added later.
 */
public abstract class BaseStrokeContent implements DrawingContent, KeyPathElementContent, com.vivo.mobilead.lottie.animation.animator.BaseKeyframeAnimation.AnimationListener {

    /**
     * Measures the combined path and then each single path in drawTrimPath; setPath is called
     * before every use.
     */
    private final PathMeasure pathMeasure = new PathMeasure();

    private final Path path = new Path();

    /**
     * Receives a copy of each source path so the transform and trim change only the copy, not the
     * PathContent's path.
     */
    private final Path trimPathCopy = new Path();

    private final RectF bounds = new RectF();

    /**
     * Filled by setContents and read in order by draw and getBounds. A group's trimPath may be
     * null, which means its paths are stroked whole.
     */
    private final List<TrimPathGroup> pathGroups = new ArrayList<>();

    private final LottieDrawable drawable;

    protected final com.vivo.mobilead.lottie.model.layer.BaseLayer layer;

    private final com.vivo.mobilead.lottie.animation.animator.BaseKeyframeAnimation<?, Integer> opacityAnimation;

    private final com.vivo.mobilead.lottie.animation.animator.BaseKeyframeAnimation<?, Float> widthAnimation;

    private final com.vivo.mobilead.lottie.animation.animator.BaseKeyframeAnimation<?, Float> dashOffsetAnimation;

    private final List<com.vivo.mobilead.lottie.animation.animator.BaseKeyframeAnimation<?, Float>> dashAnimations;

    /**
     * Sized once to the dash pattern length and refilled by applyDashPattern on each draw.
     */
    private final float[] dashValues;

    /**
     * Stays null until a COLOR_FILTER callback is added, and is set back to null when that
     * callback is null.
     */
    private com.vivo.mobilead.lottie.animation.animator.BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

    /**
     * The constructor fixes style, cap, join and miter here; draw sets alpha, width, path effect
     * and color filter on each frame.
     */
    final Paint paint = new com.vivo.mobilead.lottie.animation.LottiePaint(Paint.ANTI_ALIAS_FLAG);

    BaseStrokeContent(LottieDrawable lottieDrawable, com.vivo.mobilead.lottie.model.layer.BaseLayer layer,
                      Paint.Cap cap, Paint.Join join, float miterLimit,
                      com.vivo.mobilead.lottie.model.animatable.AnimatableIntegerValue opacity, com.vivo.mobilead.lottie.model.animatable.AnimatableFloatValue width, List<com.vivo.mobilead.lottie.model.animatable.AnimatableFloatValue> dashPattern, com.vivo.mobilead.lottie.model.animatable.AnimatableFloatValue offset) {
        drawable = lottieDrawable;
        this.layer = layer;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(cap);
        paint.setStrokeJoin(join);
        paint.setStrokeMiter(miterLimit);

        opacityAnimation = opacity.createAnimation();
        widthAnimation = width.createAnimation();
        // The dash offset is optional; when it is absent applyDashPattern uses an offset of 0.
        if (offset == null) {
            dashOffsetAnimation = null;
        } else {
            dashOffsetAnimation = offset.createAnimation();
        }

        dashAnimations = new ArrayList<>(dashPattern.size());
        dashValues = new float[dashPattern.size()];
        for (int i = 0; i < dashPattern.size(); i++) {
            dashAnimations.add(dashPattern.get(i).createAnimation());
        }

        // Every animation created above is added to the layer, and each also gets this object as
        // listener below, so a change in any of them requests a redraw.
        layer.addAnimation(opacityAnimation);
        layer.addAnimation(widthAnimation);

        for (int i = 0; i < dashAnimations.size(); i++) {
            layer.addAnimation(dashAnimations.get(i));
        }

        if (dashOffsetAnimation != null) {
            layer.addAnimation(dashOffsetAnimation);
        }

        opacityAnimation.addUpdateListener(this);
        widthAnimation.addUpdateListener(this);

        for (int i = 0; i < dashPattern.size(); i++) {
            dashAnimations.get(i).addUpdateListener(this);
        }

        if (dashOffsetAnimation != null) {
            dashOffsetAnimation.addUpdateListener(this);
        }
    }

    @Override
    public void onInvalidate() {
        // Every update from an animation this object listens to ends here as a repaint request on
        // the drawable.
        drawable.invalidateSelf();
    }

    /**
     * Builds pathGroups from the neighbouring contents. Trim paths of any type other than
     * INDIVIDUALLY are ignored, and this object listens to each trim path it keeps so that trim
     * changes also cause a redraw.
     */
    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        int j;

        TrimPathContent trimPathContentBefore = null;
        // The scan runs from the end and overwrites on every match, so it keeps the INDIVIDUALLY
        // trim path with the lowest index in contentsBefore.
        for (j = contentsBefore.size() - 1; j >= 0; j--) {
            Content content = contentsBefore.get(j);
            if (content instanceof TrimPathContent) {
                TrimPathContent trimPath = (TrimPathContent) content;
                if (trimPath.getType() == com.vivo.mobilead.lottie.model.content.ShapeTrimPath.Type.INDIVIDUALLY) {
                    trimPathContentBefore = trimPath;
                }
            }
        }
        if (trimPathContentBefore != null) {
            trimPathContentBefore.addListener(this);
        }

        TrimPathGroup currentTrimPathGroup = null;
        // Walking backwards, each individual trim path closes the current group and opens a new
        // one, and each path joins the open group. Example: contentsAfter [P1, T, P2] gives P2
        // under the earlier trim path, then P1 under T, so pathGroups is [{before: P2}, {T: P1}].
        for (j = contentsAfter.size() - 1; j >= 0; j--) {
            Content content = contentsAfter.get(j);
            if (content instanceof TrimPathContent
                    && ((TrimPathContent) content).getType() == com.vivo.mobilead.lottie.model.content.ShapeTrimPath.Type.INDIVIDUALLY) {
                if (currentTrimPathGroup != null) {
                    pathGroups.add(currentTrimPathGroup);
                }
                currentTrimPathGroup = new TrimPathGroup((TrimPathContent) content);
                ((TrimPathContent) content).addListener(this);
            } else if (content instanceof PathContent) {
                if (currentTrimPathGroup == null) {
                    // Paths met before any trim path in this walk (the tail of contentsAfter) fall
                    // under trimPathContentBefore, which may be null and then leaves the group
                    // untrimmed.
                    currentTrimPathGroup = new TrimPathGroup(trimPathContentBefore);
                }
                currentTrimPathGroup.paths.add((PathContent) content);
            }
        }

        // The last group is still open when the loop ends, so it has to be added here.
        if (currentTrimPathGroup != null) {
            pathGroups.add(currentTrimPathGroup);
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // Opens a trace section; each of the three exits below ends it before returning.
        String layerName = decrypt_string.decrypt(new int[]{43424, 243, 212, 210, 207, 203, 197, 227, 207, 206, 212, 197, 206, 212, 131, 196, 210, 193, 215});
        LottieTrace.beginSection(layerName);
        // When the parent matrix has a zero-scale axis, nothing is drawn.
        if (com.vivo.mobilead.lottie.utils.LottieUtils.hasZeroScaleAxis(parentMatrix)) {
            LottieTrace.endSection(layerName);
            return;
        }
        // Parent alpha (0 to 255) is combined with opacity as a percentage (0 to 100). Example:
        // parentAlpha 255 and opacity 50 give 255/255 × 50/100 × 255 = 127.5, truncated to 127;
        // the clamp keeps the result inside 0 to 255.
        int alpha = (int) ((parentAlpha / 255f * ((com.vivo.mobilead.lottie.animation.animator.IntegerKeyframeAnimation) this.opacityAnimation).getIntValue() / 100f) * 255);
        paint.setAlpha(com.vivo.mobilead.lottie.utils.MiscUtils.clamp(alpha, 0, 255));
        // The animated width is multiplied by the scale of the parent matrix; for example, a width
        // of 4 with a scale of 2 gives 8.
        paint.setStrokeWidth((((com.vivo.mobilead.lottie.animation.animator.FloatKeyframeAnimation) widthAnimation).getFloatValue()) * com.vivo.mobilead.lottie.utils.LottieUtils.getScale(parentMatrix));//乘以缩放系数
        if (paint.getStrokeWidth() <= 0) {
            // Nothing is drawn when the stroke has no width.
            LottieTrace.endSection(layerName);
            return;
        }
        // With an empty dash list this leaves the paint's path effect as it is.
        applyDashPattern(parentMatrix);

        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }

        for (int i = 0; i < pathGroups.size(); i++) {
            TrimPathGroup trimPathGroup = pathGroups.get(i);
            // Groups with a trim path are drawn piece by piece; the others are merged and stroked
            // with a single drawPath call.
            if (trimPathGroup.trimPath != null) {
                drawTrimPath(canvas, trimPathGroup, parentMatrix);
            } else {
                String j = decrypt_string.decrypt(new int[]{32483, 176, 151, 145, 140, 136, 134, 160, 140, 141, 151, 134, 141, 151, 192, 129, 150, 138, 143, 135, 179, 130, 151, 139});
                LottieTrace.beginSection(j);
                path.reset();
                // Paths are added last to first with parentMatrix applied, the same order that
                // drawTrimPath uses.
                for (int j2 = trimPathGroup.paths.size() - 1; j2 >= 0; j2--) {
                    path.addPath(trimPathGroup.paths.get(j2).getPath(), parentMatrix);
                }
                LottieTrace.endSection(j);
                String strokeWeight = decrypt_string.decrypt(new int[]{43376, 35, 4, 2, 31, 27, 21, 51, 31, 30, 4, 21, 30, 4, 83, 20, 2, 17, 7, 32, 17, 4, 24});
                LottieTrace.beginSection(strokeWeight);
                canvas.drawPath(path, paint);
                LottieTrace.endSection(strokeWeight);
            }
        }
        LottieTrace.endSection(layerName);
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        LottieTrace.beginSection(decrypt_string.decrypt(new int[]{26110, 173, 138, 140, 145, 149, 155, 189, 145, 144, 138, 155, 144, 138, 221, 153, 155, 138, 188, 145, 139, 144, 154, 141}));
        path.reset();
        for (int i = 0; i < pathGroups.size(); i++) {
            TrimPathGroup trimPathGroup = pathGroups.get(i);
            for (int j = 0; j < trimPathGroup.paths.size(); j++) {
                path.addPath(trimPathGroup.paths.get(j).getPath(), parentMatrix);
            }
        }
        // The false argument asks Path for exact bounds instead of the faster estimate that uses
        // control points.
        path.computeBounds(bounds, false);

        float width = ((com.vivo.mobilead.lottie.animation.animator.FloatKeyframeAnimation) widthAnimation).getFloatValue();
        bounds.set(bounds.left - width / 2, bounds.top - width / 2,
                bounds.right + width / 2, bounds.bottom + width / 2);
        // Pad the bounds by one pixel on each side.
        outBounds.set(bounds);
        outBounds.set(outBounds.left - 1, outBounds.top - 1, outBounds.right + 1, outBounds.bottom + 1);
        LottieTrace.endSection(decrypt_string.decrypt(new int[]{26110, 173, 138, 140, 145, 149, 155, 189, 145, 144, 138, 155, 144, 138, 221, 153, 155, 138, 188, 145, 139, 144, 154, 141}));
    }

    /**
     * Reads the dash animations into dashValues. Even entries (dashes) are raised to at least 1
     * and odd entries (gaps) to at least 0.1, then every entry is multiplied by the matrix scale.
     * Example: [0.5, 0.05] with scale 2 becomes [1, 0.1] and then [2, 0.2]. A new DashPathEffect
     * is built on each call.
     */
    private void applyDashPattern(Matrix parentMatrix) {
        String traceName = decrypt_string.decrypt(new int[]{19921, 130, 165, 163, 190, 186, 180, 146, 190, 191, 165, 180, 191, 165, 242, 176, 161, 161, 189, 168, 149, 176, 162, 185, 129, 176, 165, 165, 180, 163, 191});
        LottieTrace.beginSection(traceName);
        if (dashAnimations.isEmpty()) {
            LottieTrace.endSection(traceName);
            return;
        }

        float scale = com.vivo.mobilead.lottie.utils.LottieUtils.getScale(parentMatrix);

        for (int i = 0; i < dashAnimations.size(); i++) {
            dashValues[i] = dashAnimations.get(i).getValue();
            if (i % 2 == 0) {
                if (dashValues[i] < 1f) {
                    dashValues[i] = 1f;
                }
            } else {
                if (dashValues[i] < 0.1f) {
                    dashValues[i] = 0.1f;
                }
            }

            dashValues[i] *= scale;
        }

        // The offset is scaled the same way as the dash lengths.
        float offset = dashOffsetAnimation == null ? 0f : dashOffsetAnimation.getValue() * scale;

        paint.setPathEffect(new DashPathEffect(dashValues, offset));
        LottieTrace.endSection(traceName);
    }

    /**
     * Draws only the part of a group selected by its trim path. Start and end are percentages of
     * the total length, shifted by an offset in degrees where 360 equals the full length. When the
     * end runs past the total, the excess wraps around onto the start of the first path walked.
     */
    private void drawTrimPath(Canvas canvas, TrimPathGroup trimPathGroup, Matrix parentMatrix) {
        String closeLayerName = decrypt_string.decrypt(new int[]{38389, 166, 129, 135, 154, 158, 144, 182, 154, 155, 129, 144, 155, 129, 214, 148, 133, 133, 153, 140, 161, 135, 156, 152, 165, 148, 129, 157});
        LottieTrace.beginSection(closeLayerName);
        // draw only passes groups whose trim path is set; this check covers any other caller.
        if (trimPathGroup.trimPath == null) {
            LottieTrace.endSection(closeLayerName);
            return;
        }

        path.reset();
        // The combined path is built only to measure the total length across all paths.
        for (int i = trimPathGroup.paths.size() - 1; i >= 0; i--) {
            path.addPath(trimPathGroup.paths.get(i).getPath(), parentMatrix);
        }
        pathMeasure.setPath(path, false);

        // getLength covers only the current contour, so each further contour reached through
        // nextContour is added to the total.
        float totalLength = pathMeasure.getLength();
        while (pathMeasure.nextContour()) {
            totalLength += pathMeasure.getLength();
        }
        // Example: total 200, offset 180°, start 0% and end 50% give offsetLength 100, startLength
        // 100 and endLength 200.
        float offsetLength = (Float) trimPathGroup.trimPath.getOffset().getValue() * totalLength / 360f;
        float startLength = ((Float) trimPathGroup.trimPath.getStart().getValue() * totalLength / 100f) + offsetLength;
        float endLength = ((Float) trimPathGroup.trimPath.getEnd().getValue() * totalLength / 100f) + offsetLength;

        float currentLength = 0;
        // The second pass walks the paths in the same order as the first, so currentLength
        // advances along the same running length that the totals were measured on.
        for (int i = trimPathGroup.paths.size() - 1; i >= 0; i--) {
            trimPathCopy.set(trimPathGroup.paths.get(i).getPath());
            trimPathCopy.transform(parentMatrix);
            pathMeasure.setPath(trimPathCopy, false);
            float length = pathMeasure.getLength();

            // Handles the wrapped piece. Example: total 200, startLength 150 and endLength 250
            // leave 50 past the total; a first path of length 100 at currentLength 0 gets start 0
            // and end 50/100 = 0.5, so its first half is drawn.
            if (endLength > totalLength && endLength - totalLength < currentLength + length && currentLength < endLength - totalLength) {
                // Draw the segment when end length is greater than the total and segment
                // is the end piece.
                float startValue;
                if (startLength > totalLength) {
                    startValue = (startLength - totalLength) / length;
                } else {
                    startValue = 0;
                }
                // The cap at 1 stops the fraction from going past the end of this path.
                float endValue = Math.min((endLength - totalLength) / length, 1f);
                com.vivo.mobilead.lottie.utils.LottieUtils.applyTrimPathIfNeeded(trimPathCopy, startValue, endValue, 0f);
                canvas.drawPath(trimPathCopy, paint);
            } else if (currentLength + length < startLength || currentLength > endLength) {
                // Do nothing
            } else if (currentLength + length <= endLength && startLength < currentLength) {
                // Draw the whole segment.
                canvas.drawPath(trimPathCopy, paint);
            } else {
                // Draw a partial segment.
                float startValue;
                // Example: a path of length 100 at currentLength 100, with startLength 150 and
                // endLength 250, gets start (150−100)/100 = 0.5, and its end is 1 because 250 is
                // past 200.
                if (startLength < currentLength) {
                    startValue = 0;
                } else {
                    startValue = (startLength - currentLength) / length;
                }
                float endValue;
                if (endLength > currentLength + length) {
                    endValue = 1f;
                } else {
                    endValue = (endLength - currentLength) / length;
                }
                com.vivo.mobilead.lottie.utils.LottieUtils.applyTrimPathIfNeeded(trimPathCopy, startValue, endValue, 0f);
                canvas.drawPath(trimPathCopy, paint);
            }

            // The running length moves on even for paths that were skipped, so later paths are
            // still matched against the right part of the total.
            currentLength += length;
        }
        LottieTrace.endSection(closeLayerName);
    }

    /**
     * Only opacity, stroke width and color filter are handled; any other property is ignored.
     * Opacity and width callbacks are set on the existing animations, while a color filter
     * callback is wrapped in a new animation that is listened to and added to the layer.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> void addValueCallback(T property, com.vivo.mobilead.lottie.keyframe.LottieValueCallback<T> callback) {
        if (property == LottieProperty.OPACITY) {
            opacityAnimation.setValueCallback((com.vivo.mobilead.lottie.keyframe.LottieValueCallback<Integer>) callback);
        } else if (property == LottieProperty.STROKE_WIDTH) {
            widthAnimation.setValueCallback((com.vivo.mobilead.lottie.keyframe.LottieValueCallback<Float>) callback);
        } else if (property == LottieProperty.COLOR_FILTER) {
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new com.vivo.mobilead.lottie.animation.animator.ValueCallbackKeyframeAnimation<>((com.vivo.mobilead.lottie.keyframe.LottieValueCallback<ColorFilter>) callback);
                colorFilterAnimation.addUpdateListener(this);
                layer.addAnimation(colorFilterAnimation);
            }
        }
    }

    @Override
    public void resolveKeyPath(com.vivo.mobilead.lottie.model.KeyPath keyPath, int depth, List<com.vivo.mobilead.lottie.model.KeyPath> accumulator, com.vivo.mobilead.lottie.model.KeyPath currentPartialKeyPath) {
        // MiscUtils carries out the key path matching, with this object passed as the element.
        com.vivo.mobilead.lottie.utils.MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    /**
     * Pairs a list of paths with the trim path that applies to them; a null trimPath means the
     * paths are drawn untrimmed.
     */
    private static final class TrimPathGroup {
        private final List<PathContent> paths = new ArrayList<>();
        private final TrimPathContent trimPath;

        private TrimPathGroup(TrimPathContent trimPath) {
            this.trimPath = trimPath;
        }
    }
}
