package com.daldenix.util.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;

import com.daldenix.common.model.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <强>文件功能说明：</强> 图片相关的处理 
 */
public class ImageUtil {

    public static enum IMAGE_TYPE {
        PNG,
        JPG
    }

    public static enum POSITION {
        LEFT_TOP,
        RIGHT_TOP,
        LEFT_BOTTOM,
        RIGHT_BOTTOM
    };

    /**
     * @param context activity maybe used to insert into media store
     * @param bitmap
     * @param savePath
     * @param imageType
     * @return the path saved exactly
     * @throws IOException
     */
    public String saveImage(Context context, Bitmap bitmap, String savePath, IMAGE_TYPE imageType) throws IOException {
        StringBuffer photoNamePrefix = new StringBuffer("IMG_");
        photoNamePrefix.append(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        return saveImage(context, bitmap, savePath, photoNamePrefix.toString(), imageType);
    }

    public String saveImage(Context context, Bitmap bitmap, String savePath, String photoNamePrefix,
            IMAGE_TYPE imageType) throws IOException {
        File mediaStorageDir = new File(savePath);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                throw new IOException("failed to create directory");
            }
        }

        File pictureFile = null;
        Bitmap.CompressFormat compressFormat = null;
        switch (imageType) {
        case PNG:
            pictureFile = new File(mediaStorageDir.getPath() + File.separator + photoNamePrefix + ".png");
            compressFormat = Bitmap.CompressFormat.PNG;
            break;
        case JPG:
            compressFormat = Bitmap.CompressFormat.JPEG;
            pictureFile = new File(mediaStorageDir.getPath() + File.separator + photoNamePrefix + ".jpg");
            break;
        default:
            break;
        }
        if (null == compressFormat) {
            throw new IOException("image_type is not true");
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictureFile);
            bitmap.compress(compressFormat, 80, fos);
            fos.flush();
        } finally {
            if (fos != null) {
                fos.close();
            }
        }

        // notify system about new photo created
        Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        long dateTaken = System.currentTimeMillis();
        ContentValues values = new ContentValues(5);
        values.put(ImageColumns.TITLE, photoNamePrefix);
        values.put(ImageColumns.DISPLAY_NAME, photoNamePrefix);
        values.put(ImageColumns.DATE_TAKEN, dateTaken);
        if (imageType == IMAGE_TYPE.JPG) {
            values.put(ImageColumns.MIME_TYPE, "image/jpeg");
        } else {
            values.put(ImageColumns.MIME_TYPE, "image/png");
        }
        values.put(ImageColumns.DATA, pictureFile.toString());
        context.getContentResolver().insert(IMAGE_URI, values);

        return pictureFile.getPath();
    }

    /**
     * @param imagePath
     * @return the size
     */
    public Size getImageSize(String imagePath) {
        // get bitmap outside of memory(file too large leads to
        // OutOfMemoryError)
        BitmapFactory.Options options = new BitmapFactory.Options();
        // only get the size map to memory
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        return new Size(options.outWidth, options.outHeight);
    }
    
    public Size getImageSize(Resources resources, int resId) {
        // get bitmap outside of memory(file too large leads to
        // OutOfMemoryError)
        BitmapFactory.Options options = new BitmapFactory.Options();
        // only get the size map to memory
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);

        return new Size(options.outWidth, options.outHeight);
    }
    
    public Size getImageSizeFromAsset(Resources resources, String resFile) {
        // get bitmap outside of memory(file too large leads to
        // OutOfMemoryError)
        BitmapFactory.Options options = new BitmapFactory.Options();
        // only get the size map to memory
        options.inJustDecodeBounds = true;
        try (InputStream in = resources.getAssets().open(resFile)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new Size(options.outWidth, options.outHeight);
    }

    /**
     * @param image
     * @param w width scale
     * @param h height scale
     * @return scaled image
     */
    public Bitmap scaleImage(Bitmap image, float w, float h) {
        int oriWidth = image.getWidth();
        int oriHeight = image.getHeight();

        Matrix matrix = new Matrix();
        matrix.setScale(w, h);
        return Bitmap.createBitmap(image, 0, 0, oriWidth, oriHeight, matrix, true);
    }

    /**
     * combine two images to one
     * 
     * @param image
     * @param addition
     * @param position
     * @param paddingLR left and right
     * @param paddingTB top and bottom
     * @return the original image with the addition drawn on it
     */
    public Bitmap combineImage(Bitmap image, Bitmap addition, POSITION position, int paddingLR, int paddingTB,
            float interScale) {
        Matrix matrix = new Matrix();

        int oriWidth = image.getWidth();
        int oriHeight = image.getHeight();
        int addWidth = addition.getWidth();
        int addHeight = addition.getHeight();
        float wscale = 1.0f;

        // zoom the addition to {interScale(image.width)} of image.width
        int newWidth = addWidth;
        int newHeight = addHeight;
        if (interScale > 0) {
            wscale = oriWidth * interScale / addWidth;

            newWidth = (int) (addWidth * wscale);
            newHeight = (int) (addHeight * wscale);
        }

        // position of addition
        int x = 0, y = 0;
        paddingLR = (int) (paddingLR * wscale);
        paddingTB = (int) (paddingTB * wscale);
        switch (position) {
        case LEFT_TOP:
            x = paddingLR;
            y = paddingTB;
            break;
        case RIGHT_TOP:
            x = oriWidth - newWidth - paddingLR;
            y = paddingTB;
            break;
        case RIGHT_BOTTOM:
            x = oriWidth - newWidth - paddingLR;
            y = oriHeight - newHeight - paddingTB;
            break;
        case LEFT_BOTTOM:
            x = paddingLR;
            y = oriHeight - newHeight - paddingTB;
            break;
        default:
            break;
        }

        Canvas canvas = new Canvas(image);
        // if scale > 0, scale addition to wscale
        matrix.preScale(wscale, wscale);
        matrix.postTranslate(x, y);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(addition, matrix, paint);

        return image;
    }

}
