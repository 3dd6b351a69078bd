/*
 * Loads, rotates, rescales, re-encodes and saves JPEG images with Android's BitmapFactory, Matrix
 * and ExifInterface. Every decode goes through the getBitmap overloads, which use RGB_565 and
 * retry once at a smaller sample size after an OutOfMemoryError. The save paths decode the given
 * bytes, work out a rotation, turn the image upright with a Matrix, compress it back to JPEG at
 * quality 80 and overwrite the target file. Orientation comes from the file's EXIF tag, optionally
 * backed up by a landscape check. rotate90DegreesFile changes only that tag and leaves the pixels
 * as they are.
 */
package com.seltaren.eezyandroidlib.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.google.common.base.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapHelper {

    private static final Logger mLogger = Logger.getLogger(BitmapHelper.class);

    /**
     * Decodes data, rotates it by orientation and writes it over f as JPEG at quality 80. A null
     * orientation means it is read from f's EXIF, with landscape images assumed to need 90
     * degrees. Returns f itself.
     */
    public static File saveBitmap(final File f, final byte[] data, Integer orientation) throws IOException {
        Bitmap bmp = BitmapHelper.getBitmap(data);
        if (orientation == null) {
            // This reads f before it is overwritten below, so it only helps when f already holds
            // this image or one with a matching EXIF tag.
            orientation = getOrientationFromExif(bmp, f);
        }
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            // The true flag asks for filtering while rotating, and the result is a new bitmap that
            // replaces bmp.
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        }
        byte[] bos = BitmapHelper.getBitmapAsByteArray(bmp, true);
        // The pixels are already encoded into bos, so the bitmap is freed before the slower file
        // write.
        bmp.recycle();
        FileOutputStream fos = new FileOutputStream(f);
        try {
            fos.write(bos);
        } finally {
            fos.close();
        }
        return f;
    }

    /**
     * Decodes file downsampled to about width by height, then rotates it to match its EXIF
     * orientation.
     */
    public static Bitmap getScaledBitmap(final File file, int width, int height) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are loaded; this call only fills outWidth and
        // outHeight for calculateInSampleSize.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inPurgeable = false;
        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int orientation = getOrientationFromExif(file);
        // getOrientationFromExif returns only 0, 90, 180 or 270, so this branch runs for every
        // file, and a 0 rotation just yields a copy.
        if (orientation > -1) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        }
        return bmp;
    }

    private static Bitmap getScaledBitmap(Bitmap bmp, ImageView imageView) {
        return getScaledBitmap(bmp, imageView.getWidth(), imageView.getHeight());
    }

    /**
     * Round-trips bmp through a quality-80 JPEG so that BitmapFactory can apply a sample size to
     * it the same way as for a file.
     */
    private static Bitmap getScaledBitmap(Bitmap bmp, int width, int height) {
        byte[] data = BitmapHelper.getBitmapAsByteArray(bmp, true);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inPurgeable = true;
        bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return bmp;
    }

    public static Bitmap getBitmap(final String filename) {
        return getBitmap(new File(filename));
    }

    /**
     * Returns null when file is null or missing. Otherwise the bitmap is always passed through
     * createBitmap with the EXIF rotation, which is 0 when no tag is present.
     */
    public static Drawable getDrawableDataFile(final Context context,
                                               final File file) {
        BitmapDrawable bmp;
        if (file != null && file.exists()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(BitmapHelper.getOrientationFromExif(file));
            Bitmap rotateBmp = BitmapHelper.getBitmap(file);
            rotateBmp = Bitmap.createBitmap(rotateBmp, 0, 0, rotateBmp.getWidth(), rotateBmp.getHeight(), matrix,
                    true);
            bmp = new BitmapDrawable(context.getResources(), rotateBmp);
        } else {
            bmp = null;
        }
        return bmp;
    }

    /**
     * Decodes file in full at RGB_565. After an OutOfMemoryError it retries at a sample size of 3,
     * and if that also fails it returns null.
     */
    public static Bitmap getBitmap(final File file) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = false;
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmapOptions.inDither = false;
        bitmapOptions.inPurgeable = true;

        Bitmap bitmap = null;
        try {
            bitmap = getBitmap(file, bitmapOptions);
        } catch (OutOfMemoryError e) {
            try {
                // The same options object is reused, so only the sample size differs from the
                // first attempt.
                bitmapOptions.inSampleSize = 3;
                bitmap = getBitmap(file, bitmapOptions);
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    private static Bitmap getBitmap(File file, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private static Bitmap getRotateBitmap(File file) {
        Bitmap bmp = BitmapHelper.getBitmap(file);
        int orientation = getOrientationFromExif(file);
        if (orientation > -1) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        }
        return bmp;
    }

    /**
     * Behaves the same as saveBitmap: decode, rotate, compress at quality 80, overwrite file,
     * return file.
     */
    public static File saveRotatedBitmap(final File file, final byte[] data, Integer orientation) throws IOException {
        Bitmap bmp = BitmapHelper.getBitmap(data);
        if (orientation == null) {
            orientation = getOrientationFromExif(bmp, file);
        }
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        }
        byte[] bytearray = BitmapHelper.getBitmapAsByteArray(bmp, true);
        bmp.recycle();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(bytearray);
        } finally {
            fos.close();
        }
        return file;
    }

    /**
     * Maps the EXIF orientation tag to degrees. A missing tag, a flip or transpose value, or an
     * IOException all give 0.
     */
    private static int getOrientationFromExif(final File pFile) {
        int orientation = 0;
        try {
            final ExifInterface exif = new ExifInterface(pFile.getAbsolutePath());
            final int orientationTmp = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientationTmp) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
            }
        } catch (IOException e) {
            // The failure is only logged, so callers get 0 and go on without rotating.
            mLogger.error("Unable to get image exif orientation",
                    new PlatformException(CodeException.IO_ERROR,
                            "Unable to get image exif orientation", e));
        }
        return orientation;
    }

    /**
     * Falls back to 90 degrees when EXIF gives 0 but the image is wider than tall. For example, a
     * 4000x3000 image with no tag is rotated 90 degrees into portrait.
     */
    private static int getOrientationFromExif(Bitmap bmp, File file) {
        int orientation = BitmapHelper.getOrientationFromExif(file);
        if (orientation == 0 && bmp.getWidth() > bmp.getHeight()) {
            orientation = 90;
        }
        return orientation;
    }

    /**
     * Decodes bytes, which must be non-null, at RGB_565 with dithering on. After an
     * OutOfMemoryError it retries once at a sample size of 3, and returns null if that fails too.
     */
    public static Bitmap getBitmap(final byte[] bytes) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = false;
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmapOptions.inDither = true;

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bitmapOptions);
        } catch (OutOfMemoryError e) {
            try {
                bitmapOptions.inSampleSize = 3;
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bitmapOptions);
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Doubles the sample size while both halved dimensions, divided by it, stay above the request.
     * For example, a 4000x3000 image with 500x500 requested has halves of 2000x1500: 1 goes to 2,
     * then to 4, then 375 is not above 500, so the result is 4, which decodes to 1000x750. The
     * result is 1 when the image already fits.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both half height and half
            // width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Always compresses to JPEG at the bitmap's own size; resizeImage only picks quality 80 when
     * true and 100 when false.
     */
    public static byte[] getBitmapAsByteArray(final Bitmap bitmap, boolean resizeImage) {
        if (resizeImage) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            return outputStream.toByteArray();
        } else {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            return outputStream.toByteArray();
        }
    }

    public static BitmapDrawable getDrawableFromBitmap(final Context context, final Bitmap bitmap) {
        if (bitmap != null) {
            return new BitmapDrawable(context.getResources(), bitmap);
        } else {
            return null;
        }
    }


    /**
     * imgBytes must be non-null. The result is null when decoding fails, because
     * getDrawableFromBitmap passes a null bitmap on as null.
     */
    public static BitmapDrawable getBitmapDrawable(final Context context, final byte[] imgBytes) throws PlatformException {
        Preconditions.checkNotNull(imgBytes, "The argument 'imgBytes' can't be null.");
        final Bitmap bmpImgGed = getBitmap(imgBytes);
        return getDrawableFromBitmap(context, bmpImgGed);
    }

    /**
     * Advances the EXIF orientation tag by a quarter turn in place: 90 goes to 180, 180 to 270,
     * 270 to normal, and undefined or normal to 90. Other tag values are written back unchanged.
     * The pixel data is not touched, so only viewers that honour the tag show the turn.
     */
    public static File rotate90DegreesFile(File pFile) throws IOException {
        ExifInterface exif = new ExifInterface(pFile.getAbsolutePath());
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                orientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                orientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                orientation = ExifInterface.ORIENTATION_NORMAL;
                break;
            case ExifInterface.ORIENTATION_UNDEFINED:
            case ExifInterface.ORIENTATION_NORMAL:
                orientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
        }
        // ExifInterface stores the tag as text, and saveAttributes rewrites the file's metadata,
        // throwing IOException if that fails.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return pFile;
    }
}
