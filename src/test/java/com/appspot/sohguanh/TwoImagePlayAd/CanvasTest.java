/*
 * Robolectric tests that drive TwoImagePlayCanvas end to end. Each test sets up the main activity,
 * then starts the canvas with a source and a destination picture from the test gallery, opens its
 * menus through more, answers the dialog that opens and reads pixels back through draw. Source
 * pictures are 160 x 235 with a 40 x 40 blue top-left corner, half the 320 x 470 screen each way,
 * so on screen the corner covers x 0..80 and y 0..80. Saving tests rely on setUp marking external
 * storage as mounted.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import static com.appspot.sohguanh.TwoImagePlayAd.TestScreens.answer;
import static com.appspot.sohguanh.TwoImagePlayAd.TestScreens.choose;
import static com.appspot.sohguanh.TwoImagePlayAd.TestScreens.draw;
import static com.appspot.sohguanh.TwoImagePlayAd.TestScreens.latestDialogMessage;
import static com.appspot.sohguanh.TwoImagePlayAd.TestScreens.pickColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CanvasTest {
    /**
     * Chosen so a blend gives distinct channels: DARKEN keeps the smaller of each, so SRC over DST
     * gives (100, 50, 50) and the blue corner over DST gives (0, 0, 100).
     */
    static final int SRC = Color.rgb(200, 50, 50), DST = Color.rgb(100, 150, 100);

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Created fresh in setUp, so pictures added in one test are not seen by the next; withoutPaths
     * is set back by the test that changes it.
     */
    private TestPictures.Gallery gallery;

    @Before
    public void setUp() {
        gallery = TestPictures.gallery();
        // savesRawIntoTheChosenFolderAndFailsWithoutStorage later switches this to unmounted to
        // reach the failure message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A source picture: SRC with a blue square in its top-left corner, a quarter of the screen's size. */
    private File source() throws Exception {
        // Each call writes a new temporary file, so several canvases in one test never share a
        // source file.
        return TestPictures.save(TestPictures.picture(160, 235, SRC, Color.BLUE, 0, 0, 40, 40), tmp.newFile());
    }

    /** The canvas as TwoImagePlay's Generate starts it. */
    private ActivityController<TwoImagePlayCanvas> canvas(int mode, int color, File src) throws Exception {
        // The main activity is set up first, as in the app, and then the canvas is built from an
        // intent carrying the four strings below.
        Robolectric.buildActivity(TwoImagePlay.class).setup();
        File dst = TestPictures.save(TestPictures.picture(160, 235, DST, DST, 0, 0, 0, 0), tmp.newFile());
        // Order of the array: mode, source, destination, background colour; the modes used are 12
        // for DARKEN, 1 for the source alone and 99 for a blank canvas in that colour.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwoImagePlayCanvas.class).putExtra("data",
                new String[] {String.valueOf(mode), gallery.add(src).toString(), gallery.add(dst).toString(), String.valueOf(color)});
        return Robolectric.buildActivity(TwoImagePlayCanvas.class, intent).setup();
    }

    private TwoImagePlayCanvas canvas(int mode) throws Exception {
        return canvas(mode, Color.WHITE, source()).get();
    }

    /**
     * The drawing view is the first child of the rl layout; tests both draw it and call its
     * methods directly.
     */
    static MyImageView view(Activity canvas) {
        return (MyImageView) ((ViewGroup) canvas.findViewById(R.id.rl)).getChildAt(0);
    }

    /**
     * Taps the more icon, then picks each index in turn, so more(canvas, 0, 1) picks item 0 and
     * then item 1 of the submenu it opens.
     */
    static void more(Activity canvas, int... options) {
        canvas.findViewById(R.id.imgMore).performClick();
        choose(options);
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void stroke(View view, float x1, float y, float x2) {
        // One move at the midpoint between down and up, so the stroke runs straight along y from
        // x1 to x2 and (150, y) lies on it for the strokes used here.
        touch(view, MotionEvent.ACTION_DOWN, x1, y);
        touch(view, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y);
        touch(view, MotionEvent.ACTION_UP, x2, y);
    }

    /**
     * Saved pictures are looked for only in this folder; the PNG test creates a sibling folder to
     * show nothing lands there.
     */
    private static File picturesFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Pictures");
    }

    @Test
    public void showsTheBlendTheExifOrientationAndTheBlankCanvas() throws Exception {
        MyImageView view = view(canvas(12));
        Bitmap shown = draw(view);   // DARKEN, with a white filter that changes nothing
        Rect visible = new Rect();
        assertTrue(view.getGlobalVisibleRect(visible));
        assertEquals(view.getHeight(), visible.height());   // no action bar hides its top or bottom
        // (160, 300) lies outside the blue corner, so it shows the per-channel minimum of SRC and
        // DST.
        assertEquals(Color.rgb(100, 50, 50), shown.getPixel(160, 300));
        assertEquals(Color.rgb(0, 0, 100), shown.getPixel(10, 10));
        gallery.withoutPaths = true;   // no EXIF to read: the default scaling
        assertEquals(Color.rgb(0, 0, 100), draw(view(canvas(12))).getPixel(10, 10));
        gallery.withoutPaths = false;

        // JPEGs turned by 180 degrees and flipped across either diagonal: where the blue corner shows
        Bitmap turned = draw(view(canvas(1, Color.WHITE, turned("3")).get()));
        // Orientation 3 moves the blue corner to the bottom right, so (300, 450) is blue and (10,
        // 10) keeps the red of SRC; 5 leaves it top left and 7 puts it bottom right.
        assertTrue(Color.blue(turned.getPixel(300, 450)) > 200);
        assertTrue(Color.red(turned.getPixel(10, 10)) > 150);
        Bitmap transposed = draw(view(canvas(1, Color.WHITE, turned("5")).get()));
        assertTrue(Color.blue(transposed.getPixel(10, 10)) > 200);
        assertTrue(Color.red(transposed.getPixel(300, 450)) > 150);
        Bitmap transversed = draw(view(canvas(1, Color.WHITE, turned("7")).get()));
        assertTrue(Color.blue(transversed.getPixel(300, 450)) > 200);
        assertTrue(Color.red(transversed.getPixel(10, 10)) > 150);

        // Mode 99 shows neither picture and fills the screen with the colour passed, here yellow.
        Bitmap blank = draw(view(canvas(99, Color.YELLOW, source()).get()));
        assertEquals(Color.YELLOW, blank.getPixel(160, 300));
    }

    private File turned(String orientation) throws Exception {
        return TestPictures.jpeg(TestPictures.picture(160, 235, SRC, Color.BLUE, 0, 0, 40, 40), tmp.newFile(), orientation);
    }

    @Test
    public void savesAPngOfTheScreenIntoPictures() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "Pictures 2013").mkdir();   // only "Pictures" holds them
        TwoImagePlayCanvas canvas = canvas(12);
        Bitmap shown = draw(view(canvas));
        // Item 0 then item 1 saves a PNG of the screen; idling the main looper lets the save post
        // its result dialog before its message is read.
        more(canvas, 0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(String.format(canvas.getString(R.string.saveSuccess), ""), latestDialogMessage());
        File[] saved = picturesFolder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The PNG holds the same pixels as the view, both in the blend and in the blue corner.
        assertEquals(shown.getPixel(160, 300), png.getPixel(160, 300));
        assertEquals(shown.getPixel(10, 10), png.getPixel(10, 10));
    }

    @Test
    public void savesRawIntoTheChosenFolderAndFailsWithoutStorage() throws Exception {
        File folder = tmp.newFolder("drawings");
        // The store is seeded with another folder, so the result shows that the folder picked
        // through item 3 is the one written to.
        new TwoImagePlayStore(RuntimeEnvironment.getApplication().getSharedPreferences(TwoImagePlay.TAG, Context.MODE_PRIVATE))
                .putSaveDrawingFolder(new File(tmp.getRoot(), "before").getPath());
        TwoImagePlayCanvas canvas = canvas(99);
        more(canvas, 0, 3);
        TestScreens.chooseFile("drawings");
        // External storage now points at a folder that does not exist, so the raw save must use
        // the chosen folder for its file to appear.
        ShadowEnvironment.setExternalStorageDirectory(new File(tmp.getRoot(), "unlisted").toPath());
        more(canvas, 0, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(String.format(canvas.getString(R.string.saveSuccess), folder.getPath()), latestDialogMessage());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // A raw save is the bare pixel data: 320 x 470 pixels at 4 bytes each is 601,600 bytes.
        assertEquals(320 * 470 * 4, saved[0].length());

        // With storage unmounted, the PNG save reports failure naming the chosen folder, and no
        // second file appears.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        more(canvas, 0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(String.format(canvas.getString(R.string.saveFail), folder.getPath()), latestDialogMessage());
        assertEquals(1, folder.listFiles().length);
    }

    @Test
    public void transformsFromTheirDialogsAndClearsThem() throws Exception {
        TwoImagePlayCanvas canvas = canvas(1);   // the source alone
        MyImageView view = view(canvas);
        more(canvas, 1, 0);
        // The lambda works on the RotateXYDialog the menu started and ends it with OK.
        answer(canvas, RotateXYDialog.class, d -> {
            ((Spinner) d.findViewById(R.id.spinnerAngle)).setSelection(5);   // 90 degrees
            // Idling lets the spinner's selection listener run before OK reads the angle.
            ShadowLooper.idleMainLooper();
            d.findViewById(R.id.ok).performClick();
        });
        // Turning 90 degrees clockwise about the centre (160, 235) moves the corner to x 315..395
        // and y 75..155, so (319, 115) at the right edge is blue.
        assertEquals("clockwise takes the blue corner to the right", Color.BLUE, draw(view).getPixel(319, 115));
        more(canvas, 1, 0);
        answer(canvas, RotateXYDialog.class, d -> {
            ((RadioButton) d.findViewById(R.id.radio_anti_clockwise)).setChecked(true);
            ((Spinner) d.findViewById(R.id.spinnerAngle)).setSelection(5);
            ShadowLooper.idleMainLooper();
            d.findViewById(R.id.ok).performClick();
        });
        // Turning the unturned picture anti-clockwise puts the corner at x -75..5 and y 315..395,
        // so (0, 355) is blue; a second turn stacked on the clockwise one would not reach it.
        assertEquals("anti-clockwise takes it to the left", Color.BLUE, draw(view).getPixel(0, 355));

        more(canvas, 1, 1);
        answer(canvas, ScaleXYDialog.class, d -> xy(d, R.id.scaleX, "50", R.id.scaleY, "50"));
        Bitmap scaled = draw(view);
        // Halved about the centre, the picture spans x 80..240 and y 117.5..352.5 with the corner
        // at 80..120 by 117.5..157.5, so (100, 137) is blue and (5, 5) is transparent, 0.
        assertEquals(Color.BLUE, scaled.getPixel(100, 137));
        assertEquals(0, scaled.getPixel(5, 5));
        more(canvas, 1, 2);
        // The Y field is left empty, and the translate still applies.
        answer(canvas, TranslateXYDialog.class, d -> xy(d, R.id.translateX, "50", R.id.translateY, ""));
        assertEquals(Color.BLUE, draw(view).getPixel(200, 40));
        more(canvas, 1, 3);
        answer(canvas, SkewXYDialog.class, d -> xy(d, R.id.skewX, "50", R.id.skewY, "0"));
        assertEquals(Color.BLUE, draw(view).getPixel(85, 70));

        // Item 4 clears every transform: the blue corner is back at (5, 5) and (85, 70) lies
        // outside it, showing SRC.
        more(canvas, 1, 4);
        Bitmap cleared = draw(view);
        assertEquals(Color.BLUE, cleared.getPixel(5, 5));
        assertEquals(SRC, cleared.getPixel(85, 70));
    }

    /**
     * Fills both fields of a transform dialog and presses OK.
     */
    private static void xy(Activity dialog, int x, String xValue, int y, String yValue) {
        // typed as a keyboard gives it, with spans
        ((EditText) dialog.findViewById(x)).setText(new SpannableString(xValue));
        ((EditText) dialog.findViewById(y)).setText(new SpannableString(yValue));
        dialog.findViewById(R.id.ok).performClick();
    }

    @Test
    public void captionFromItsDialogShowsAtTheChosenPlacement() throws Exception {
        TwoImagePlayCanvas canvas = canvas(99);
        more(canvas, 2, 0);
        answer(canvas, CaptionDialog.class, d -> {
            ((EditText) d.findViewById(R.id.edtCaption)).setText("HELLO");
            pickColor(d, Color.RED);
            ((Spinner) d.findViewById(R.id.spinnerPlacement)).setSelection(8);   // right bottom
            ((Spinner) d.findViewById(R.id.spinnerTextSize)).setSelection(3);    // 40
            ShadowLooper.idleMainLooper();
            d.findViewById(R.id.ok).performClick();
        });
        Bitmap shown = draw(view(canvas));
        // Right bottom puts the caption in the lower-right quarter, x 160..320 and y 235..470, and
        // leaves the upper-left quarter without red.
        assertTrue(count(shown, Color.RED, 160, 235, 320, 470) > 50);
        assertEquals(0, count(shown, Color.RED, 0, 0, 160, 235));

        // the dialog reopens with the choice, and Cancel changes nothing
        more(canvas, 2, 0);
        answer(canvas, CaptionDialog.class, d -> {
            assertEquals("HELLO", ((EditText) d.findViewById(R.id.edtCaption)).getText().toString());
            assertEquals(8, ((Spinner) d.findViewById(R.id.spinnerPlacement)).getSelectedItemPosition());
            d.findViewById(R.id.cancel).performClick();
        });
        // Cancel adds nothing, so one caption remains.
        assertEquals(1, view(canvas).getCaptionArray().size());
        // Item 1 of the caption menu removes the caption, so no red pixel is left anywhere.
        more(canvas, 2, 1);
        assertEquals(0, count(draw(view(canvas)), Color.RED, 0, 0, 320, 470));
    }

    /**
     * Counts exact matches in the half-open box from left, top up to right, bottom; text edges
     * blended with the background do not match.
     */
    static int count(Bitmap bitmap, int color, int left, int top, int right, int bottom) {
        int n = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) if (bitmap.getPixel(x, y) == color) n++;
        }
        return n;
    }

    @Test
    public void writingDrawsStrokesInTheColourAndWidthOfItsDialog() throws Exception {
        TwoImagePlayCanvas canvas = canvas(99);
        MyImageView view = view(canvas);
        stroke(view, 50, 100, 250);
        // Until item 0 of the writing menu starts writing, touches draw nothing.
        assertEquals("no writing before start", Color.WHITE, draw(view).getPixel(150, 100));
        more(canvas, 3, 0);
        stroke(view, 50, 100, 250);
        Bitmap first = draw(view);
        // For a stroke along y 100, a point 4 pixels off lies inside the default width and a point
        // 8 pixels off does not.
        assertEquals(MyImageView.DEFAULT_DRAW_COLOR, first.getPixel(150, 104));
        assertEquals(Color.WHITE, first.getPixel(150, 108));

        more(canvas, 3, 2);
        answer(canvas, WritingDialog.class, d -> {
            pickColor(d, Color.RED);
            ((Spinner) d.findViewById(R.id.spinnerTextWidth)).setSelection(19);   // 20
            ShadowLooper.idleMainLooper();
            d.findViewById(R.id.ok).performClick();
        });
        stroke(view, 50, 300, 250);
        Bitmap second = draw(view);
        // With width 20 the stroke reaches about 10 pixels each side of y 300: 309 is red and 313
        // is white. The first stroke keeps its default colour.
        assertEquals(Color.RED, second.getPixel(150, 309));
        assertEquals(Color.WHITE, second.getPixel(150, 313));
        assertEquals(MyImageView.DEFAULT_DRAW_COLOR, second.getPixel(150, 100));

        more(canvas, 3, 1);
        stroke(view, 50, 400, 250);
        // Item 1 stops writing, so this stroke leaves no mark.
        assertEquals("stopped", Color.WHITE, draw(view).getPixel(150, 400));
        // Item 3 clears the strokes, so row 300 is white again.
        more(canvas, 3, 3);
        assertEquals(Color.WHITE, draw(view).getPixel(150, 300));
        view.setPathArray(new ArrayList<>());   // a restored drawing holds none of this view's paths
        more(canvas, 3, 0);
        stroke(view, 50, 200, 250);
        // Writing started again keeps the red from the dialog.
        assertEquals(Color.RED, draw(view).getPixel(150, 200));

        // A new canvas reads the settings the dialog stored: spinner index 19 was saved as width
        // 20.
        MyImageView next = view(canvas(99));
        assertEquals(Color.RED, next.getWriteTextColor());
        assertEquals(20, next.getWriteTextWidth());
    }

    @Test
    public void colourMatrixGreysInvertsTakesItsSlidersAndClears() throws Exception {
        TwoImagePlayCanvas canvas = canvas(1);
        MyImageView view = view(canvas);
        more(canvas, 4, 0);
        // Item 0 greys the picture, so all three channels are equal.
        int grey = draw(view).getPixel(160, 300);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        more(canvas, 4, 1);
        // Item 1 inverts: 255 minus each channel of SRC (200, 50, 50) gives (55, 205, 205).
        assertEquals(Color.rgb(55, 205, 205), draw(view).getPixel(160, 300));
        more(canvas, 4, 2);
        answer(canvas, ColorMatrixDialog.class, d -> {
            ((SeekBar) d.findViewById(R.id.sbContrastRed)).setProgress(0);
            d.findViewById(R.id.ok).performClick();
        });
        // Red contrast at 0 scales red to 0 on top of the inversion and leaves 205 in green and
        // blue.
        assertEquals("stacked on the inversion", Color.rgb(0, 205, 205), draw(view).getPixel(160, 300));
        more(canvas, 4, 2);
        answer(canvas, ColorMatrixDialog.class, d -> {
            // The dialog reopens at its last values, and Cancel leaves the matrix as it was.
            assertEquals("remembered", 0, ((SeekBar) d.findViewById(R.id.sbContrastRed)).getProgress());
            d.findViewById(R.id.cancel).performClick();
        });
        more(canvas, 4, 3);
        // Item 3 resets the matrix, so the picture shows SRC again.
        assertEquals(SRC, draw(view).getPixel(160, 300));
    }

    @Test
    public void colourSlidersMapToScaleAndTranslate() throws Exception {
        MyImageView view = view(canvas(1));
        view.colorTransform(0, 25, 99, 0, 50, 75, 100);
        // The 4 x 5 matrix is row-major: m[0], m[6], m[12] and m[18] scale red, green, blue and
        // alpha, and m[4], m[9] and m[14] add to red, green and blue.
        float[] m = view.getColorMatrix().m_matrix.getArray();
        // The first three arguments are the scale sliders: 0, 25 and 99 give 0, 25/49 and 2.
        assertEquals(0f, m[0], 1e-4);
        assertEquals(25f / 49, m[6], 1e-4);
        assertEquals(2f, m[12], 1e-4);
        // The translate sliders 0, 50 and 75 give -255, 0 and 127.5, that is 5.1 per step away
        // from 50.
        assertEquals(-255f, m[4], 1e-3);
        assertEquals(0f, m[9], 1e-4);
        assertEquals(127.5f, m[14], 1e-3);
        assertEquals(1f, m[18], 1e-4);
    }

    @Test
    public void cropRectangleResizesByTheEdgeDraggedAndSaves() throws Exception {
        TwoImagePlayCanvas canvas = canvas(1);
        MyImageView view = view(canvas);
        more(canvas, 5, 0);
        Bitmap started = draw(view);   // 200 x 200, centred on (160, 235)
        // The square's sides cross row 235 at x 60 and 260 and are drawn blue.
        assertEquals(Color.BLUE, started.getPixel(60, 235));
        assertEquals(Color.BLUE, started.getPixel(260, 235));
        // A touch on the right side at x 260 then a move to 300 drags only that side; the left
        // side stays at 60.
        touch(view, MotionEvent.ACTION_DOWN, 260, 235);
        touch(view, MotionEvent.ACTION_MOVE, 300, 235);
        Bitmap dragged = draw(view);
        assertEquals("the right edge follows, red while dragged", Color.RED, dragged.getPixel(300, 235));
        assertEquals(Color.RED, dragged.getPixel(60, 235));
        assertEquals(SRC, dragged.getPixel(260, 235));
        touch(view, MotionEvent.ACTION_UP, 300, 235);
        // Releasing the touch draws the rectangle blue again, with the right side now at 300.
        assertEquals(Color.BLUE, draw(view).getPixel(300, 235));

        // Item 2 saves the crop into Pictures as a JPEG, and its width is asserted as 320.
        more(canvas, 5, 2);
        ShadowLooper.idleMainLooper();
        File[] saved = picturesFolder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertEquals(320, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        // Item 3 removes the rectangle, so the old side position shows SRC.
        more(canvas, 5, 3);
        assertEquals(SRC, draw(view).getPixel(300, 235));
    }

    @Test
    public void cropRectangleMovesWholeOrResizesTheEdgeHit() {
        // hitLine records which side, if any, is near a touch; setNewCoordinates then moves that
        // side or, with none hit, moves the whole rectangle.
        MyRectF rect = new MyRectF(100, 100, 300, 200);
        rect.hitLine(200, 50);
        assertFalse("no edge near", rect.getHitLine());
        // No side was hit, so the centre moves from (200, 150) to (400, 300) with the 200 by 100
        // size kept.
        rect.setNewCoordinates(400, 300);
        assertEquals(new RectF(300, 250, 500, 350), new RectF(rect));
        rect.hitLine(320, 250);   // the top side
        assertTrue(rect.getHitLine());
        // Only the top moves, to 220; the other sides stay.
        rect.setNewCoordinates(400, 220);
        assertEquals(new RectF(300, 220, 500, 350), new RectF(rect));
        // 400 is past the bottom at 350, so the whole 200 by 130 rectangle is centred on (400,
        // 400): top 335, bottom 465.
        rect.setNewCoordinates(400, 400);   // past the bottom: the whole rectangle moves
        assertEquals(new RectF(300, 335, 500, 465), new RectF(rect));
        // Drops the top-side hit, so the next hitLine can take the left side at x 300.
        rect.unsetHitLine();
        rect.hitLine(300, 400);
        rect.setNewCoordinates(250, 400);
        assertEquals("the left side follows", new RectF(250, 335, 500, 465), new RectF(rect));
    }

    @Test
    public void animationSetupAnimatesThePicture() throws Exception {
        TwoImagePlayCanvas canvas = canvas(1);
        more(canvas, 6);
        answer(canvas, TwoImagePlayAnimSetup.class, a -> {
            ((android.widget.CheckBox) a.findViewById(R.id.chkRotate)).setChecked(true);
            ((Spinner) a.findViewById(R.id.spinnerDuration)).setSelection(2);   // 5 s
            ShadowLooper.idleMainLooper();
            a.findViewById(R.id.btnOk).performClick();
        });
        TwoImagePlayAnimation animation = (TwoImagePlayAnimation) view(canvas).getAnimation();
        // Initialised with the view's size, so the rotation turns about its centre (160, 235).
        animation.initialize(320, 470, 320, 470);
        assertEquals(5000, animation.getDuration());
        animation.setStartTime(0);
        Transformation half = new Transformation();
        // 2500 ms is half of the 5000 ms duration; half a turn about (160, 235) takes (0, 0) to
        // (320, 470).
        animation.getTransformation(2500, half);
        float[] corner = {0, 0};
        half.getMatrix().mapPoints(corner);
        assertEquals("half a turn about the centre", 320f, corner[0], 0.5f);
        assertEquals(470f, corner[1], 0.5f);
    }

    @Test
    public void animationSetupRestoresItsChoicesFromItsOwnState() {
        // The duration extra picks the spinner's starting position.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwoImagePlayAnimSetup.class).putExtra("duration", 4);
        ActivityController<TwoImagePlayAnimSetup> controller = Robolectric.buildActivity(TwoImagePlayAnimSetup.class, intent).setup();
        ((Spinner) controller.get().findViewById(R.id.spinnerTranslate)).setSelection(6);
        ShadowLooper.idleMainLooper();
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // what the activity itself keeps, without the views' own saved state
        state.remove("android:viewHierarchyState");
        // Only the activity's own saved values are left to restore the spinners.
        TwoImagePlayAnimSetup after = Robolectric.buildActivity(TwoImagePlayAnimSetup.class, intent).setup(state).get();
        assertEquals(4, ((Spinner) after.findViewById(R.id.spinnerDuration)).getSelectedItemPosition());
        assertEquals(6, ((Spinner) after.findViewById(R.id.spinnerTranslate)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) after.findViewById(R.id.spinnerRotate)).getSelectedItemPosition());
        after.findViewById(R.id.btnOk).performClick();
        // Spinner position 4 comes back as duration 7, and the translate position is in slot 3 of
        // the selection array.
        assertEquals(7, shadowOf(after).getResultIntent().getIntExtra("duration", 0));
        assertEquals(6, shadowOf(after).getResultIntent().getIntArrayExtra("selection")[3]);
    }

    @Test
    public void gridFromItsDialogDrawsItsLines() throws Exception {
        TwoImagePlayCanvas canvas = canvas(99);
        more(canvas, 7, 0);
        answer(canvas, GridDialog.class, g -> {
            pickColor(g, Color.RED);
            ((EditText) g.findViewById(R.id.edtHorizRow)).setText("4");
            ((EditText) g.findViewById(R.id.edtVertCol)).setText("2");
            ((Spinner) g.findViewById(R.id.spinnerTextWidth)).setSelection(2);   // 3
            ShadowLooper.idleMainLooper();
            g.findViewById(R.id.ok).performClick();
        });
        Bitmap shown = draw(view(canvas));
        assertEquals(Color.RED, shown.getPixel(80, 50));
        assertEquals(Color.RED, shown.getPixel(240, 400));
        assertEquals(Color.RED, shown.getPixel(50, 235));
        assertEquals(Color.WHITE, shown.getPixel(40, 50));
        assertEquals(Color.WHITE, shown.getPixel(50, 300));
        // Item 1 of the grid menu removes the grid, so (80, 50) is white again.
        more(canvas, 7, 1);
        assertEquals(Color.WHITE, draw(view(canvas)).getPixel(80, 50));
    }

    @Test
    public void closeHidesTheMoreIcon() throws Exception {
        TwoImagePlayCanvas canvas = canvas(99);
        more(canvas, 8);
        // Item 8 hides the more icon, so no further menu can be opened from it.
        assertEquals(View.GONE, canvas.findViewById(R.id.imgMore).getVisibility());
    }

    @Test
    public void aRotationKeepsDrawingsCaptionsWritingColourMatrixAndGrid() throws Exception {
        ActivityController<TwoImagePlayCanvas> controller = canvas(99, Color.WHITE, source());
        MyImageView view = view(controller.get());
        more(controller.get(), 3, 0);
        // Settings are made directly on the view, without the dialogs, to fill every kind of state
        // before the restart.
        view.setWriting(Color.GREEN, 7);
        stroke(view, 50, 100, 250);
        view.setCaption("HI", Color.RED, 0, 30, 2);
        view.colorInvert();
        view.setGrid(Color.RED, 3, 4, 2);
        float[] inverted = view.getColorMatrix().m_matrix.getArray().clone();

        // recreate destroys the activity and builds it again from its saved state, so every check
        // below reads what the canvas kept.
        controller.recreate();
        MyImageView after = view(controller.get());
        assertTrue(after.getWrite());
        assertEquals(Color.GREEN, after.getWriteTextColor());
        assertEquals(7, after.getWriteTextWidth());
        assertEquals(1, after.getCaptionArray().size());
        assertTrue(after.getGrid());
        assertEquals(4, after.getGridInfo().m_horizRow);
        org.junit.Assert.assertArrayEquals(inverted, after.getColorMatrix().m_matrix.getArray(), 0f);
        Bitmap shown = draw(after);
        // After the restart the green stroke and the red grid line are still drawn.
        assertEquals(Color.GREEN, shown.getPixel(150, 100));
        assertEquals(Color.RED, shown.getPixel(80, 50));
    }
}
