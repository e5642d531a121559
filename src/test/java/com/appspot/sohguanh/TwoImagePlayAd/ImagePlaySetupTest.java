/*
 * Robolectric tests for the TwoImagePlay setup screen and the MyColorChooser activity it opens.
 * Generate checks the source and then the destination, and otherwise starts TwoImagePlayCanvas
 * with a string array built from the mode, URIs and colour. Those choices are restored after a
 * rotation and in a fresh instance. The interstitial test relies on the static counters loadAdCnt
 * and loadAdTime, which are shared by every instance and reset before each test. TestScreens.pick
 * feeds a chooser result to a button, and latestDialogMessage reads the dialog the screen showed.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import static com.appspot.sohguanh.TwoImagePlayAd.TestScreens.latestDialogMessage;
import static com.appspot.sohguanh.TwoImagePlayAd.TestScreens.pick;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImagePlaySetupTest {

    /**
     * loadAdCnt and loadAdTime are static and shared by every TwoImagePlay instance, so each test
     * starts them at zero; the exact counts in the cap test depend on this.
     */
    @Before
    public void resetAdCounters() {
        TwoImagePlay.loadAdCnt = 0;
        TwoImagePlay.loadAdTime = 0;
    }

    @Test
    public void generateChecksSourceThenDestination() {
        TwoImagePlay play = Robolectric.buildActivity(TwoImagePlay.class).setup().get();
        // With nothing chosen, generate stops at the source check first and shows error1.
        play.findViewById(R.id.btnGenerate).performClick();
        assertEquals(play.getString(R.string.error1), latestDialogMessage());
        // Only the source is filled in with RESULT_OK, so the next generate fails the destination
        // check with error2.
        pick(play, R.id.btnSource, new Intent().setData(Uri.parse("content://media/external/images/media/1")), Activity.RESULT_OK);
        play.findViewById(R.id.btnGenerate).performClick();
        assertEquals(play.getString(R.string.error2), latestDialogMessage());
        // Both refusals only show a dialog; no canvas is launched.
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void generateStoresTheChoiceAndOpensTheCanvas() {
        ActivityController<TwoImagePlay> controller = Robolectric.buildActivity(TwoImagePlay.class).setup();
        TwoImagePlay play = controller.get();
        String src = "content://media/external/images/media/1", dst = "content://media/external/images/media/2";
        pick(play, R.id.btnSource, new Intent().setData(Uri.parse(src)), Activity.RESULT_OK);
        pick(play, R.id.btnDestination, new Intent().setData(Uri.parse(dst)), Activity.RESULT_OK);
        ((Spinner) play.findViewById(R.id.spinnerMode)).setSelection(12);
        // The spinner reports a selection through a posted callback, so the looper must run before
        // the choice is recorded.
        ShadowLooper.idleMainLooper();
        // The colour chooser hands back the colour as the result code, with cancel set to false in
        // the intent.
        pick(play, R.id.btnColorFilter, new Intent().putExtra("cancel", false), Color.RED);

        play.findViewById(R.id.btnGenerate).performClick();
        Intent canvas = shadowOf(play).getNextStartedActivity();
        assertEquals(TwoImagePlayCanvas.class.getName(), canvas.getComponent().getClassName());
        // The data array holds the mode position, source URI, destination URI and colour, all as
        // strings; Color.RED is 0xFFFF0000, so its entry is "-65536".
        assertArrayEquals(new String[] {"12", src, dst, String.valueOf(Color.RED)}, canvas.getStringArrayExtra("data"));

        // the choice comes back after a rotation and on the next start
        controller.recreate();
        assertEquals(dst, ((TextView) controller.get().findViewById(R.id.txtDestination)).getText().toString());
        // A separate new instance, not a recreation, still shows the source, mode and colour, so
        // the choice outlives any one instance.
        TwoImagePlay next = Robolectric.buildActivity(TwoImagePlay.class).setup().get();
        assertEquals(src, ((TextView) next.findViewById(R.id.txtSource)).getText().toString());
        assertEquals(12, ((Spinner) next.findViewById(R.id.spinnerMode)).getSelectedItemPosition());
        assertEquals(Color.RED, ((ColorDrawable) ((ImageView) next.findViewById(R.id.imgColorFilter)).getDrawable()).getColor());
    }

    @Test
    public void imageIsColorOpensABlankCanvasInThePickedColor() {
        TwoImagePlay play = Robolectric.buildActivity(TwoImagePlay.class).setup().get();
        ((CheckBox) play.findViewById(R.id.chkImageIsColor)).setChecked(true);
        pick(play, R.id.btnColorFilter, new Intent().putExtra("cancel", false), Color.GREEN);
        // a cancelled chooser keeps the colour picked before
        pick(play, R.id.btnColorFilter, new Intent().putExtra("cancel", true), 0);
        play.findViewById(R.id.btnGenerate).performClick();
        // In colour mode the first entry is "99" in place of a spinner position, and both URIs are
        // empty strings.
        assertArrayEquals(new String[] {"99", "", "", String.valueOf(Color.GREEN)},
                shadowOf(play).getNextStartedActivity().getStringArrayExtra("data"));
        TwoImagePlay next = Robolectric.buildActivity(TwoImagePlay.class).setup().get();
        // The checkbox state also comes back on the next start.
        assertTrue(((CheckBox) next.findViewById(R.id.chkImageIsColor)).isChecked());
    }

    @Test
    public void aboutShowsItsMessageAndExitCloses() {
        TwoImagePlay play = Robolectric.buildActivity(TwoImagePlay.class).setup().get();
        // Options item 0 shows the about message and item 1 finishes the activity; the exit button
        // finishes a second instance the same way.
        shadowOf(play).clickMenuItem(0);
        assertEquals(play.getString(R.string.aboutMsg), latestDialogMessage());
        shadowOf(play).clickMenuItem(1);
        assertTrue(play.isFinishing());
        TwoImagePlay other = Robolectric.buildActivity(TwoImagePlay.class).setup().get();
        other.findViewById(R.id.btnExit).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void interstitialsAreCappedAndSpacedAcrossInstances() {
        // The first setup loads one interstitial and stamps loadAdTime.
        Robolectric.buildActivity(TwoImagePlay.class).setup();
        assertEquals(1, TwoImagePlay.loadAdCnt);
        // Runs the posted work from the first load before the next instance starts.
        ShadowLooper.idleMainLooper();
        Robolectric.buildActivity(TwoImagePlay.class).setup();
        assertEquals("refused within the span", 1, TwoImagePlay.loadAdCnt);
        // Moves the stamp back by INTERSTITIAL_AD_SPAN minutes (N minutes is N x 60000 ms), so the
        // last load is a full span old and a new load is allowed.
        TwoImagePlay.loadAdTime -= TwoImagePlay.INTERSTITIAL_AD_SPAN * 60 * 1000L;
        Robolectric.buildActivity(TwoImagePlay.class).setup();
        assertEquals(2, TwoImagePlay.loadAdCnt);
        ShadowLooper.idleMainLooper();
        // With the count at INTERSTITIAL_AD_MAX and the stamp at 0, the span check passes, so only
        // the cap can refuse this load.
        TwoImagePlay.loadAdCnt = TwoImagePlay.INTERSTITIAL_AD_MAX;
        TwoImagePlay.loadAdTime = 0;
        Robolectric.buildActivity(TwoImagePlay.class).setup();
        assertEquals("refused past the cap", TwoImagePlay.INTERSTITIAL_AD_MAX, TwoImagePlay.loadAdCnt);
    }

    @Test
    public void colorChooserReturnsTheTappedSwatchOrCancel() {
        MyColorChooser chooser = Robolectric.buildActivity(MyColorChooser.class).setup().get();
        // The chooser builds its views in code: the content root's first child is a
        // RelativeLayout, and its second child is a ScrollView around a column of seven swatch
        // rows.
        RelativeLayout screen = (RelativeLayout) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout rows = (LinearLayout) ((ScrollView) screen.getChildAt(1)).getChildAt(0);
        assertEquals(7, rows.getChildCount());
        ((LinearLayout) rows.getChildAt(2)).getChildAt(0).performClick();
        assertEquals(Color.RED, ((ColorDrawable) chooser.m_selectedColorView.getDrawable()).getColor());
        // The view given id 2 in code holds the buttons in its third child: index 0 confirms and
        // index 1 cancels.
        LinearLayout buttons = (LinearLayout) ((LinearLayout) chooser.findViewById(2)).getChildAt(2);
        buttons.getChildAt(0).performClick();
        assertEquals(Color.RED, shadowOf(chooser).getResultCode());
        // A default of true makes this assertion fail if the extra is missing; the cancel check
        // below uses false for the same reason.
        assertFalse(shadowOf(chooser).getResultIntent().getBooleanExtra("cancel", true));

        MyColorChooser other = Robolectric.buildActivity(MyColorChooser.class).setup().get();
        ((LinearLayout) ((LinearLayout) other.findViewById(2)).getChildAt(2)).getChildAt(1).performClick();
        assertTrue(shadowOf(other).getResultIntent().getBooleanExtra("cancel", false));
    }
}
