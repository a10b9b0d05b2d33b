/*
 * Draws a view's content inside a circle, using one of three strategies chosen once from the
 * platform level. The owning view implements RevealDelegate and routes its drawing through
 * drawReveal. setRevealInfo stores the circle, and under the clip-path strategy also rebuilds the
 * path. Under the bitmap-shader strategy, buildBitmapShader must snapshot the content before any
 * circular clipping happens, and releaseBitmapShader drops the snapshot. A scrim colour and an
 * optional drawable centred on the circle are painted over the content.
 */
package ui.reveal;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.MathUtils;
import android.view.View;

import android.support.design.circularreveal.CircularRevealWidget.RevealInfo;

public final class CircularRevealHelper {
    private static final int BITMAP_SHADER = 0;

    private static final int CLIP_PATH = 1;

    private static final int DIRECT_DRAW = 2;

    /**
     * Tolerance that lets a radius just short of the furthest corner still count as full.
     */
    private static final float EPSILON = 0.0001f;

    /**
     * Set once in the static block and shared by every instance.
     */
    public static final int strategy;

    private View view;

    private Paint bitmapPaint;

    private Path revealPath;

    public Paint scrimPaint;

    private RevealInfo revealInfo;

    public Drawable centerDrawable;

    /**
     * True only while the snapshot is drawn, so the scrim and center drawable are kept out of the
     * bitmap.
     */
    private boolean building;

    /**
     * Under the bitmap-shader strategy, no clipping happens until a snapshot exists, so the
     * content is not drawn through an empty shader.
     */
    private boolean cacheReady;

    private RevealDelegate delegate;

    // How the reveal is drawn depends on what the platform level supports.
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            strategy = DIRECT_DRAW;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            strategy = CLIP_PATH;
        } else {
            strategy = BITMAP_SHADER;
        }
    }

    /**
     * The delegate is the view whose content is drawn. That view draws even without a background
     * of its own, and the scrim starts transparent.
     */
    public CircularRevealHelper(RevealDelegate delegate) {
        this.delegate = delegate;
        this.view = (View) delegate;
        this.view.setWillNotDraw(false);
        this.revealPath = new Path();
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.scrimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.scrimPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * Example: in a 100×200 view with the center at (0,0), the furthest corner is (100,200), so
     * the result is √50000 ≈ 223.6.
     */
    private float maxRevealRadius(RevealInfo revealInfo) {
        return MathUtils.distanceToFurthestCorner(revealInfo.centerX, revealInfo.centerY, 0, 0, view.getWidth(), view.getHeight());
    }

    private boolean shouldClip() {
        // A null or invalid reveal means the view is fully shown, so nothing is clipped.
        boolean revealed = revealInfo == null || revealInfo.isInvalid();
        if (strategy == BITMAP_SHADER) {
            return !revealed && cacheReady;
        } else {
            return !revealed;
        }
    }

    private boolean shouldDrawScrim() {
        // A fully transparent scrim is skipped rather than drawn.
        return !building && Color.alpha(scrimPaint.getColor()) != 0;
    }

    public final void buildBitmapShader() {
        if (strategy == BITMAP_SHADER) {
            building = true;
            cacheReady = false;
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();
            // Falls back to drawing into a new ARGB_8888 bitmap when the cache gives none. With a
            // zero width or height, no bitmap is made and the shader stays as it was, yet
            // cacheReady still becomes true.
            if (bitmap == null && view.getWidth() != 0 && view.getHeight() != 0) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            }
            if (bitmap != null) {
                bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            }
            building = false;
            cacheReady = true;
        }
    }

    public final void setScrimColor(int color) {
        scrimPaint.setColor(color);
        view.invalidate();
    }

    public final void drawReveal(Canvas canvas) {
        if (shouldClip()) {
            switch (strategy) {
                case BITMAP_SHADER:
                    // The shader samples the snapshot at view coordinates, so filling the circle
                    // paints exactly the content inside it.
                    canvas.drawCircle(revealInfo.centerX, revealInfo.centerY, revealInfo.radius, bitmapPaint);
                    if (shouldDrawScrim()) {
                        canvas.drawCircle(revealInfo.centerX, revealInfo.centerY, revealInfo.radius, scrimPaint);
                    }
                    break;
                case CLIP_PATH:
                    // The save count is restored so the clip does not carry over to the center
                    // drawable drawn afterwards.
                    int revealSaveCount = canvas.save();
                    canvas.clipPath(revealPath);
                    delegate.drawContent(canvas);
                    if (shouldDrawScrim()) {
                        canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), scrimPaint);
                    }
                    canvas.restoreToCount(revealSaveCount);
                    break;
                case DIRECT_DRAW:
                    // Under this strategy, this method draws content and scrim without a clip.
                    delegate.drawContent(canvas);
                    if (shouldDrawScrim()) {
                        canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), scrimPaint);
                    }
                    break;
                default:
                    throw new IllegalStateException("Unsupported strategy " + strategy);
            }
        } else {
            delegate.drawContent(canvas);
            if (shouldDrawScrim()) {
                canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), scrimPaint);
            }
        }
        // Centres the drawable on the reveal point. For example, 48×48 bounds at center (100,150)
        // translate to (76,126). Translating back leaves the canvas as it was.
        if (!building && centerDrawable != null && revealInfo != null) {
            Rect bounds = centerDrawable.getBounds();
            float left = revealInfo.centerX - bounds.width() / 2f;
            float top = revealInfo.centerY - bounds.height() / 2f;
            canvas.translate(left, top);
            centerDrawable.draw(canvas);
            canvas.translate(-left, -top);
        }
    }

    public final void setCenterDrawable(Drawable centerDrawable) {
        this.centerDrawable = centerDrawable;
        view.invalidate();
    }

    public final void setRevealInfo(RevealInfo revealInfo) {
        if (revealInfo == null) {
            this.revealInfo = null;
        } else {
            if (this.revealInfo == null) {
                this.revealInfo = new RevealInfo(revealInfo);
            } else {
                this.revealInfo.set(revealInfo.centerX, revealInfo.centerY, revealInfo.radius);
            }
            // A radius reaching the furthest corner is stored as unbounded.
            if (revealInfo.radius + EPSILON >= maxRevealRadius(revealInfo)) {
                this.revealInfo.radius = Float.MAX_VALUE;
            }
        }
        // Only the clip-path strategy reads revealPath. rewind clears it before the circle is
        // added again.
        if (strategy == CLIP_PATH) {
            revealPath.rewind();
            if (this.revealInfo != null) {
                revealPath.addCircle(this.revealInfo.centerX, this.revealInfo.centerY, this.revealInfo.radius, Path.Direction.CW);
            }
        }
        view.invalidate();
    }

    public final void releaseBitmapShader() {
        if (strategy == BITMAP_SHADER) {
            cacheReady = false;
            view.destroyDrawingCache();
            bitmapPaint.setShader(null);
            view.invalidate();
        }
    }

    /**
     * Returns a separate RevealInfo. An unbounded radius is replaced by the real distance to the
     * furthest corner, so callers always get a finite radius.
     */
    public final RevealInfo getRevealInfo() {
        if (revealInfo == null) {
            return null;
        }
        RevealInfo revealInfo = new RevealInfo(this.revealInfo);
        if (revealInfo.isInvalid()) {
            revealInfo.radius = maxRevealRadius(revealInfo);
        }
        return revealInfo;
    }

    public final boolean isOpaqueReveal() {
        // A clipped reveal leaves pixels outside the circle undrawn, so the result is opaque only
        // when nothing is clipped.
        return delegate.isOpaque() && !shouldClip();
    }

    /**
     * The constructor casts the delegate to View, so every implementer must also be a View.
     */
    interface RevealDelegate {
        void drawContent(Canvas canvas);

        boolean isOpaque();
    }
}
