/*
 * Robolectric tests for the home screen activity TwoImagePlayMain. Each test builds a fresh
 * activity through start() and drives it by clicking views found by id. The tests check that the
 * three menu buttons launch their screens and that the info and help panels take the menu's place
 * and give it back. They also check that both banner slots alternate on a 15-second timer, which
 * runs when the main looper clock is advanced, and that MyRoundRectView sizes itself from screen
 * fractions and paints its label.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * setup() takes the activity through create, start, resume and visible, so views and click
     * listeners exist before a test touches them; each call gives a new instance with its own
     * queue of started intents.
     */
    private TwoImagePlayMain start() {
        return Robolectric.buildActivity(TwoImagePlayMain.class).setup().get();
    }

    @Test
    public void eachMenuButtonOpensItsScreen() {
        TwoImagePlayMain main = start();
        // The two arrays are paired by index: buttons[i] must launch screens[i].
        int[] buttons = {R.id.btnImagePlay, R.id.btnImageSchedule, R.id.btnImageScan};
        Class<?>[] screens = {TwoImagePlay.class, TwoImagePlaySchedule.class, TwoImagePlayScan.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the launch caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void infoAndHelpPanelsOpenAndCloseBackToTheMenu() {
        TwoImagePlayMain main = start();
        View menu = main.findViewById(R.id.llMain);
        // Each row holds the opening icon, the panel layout and the panel's text view; the loop
        // uses only the first two entries.
        int[][] panels = {{R.id.imgInfo, R.id.llInfo, R.id.txtInfo}, {R.id.imgHelp, R.id.llHelp, R.id.txtHelp}};
        for (int[] p : panels) {
            View panel = main.findViewById(p[1]);
            assertEquals(View.GONE, panel.getVisibility());
            main.findViewById(p[0]).performClick();
            assertEquals(View.VISIBLE, panel.getVisibility());
            assertEquals(View.GONE, menu.getVisibility());
            // The info icon stays disabled while either panel is showing, the help panel included.
            assertFalse(main.findViewById(R.id.imgInfo).isEnabled());
            panel.findViewById(R.id.btnClose).performClick();
            assertEquals(View.GONE, panel.getVisibility());
            assertEquals(View.VISIBLE, menu.getVisibility());
            // Closing a panel re-enables the icons; the help icon is checked after each panel, the
            // info panel included.
            assertTrue(main.findViewById(R.id.imgHelp).isEnabled());
        }
        // The texts are checked with contains rather than equals, so a panel's text may join
        // several string resources.
        String info = ((TextView) main.findViewById(R.id.txtInfo)).getText().toString();
        assertTrue(info.contains(main.getString(R.string.info_2)));
        String help = ((TextView) main.findViewById(R.id.txtHelp)).getText().toString();
        assertTrue(help.contains(main.getString(R.string.help_10)));
    }

    @Test
    public void adSlotsSwapTheirBannersEvery15Seconds() {
        TwoImagePlayMain main = start();
        ViewGroup top = main.findViewById(R.id.rlTop);
        ViewGroup bottom = main.findViewById(R.id.rlBottom);
        // The second banner in each slot is reached by position, as child 1 of its row layout.
        View google = main.findViewById(R.id.adView), adcash = top.getChildAt(1);
        View smaato = main.findViewById(R.id.adView2), appBrain = bottom.getChildAt(1);
        assertEquals(View.VISIBLE, google.getVisibility());
        assertEquals(View.GONE, adcash.getVisibility());
        // Advancing the clock 15 seconds runs the timer once: the top slot flips from adView to
        // its second child, and the bottom slot from adView2 to its second child.
        ShadowLooper.idleMainLooper(15, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, google.getVisibility());
        assertEquals(View.VISIBLE, adcash.getVisibility());
        assertEquals(View.GONE, smaato.getVisibility());
        assertEquals(View.VISIBLE, appBrain.getVisibility());
        // A second 15 seconds flips both slots back, so the timer keeps repeating rather than
        // firing only once.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.VISIBLE, google.getVisibility());
        assertEquals(View.VISIBLE, smaato.getVisibility());
    }

    @Test
    public void roundRectViewMeasuresToItsScreenFractionsAndDrawsItsLabel() {
        TwoImagePlayMain main = start();
        WindowManager wm = (WindowManager) main.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        MyRoundRectView view = new MyRoundRectView(main, "Label", 0.5f, 0.25f, wm);
        // measure(0, 0) passes UNSPECIFIED specs of size zero, so the size comes from the view's
        // own fractions: on a 480 x 800 display, 0.5 and 0.25 would give 240 x 200.
        view.measure(0, 0);
        assertEquals((int) Math.floor(0.5f * metrics.widthPixels), view.getMeasuredWidth());
        assertEquals((int) Math.floor(0.25f * metrics.heightPixels), view.getMeasuredHeight());
        // The view needs its bounds set before it can be drawn.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = TestScreens.draw(view);
        int dark = 0;
        // Walks the middle row and counts pixels whose red channel is under 100; the test takes
        // any such pixel as label ink.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (Color.red(bitmap.getPixel(x, bitmap.getHeight() / 2)) < 100) dark++;
        }
        assertTrue("label pixels drawn", dark > 0);
        // The centre pixel two rows below the top edge must not be fully transparent, so the
        // shape's fill reaches near the top.
        assertNotEquals(0, Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, 2)));

        // This two-argument constructor is the one layout inflation calls; with an empty attribute
        // set the view is laid out at a fixed 100 x 40 and must still paint.
        MyRoundRectView inflated = new MyRoundRectView(main, Robolectric.buildAttributeSet().build());
        inflated.measure(0, 0);
        inflated.layout(0, 0, 100, 40);
        assertNotEquals("as a layout inflates it", 0, Color.alpha(TestScreens.draw(inflated).getPixel(50, 2)));
    }
}
