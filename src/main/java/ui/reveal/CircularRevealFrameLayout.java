/*
 * Draws a FrameLayout through a CircularRevealHelper that this view passes itself to as the
 * RevealDelegate. The draw override calls only helper.drawReveal, and the layout's normal drawing
 * is reached through drawContent. The reveal info, scrim colour and centre drawable are forwarded
 * to the helper without being stored here.
 */
package ui.reveal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.design.circularreveal.CircularRevealWidget.RevealInfo;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content is drawn revealed in a circle by a CircularRevealHelper. The view's
 * own isOpaque answers the delegate's isOpaque.
 */
public class CircularRevealFrameLayout extends FrameLayout implements CircularRevealHelper.RevealDelegate {
    private final CircularRevealHelper helper;

    public CircularRevealFrameLayout(Context context) {
        this(context, null);
    }

    public CircularRevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helper is made in the constructor, before any draw can run, and the no-attrs
        // constructor also goes through here.
        helper = new CircularRevealHelper(this);
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw is not called here, so drawContent is the one route to the children's
        // drawing.
        helper.drawReveal(canvas);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // super.draw means FrameLayout's draw, not the override above, so this call does not loop
        // back into the helper.
        super.draw(canvas);
    }

    public void setRevealInfo(RevealInfo revealInfo) {
        helper.setRevealInfo(revealInfo);
    }

    public RevealInfo getRevealInfo() {
        return helper.getRevealInfo();
    }

    public void setScrimColor(int color) {
        helper.setScrimColor(color);
    }

    public void setCenterDrawable(Drawable drawable) {
        helper.setCenterDrawable(drawable);
    }
}
