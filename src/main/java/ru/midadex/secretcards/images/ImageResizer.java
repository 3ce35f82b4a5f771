/*
 * Turns picture files into the Base64 text cards store, and back. encodeImageToBase64 shrinks and
 * recompresses a picture, decodeBase64ToBitmap reverses the Base64, and encodeFileToBase64 stores
 * a file's bytes as they are. saveRotatedBitmap turns a bitmap, keeps the result in lastBitmap and
 * writes it to a fresh cache file from getTempPhotoFile.
 */
package ru.midadex.secretcards.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ru.midadex.secretcards.utilities.FileUtils;

/**
 * Card pictures are held as Base64 strings of JPEG pictures, scaled down so that the cards file
 * stays small.
 */
public class ImageResizer {

    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /** The bitmap that saveRotatedBitmap made last. */
    public Bitmap lastBitmap;

    public Bitmap decodeBase64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The picture at path, scaled down to at most MAX_SIDE a side and JPEG-compressed, as Base64. */
    public String encodeImageToBase64(String path, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode loads no pixels and only fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits. For a 4000x3000 photo the longer
        // side goes 4000, then 2000, then 1000, so inSampleSize is 4 and the bitmap decodes at
        // 1000x750, well under MAX_SIDE.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, jpeg);
        return Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT);
    }

    public String encodeFileToBase64(File file) {
        try {
            return Base64.encodeToString(FileUtils.readFileBytes(file), Base64.DEFAULT);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new empty file in the app's cache, or null when none can be made. */
    public File getTempPhotoFile(Context context) {
        try {
            // createTempFile puts a random part between prefix and suffix, so each call makes a
            // distinct file in the cache folder.
            return File.createTempFile("photo", ".jpg", context.getCacheDir());
        } catch (IOException e) {
            Log.d("Exception", e.toString());
            return null;
        }
    }

    /** Rotates the bitmap by degrees into lastBitmap and writes it to a new temporary JPEG file. */
    public File saveRotatedBitmap(Bitmap bitmap, Context context, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With filter on, the rotated copy is smoothed; a 90 or 270 degree turn swaps width and
        // height.
        lastBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        File file = getTempPhotoFile(context);
        try (OutputStream out = new FileOutputStream(file)) {
            lastBitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            // A write failure is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return file;
    }
}
