/*
 * Checks CircularRevealFrameLayout on a live activity window, under native graphics so drawn
 * pixels can be read back. putOnScreen adds it to the first splash screen at 100x80 with a blue
 * full-size child and lays it out; each test then sets reveal info, a scrim or a centre drawable
 * and inspects getRevealInfo or a bitmap from draw. The tests expect the stored radius to be
 * capped at the distance to the farthest corner, and the cap to follow later layouts.
 */
package rich.wifiroutersetuppage.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.circularreveal.CircularRevealWidget.RevealInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ui.reveal.CircularRevealFrameLayout;

/**
 * The README's reveal example: a CircularRevealFrameLayout put on the app's first screen, blue
 * content, 100x80 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RevealTest {

    private CircularRevealFrameLayout reveal;

    @Before
    public void putOnScreen() {
        Activity screen = Launcher.firstSplash().get();
        reveal = new CircularRevealFrameLayout(screen);
        View content = new View(screen);
        content.setBackgroundColor(Color.BLUE);
        reveal.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        screen.addContentView(reveal, new FrameLayout.LayoutParams(100, 80));
        layOut(100, 80);
    }

    @Test
    public void revealReportsItsRadiusAndDrawsScrimAndCentreDrawableOverContent() {
        // A radius of 25 fits inside the view, so it is kept as given.
        reveal.setRevealInfo(new RevealInfo(30, 20, 25));
        assertEquals(25, reveal.getRevealInfo().radius, 0.001);
        // The corner furthest from (30, 20) is (100, 80).
        reveal.setRevealInfo(new RevealInfo(30, 20, 200));
        assertEquals(Math.hypot(70, 60), reveal.getRevealInfo().radius, 0.001);

        // 0x80FF0000 is half-alpha red in ARGB; over blue content it blends to about 128 red and
        // 127 blue, within 2.
        reveal.setScrimColor(0x80FF0000);
        ColorDrawable centre = new ColorDrawable(Color.GREEN);
        centre.setBounds(0, 0, 10, 10);
        reveal.setCenterDrawable(centre);
        Bitmap drawn = draw();
        // The 10x10 drawable is drawn centred on (30, 20), covering 25 to 35 by 15 to 25; (90, 70)
        // lies outside it, where only the scrim covers the content.
        assertEquals(Color.GREEN, drawn.getPixel(30, 20));
        int scrimmed = drawn.getPixel(90, 70);
        assertEquals(128, Color.red(scrimmed), 2);
        assertEquals(127, Color.blue(scrimmed), 2);
    }

    @Test
    public void transparentScrimAndNoRevealInfoLeaveTheContentAlone() {
        ColorDrawable centre = new ColorDrawable(Color.GREEN);
        centre.setBounds(0, 0, 10, 10);
        reveal.setCenterDrawable(centre);
        assertNull(reveal.getRevealInfo());
        // With no centre, the centre drawable is not drawn; the scrim starts transparent.
        assertEquals(Color.BLUE, draw().getPixel(5, 5));

        reveal.setRevealInfo(new RevealInfo(30, 20, 25));
        // Setting null clears the info, and drawing returns to the plain content.
        reveal.setRevealInfo(null);
        assertNull(reveal.getRevealInfo());
        assertEquals(Color.BLUE, draw().getPixel(5, 5));
    }

    @Test
    public void revealInfoIsCopiedInAndOut() {
        RevealInfo given = new RevealInfo(30, 20, 25);
        reveal.setRevealInfo(given);
        // Changing the given object, then the returned one, must leave the stored values as first
        // set.
        given.set(1, 2, 3);
        reveal.getRevealInfo().radius = 5;
        RevealInfo kept = reveal.getRevealInfo();
        assertEquals(30, kept.centerX, 0);
        assertEquals(20, kept.centerY, 0);
        assertEquals(25, kept.radius, 0);
    }

    @Test
    public void fullRevealFollowsTheViewsSize() {
        // 500 is capped to hypot(100, 80), about 128.06; after a 60x80 layout the cap becomes
        // hypot(60, 80), exactly 100.
        reveal.setRevealInfo(new RevealInfo(0, 0, 500));
        assertEquals(Math.hypot(100, 80), reveal.getRevealInfo().radius, 0.001);
        reveal.setLayoutParams(new FrameLayout.LayoutParams(60, 80));
        layOut(60, 80);
        assertEquals(100, reveal.getRevealInfo().radius, 0.001);
    }

    /**
     * Measures exactly at the given size and lays out from the origin, since the radius cap reads
     * the laid-out size.
     */
    private void layOut(int width, int height) {
        reveal.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        reveal.layout(0, 0, width, height);
    }

    /**
     * Draws into a fresh 100x80 ARGB bitmap, the full view size, so getPixel can read any point.
     */
    private Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        reveal.draw(new Canvas(bitmap));
        return bitmap;
    }
}
