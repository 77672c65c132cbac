package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.InputStream;

/**
 * The photo pickers' shared file and result: the camera writes into getTempFile (in the cache dir,
 * shared through the FileProvider's "cache" path), the gallery answers with a content URI.
 */
public final class ImagePicker {
    // Decoded photos are scaled down by powers of two until their longer side fits this.
    private static final int MAX_SIDE = 1280;

    public static File getTempFile(Context context) {
        // The name is fixed, so each camera photo overwrites the previous one.
        return new File(context.getCacheDir(), "camera_photo.jpg");
    }

    // The picked photo, upright, or null when the pick was cancelled or cannot be read.
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        File tempFile = getTempFile(context);
        // The camera returns no data (or only the URI it was given); the gallery returns its URI.
        Uri uri = intent == null || intent.getData() == null
                || intent.getData().toString().endsWith(tempFile.getName()) ? Uri.fromFile(tempFile) : intent.getData();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // This first pass reads only the image size, without allocating pixels.
            bounds.inJustDecodeBounds = true;
            // The stream is opened anew for each pass, because every decode consumes it.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // For example, 4000x3000: 4000 and 2000 exceed 1280, so inSampleSize becomes 4 and the
            // decode is about 1000x750.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // The decoder returns null when the data is not an image.
            if (bitmap == null) {
                return null;
            }
            int degrees;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                // Without an orientation tag this is 0, and the bitmap is returned as decoded.
                degrees = new ExifInterface(in).getRotationDegrees();
            }
            if (degrees == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
