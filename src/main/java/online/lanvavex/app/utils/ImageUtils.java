/*
 * Creates timestamped image files in the app's external storage and turns content Uris into
 * bitmaps. getPreviewImageFromUri produces a thumbnail. createScaledImageFile produces a
 * downscaled JPEG file by chaining getScaledBitmap, createFile and JPEG compression. Content is
 * opened through the context's content resolver. Decode failures come back as null (printed, or
 * logged to Crashlytics), while createScaledImageFile turns a null bitmap into an IOException
 * after deleting the empty file.
 */
package online.lanvavex.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {

    private final Context mContext;

    public ImageUtils(Context context) {
        mContext = context;
    }

    public File createFile(String format) throws IOException {
        return createFile(format, false);
    }

    /**
     * createTempFile inserts generated digits between the "IMG_<timestamp>_" prefix and the format
     * suffix, so two files created in the same second still get distinct names.
     */
    private File createFile(String format, boolean useCache) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";

        File storageDir;

        if (useCache) {
            storageDir = mContext.getExternalCacheDir();
        } else {
            storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }

        // If the chosen external directory is null, File.createTempFile falls back to the system
        // default temporary directory.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                format,         /* suffix */
                storageDir      /* directory */
        );

        KotlinUtils.log("creating temp file " + image.getAbsolutePath());

        // The file is removed only when the JVM terminates normally; callers must copy or use it
        // before then.
        image.deleteOnExit();

        return image;
    }

    public Bitmap getPreviewImageFromUri(Uri uri, int width, int height) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inPurgeable = true;
            o.inInputShareable = true;
            o.inDither = true;

            // Any failure while opening or decoding is caught below and reported as a null result.
            InputStream is = mContext.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(is,null,o);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // extractThumbnail scales and center-crops to exactly width by height.
            Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap, width, height);
            // The full-size decode is released once the thumbnail has been extracted.
            bitmap.recycle();
            return thumb;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public File createScaledImageFile(Uri uri, int maxDimension, int quality) throws IOException {
        return createScaledImageFile(uri, maxDimension, quality, false);
    }


    public File createScaledImageFile(Uri uri, int maxDimension, int quality, boolean useCache) throws IOException {

        // A null bitmap still gets a file created; the else branch closes and deletes that file
        // before throwing.
        Bitmap scaledBitmap = getScaledBitmap(uri, maxDimension);
        File file = createFile(".jpeg", useCache);
        FileOutputStream fileOutputStream = new FileOutputStream(file);

        if (scaledBitmap != null) {

            // quality is passed to the JPEG encoder, which accepts values from 0 to 100.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            fileOutputStream.close();
            file.delete();
            throw new IOException("Error while creating files from uri " + uri);
        }

        return file;
    }

    /**
     * width is the limit for the longer side of the image, not only for its horizontal size.
     */
    private Bitmap getScaledBitmap(Uri uri, int width) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inPurgeable = true;
            o.inInputShareable = true;
            o.inDither = false;

            InputStream is = mContext.getContentResolver().openInputStream(uri);

            if(is == null){
                return null;
            }

            Bitmap bitmap = BitmapFactory.decodeStream(is, null, o);

            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if(bitmap == null) return null;


            float scale = 1;

            // Square images count as portrait, so their height drives the scaling.
            boolean isPortrait = bitmap.getHeight() >= bitmap.getWidth();

            // The bitmap is returned unchanged only when both sides are below the limit; a side
            // equal to the limit still goes through the scaling code.
            if(bitmap.getHeight() < width && bitmap.getWidth() < width){
                // image is already smaller than needed
                return bitmap;
            }

            int scaledWidth = 0;
            int scaledHeight = 0;

            float testH = 0;
            float testW = 0;

            if(isPortrait){
                // With a limit of 600, separate x and y factors are derived through a truncated
                // integer width. Example: a 1200×1800 bitmap gives scale 3, scaledWidth 400, testH
                // 600/1800 and testW 400/1200, so the result is 400×600.
                if(width == 600){
                    scale = (float) bitmap.getHeight() / (float) width;

                    scaledWidth = (int) ((float) bitmap.getWidth() / scale);

                    testH = (float) width / (float) bitmap.getHeight();

                    testW = (float) scaledWidth / (float) bitmap.getWidth();

                }else{
                    // Other limits use one uniform factor. Example: limit 1000 on a 1200×1800
                    // bitmap gives 1000/1800 ≈ 0.556, about 667×1000. When the height equals the
                    // limit, scale stays 1.
                    if(width < bitmap.getHeight())  scale = (float) width / (float) bitmap.getHeight();
                }
            }else{
                if(width == 600){
                    scale = (float) bitmap.getWidth() / (float) width;

                    scaledHeight = (int) ((float) bitmap.getHeight() / scale);

                    testH = (float) scaledHeight / (float) bitmap.getHeight();

                    testW = (float) width / (float) bitmap.getWidth();

                }else {
                    // Same rule as the portrait branch, but driven by the width. Example: limit
                    // 1000 on 1800×1200 gives about 1000×667.
                    if(width < bitmap.getWidth()) scale = (float) width / (float) bitmap.getWidth();
                }
            }


            Matrix sampleMatrix = new Matrix();

            if(width != 600) {
                sampleMatrix.postScale(scale, scale);
            }
            else {
                sampleMatrix.postScale(testW, testH);
            }

            // Filtering is off, so pixels are sampled without smoothing.
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), sampleMatrix, false);

            // createBitmap can return the source bitmap itself when nothing changes, such as a
            // scale of 1; recycling it then would free the returned image.
            if (scaledBitmap != bitmap) {
                bitmap.recycle();
            }
            return scaledBitmap;

        } catch (Exception e) {
            // Any exception is logged to Crashlytics and reported as null. createScaledImageFile
            // then turns that null into an IOException.
            Crashlytics.logException(e);
            return null;
        }
    }
}
