package com.appspot.sohguanh.TwoImagePlayAd;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helpers: pictures made by the tests, a gallery (the device's MediaStore provider with its
 * _data column) that serves them as content URIs, and AsyncTasks run at once on the caller.
 */
final class TestPictures {

    /** What a device's gallery serves: picture rows by id, with the file path as _data. */
    public static class Gallery extends ContentProvider {
        final List<File> files = new ArrayList<>();
        final List<String> deleted = new ArrayList<>();
        /** Some providers leave _data empty. */
        boolean withoutPaths;

        Uri add(File file) {
            files.add(file);
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(files.size()));
        }

        private File file(Uri uri) {
            return files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {withoutPaths ? null : file(uri).getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            deleted.add(selection + " " + String.join(",", args));
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void runAsyncTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Gallery gallery() {
        runAsyncTasksAtOnce();
        return Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY).get();
    }

    /** A picture of one colour, with a rectangle of another at (left, top, right, bottom). */
    static Bitmap picture(int width, int height, int color, int inner, int left, int top, int right, int bottom) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) bitmap.setPixel(x, y, inner);
        }
        return bitmap;
    }

    static File save(Bitmap bitmap, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A JPEG of the bitmap whose EXIF tag says how to turn it upright. */
    static File jpeg(Bitmap bitmap, File file, String orientation) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
        exif.saveAttributes();
        return file;
    }

    private TestPictures() {
    }
}
