/*
 * Robolectric tests for the TwoImagePlayScan screen, the ImageScanService it starts, and the
 * ImageUtil blurness and brightness measures. Folders are written into the same shared preferences
 * the screen reads on setup, and the threshold and above/below option are entered on screen. Start
 * validates these inputs and, on success, shows a dialog and starts the service. Robolectric only
 * records that start, so scanOnce builds the service from the recorded intent and runs it. Copied
 * files are then read back from the destination folder.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import static com.appspot.sohguanh.TwoImagePlayAd.TestScreens.latestDialogMessage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.appspot.sohguanh.TwoImagePlayAd.service.ImageScanService;
import com.appspot.sohguanh.TwoImagePlayAd.utilities.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Uses the preferences file keyed by TwoImagePlay.TAG, which the scan screen reads on setup,
     * so folders stored here are the ones the screen starts with.
     */
    private final TwoImagePlayStore store = new TwoImagePlayStore(app.getSharedPreferences(TwoImagePlay.TAG, Context.MODE_PRIVATE));

    /** A hard-edged picture: black with one white pixel in the middle of each 3 x 3 block. */
    static Bitmap sharp() {
        Bitmap bitmap = TestPictures.picture(30, 30, Color.BLACK, Color.BLACK, 0, 0, 0, 0);
        // White goes at x and y = 1, 4, ..., 28, ten per axis, giving 100 white pixels;
        // getBlurness scores this picture 255.
        for (int x = 1; x < 30; x += 3) {
            for (int y = 1; y < 30; y += 3) bitmap.setPixel(x, y, Color.WHITE);
        }
        return bitmap;
    }

    /**
     * A single grey level has no edges; flat(90) scores 0.
     */
    static Bitmap flat(int grey) {
        return TestPictures.picture(30, 30, Color.rgb(grey, grey, grey), 0, 0, 0, 0, 0);
    }

    @Test
    public void aSelectedPictureShowsItsBlurnessAndAPreview() throws Exception {
        TestPictures.Gallery gallery = TestPictures.gallery();
        File picture = TestPictures.save(sharp(), tmp.newFile("sharp.png"));
        TwoImagePlayScan scan = Robolectric.buildActivity(TwoImagePlayScan.class).setup().get();
        // gallery.add gives a URI for the saved file, and pick hands it to the select-image
        // button's chooser with RESULT_OK.
        TestScreens.pick(scan, R.id.btnSelImage, new Intent().setData(gallery.add(picture)), Activity.RESULT_OK);
        ShadowLooper.idleMainLooper();
        // The threshold field is filled with the picture's blurness, 255 for sharp().
        assertEquals("255", ((TextView) scan.findViewById(R.id.txtThreshold)).getText().toString());
        Bitmap preview = ((BitmapDrawable) ((ImageView) scan.findViewById(R.id.imgSelImage)).getDrawable()).getBitmap();
        // The preview is scaled to the display width.
        assertEquals(scan.getWindowManager().getDefaultDisplay().getWidth(), preview.getWidth());

        // A 60 x 90 picture is saved as a JPEG with the helper's extra argument; the check below
        // needs the blue block at the top left of the preview.
        File transposed = TestPictures.jpeg(TestPictures.picture(60, 90, Color.RED, Color.BLUE, 0, 0, 20, 20), tmp.newFile("t.jpg"), "5");
        TestScreens.pick(scan, R.id.btnSelImage, new Intent().setData(gallery.add(transposed)), Activity.RESULT_OK);
        ShadowLooper.idleMainLooper();
        Bitmap upright = ((BitmapDrawable) ((ImageView) scan.findViewById(R.id.imgSelImage)).getDrawable()).getBitmap();
        assertTrue("the blue corner stays at the top left", Color.blue(upright.getPixel(5, 5)) > 200);
    }

    @Test
    public void startCopiesThePicturesAboveOrBelowTheThreshold() throws Exception {
        TestPictures.runAsyncTasksAtOnce();
        File src = tmp.newFolder("src"), dest = tmp.newFolder("dest");
        TestPictures.save(sharp(), new File(src, "sharp.png"));
        TestPictures.save(flat(128), new File(src, "flat.PNG"));
        // Text bytes under a .jpg name do not decode as a picture, and this file is never copied
        // in either pass.
        try (FileOutputStream out = new FileOutputStream(new File(src, "broken.jpg"))) {
            out.write("not a picture".getBytes());
        }
        store.putImageScanSourceFolder(src.getPath());
        store.putImageScanDestFolder(dest.getPath());

        TwoImagePlayScan scan = Robolectric.buildActivity(TwoImagePlayScan.class).setup().get();
        ((EditText) scan.findViewById(R.id.edtThreshold)).setText("100");
        scanOnce(scan);
        assertArrayEquals(new String[] {"sharp.png"}, dest.list());

        ((RadioButton) scan.findViewById(R.id.rdoLessThanThreshold)).setChecked(true);
        scanOnce(scan);
        String[] copied = dest.list();
        Arrays.sort(copied);
        assertArrayEquals(new String[] {"flat.PNG", "sharp.png"}, copied);
        // The below-threshold choice is stored as option 1, along with the threshold of 100.
        assertEquals(1, store.getImageScanOption());
        assertEquals(100, store.getImageScanThreshold());
    }

    /**
     * Clicks start, expects the confirmation dialog, then runs the recorded service start and
     * checks that the service stopped itself once its work on the main looper ran.
     */
    private void scanOnce(TwoImagePlayScan scan) {
        scan.findViewById(R.id.btnStartImageScan).performClick();
        assertEquals(scan.getString(R.string.image_scan_msg), latestDialogMessage());
        Intent started = shadowOf(scan).getNextStartedService();
        assertEquals(ImageScanService.IMAGE_SCAN_INTENT, started.getAction());
        // Builds the service from the recorded intent and delivers one start command with id 1.
        ImageScanService service = Robolectric.buildService(ImageScanService.class, started).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void startChecksFoldersAndThreshold() throws Exception {
        TwoImagePlayScan scan = Robolectric.buildActivity(TwoImagePlayScan.class).setup().get();
        scan.findViewById(R.id.btnStartImageScan).performClick();
        // The checks run in order: a missing source gives error5, then a missing destination gives
        // error6.
        assertEquals(scan.getString(R.string.error5), latestDialogMessage());
        store.putImageScanSourceFolder(tmp.getRoot().getPath());
        scan.findViewById(R.id.btnStartImageScan).performClick();
        assertEquals(scan.getString(R.string.error6), latestDialogMessage());
        // A destination that differs from the source only in letter case is refused with error7.
        store.putImageScanDestFolder(tmp.getRoot().getPath().toUpperCase());
        scan.findViewById(R.id.btnStartImageScan).performClick();
        assertEquals(scan.getString(R.string.error7), latestDialogMessage());
        store.putImageScanDestFolder(tmp.newFolder("dest").getPath());
        ((EditText) scan.findViewById(R.id.edtThreshold)).setText("");
        scan.findViewById(R.id.btnStartImageScan).performClick();
        assertEquals(scan.getString(R.string.error8), latestDialogMessage());
        // None of the refused clicks started the service.
        assertNull(shadowOf(scan).getNextStartedService());
    }

    @Test
    public void blurnessAndBrightnessRules() {
        // A flat picture scores 0 and sharp() scores 255; null gives -99 for both measures.
        assertEquals(0, ImageUtil.getBlurness(flat(90)));
        assertEquals(255, ImageUtil.getBlurness(sharp()));
        assertEquals(-99, ImageUtil.getBlurness(null));
        // Scaling flat(90) down to 2 x 2 makes it smaller than one 3 x 3 slice, and the result is
        // -63.
        assertEquals("smaller than one 3 x 3 slice", -63, ImageUtil.getBlurness(Bitmap.createScaledBitmap(flat(90), 2, 2, false)));
        // The brightness of a uniform grey equals its level, 128 here.
        assertEquals(128, ImageUtil.getBrightness(flat(128)));
        assertEquals(-99, ImageUtil.getBrightness(null));
    }
}
