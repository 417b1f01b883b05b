/*
 * Static helpers for Android bitmaps. Glide loads images into views, optionally cropped to a
 * circle. Bitmaps are written to external storage or to a given file, and files are read into byte
 * arrays. Bitmaps are shrunk either after decoding by exact scaling or while decoding through a
 * sample size, from a path or an asset. The methods share no state: compress calls log to report
 * its scaled result, and most I/O errors are printed and turned into a null or false return
 * instead of being thrown.
 */
package com.belvenia.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvenia.R;
import com.belvenia.base.util.helper.GlideCircleTransform;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    /**
     * Caches both the original and the transformed image on disk, so repeat loads of the same url
     * skip the network.
     */
    public static void loadImg(ImageView view,String url){
        Glide.with(view.getContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * Same as loadImg but crops through GlideCircleTransform, and shows the launcher icon when
     * loading fails.
     */
    public static void loadRoundImg(ImageView view,String url){
        Glide.with(view.getContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(view.getContext()))
                .error(R.mipmap.ic_launcher)
                .into(view);
    }

    /**
     * Writes bm as a JPEG at quality 100 into DCIM/Camera under external storage, overwriting any
     * file with the same name. It returns null only when the file cannot be opened; otherwise it
     * returns the path even if compress or close fails.
     */
    public static String saveFile(Bitmap bm, String name) {
        String root = Environment.getExternalStorageDirectory().toString();
        File file = new File(root + "/DCIM/Camera/");
        if (!file.exists()) {
            file.mkdirs();
        }
        File myCaptureFile = new File(root + "/DCIM/Camera/" + name);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // The result of compress is ignored, so a failed encode still yields a path.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        try {
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return myCaptureFile.getAbsolutePath();
    }

    /**
     * Returns the boolean from compress, or false when the file cannot be opened or the stream
     * fails to flush or close; a false returned from finally replaces an earlier true.
     */
    public static boolean saveFile(Bitmap bm, File file) {
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            String nam = file.getName();
            // Only a case-insensitive ".jpg" suffix selects JPEG, so "a.JPG" is JPEG while
            // "a.jpeg" and "a.png" stay PNG.
            if (nam != null && nam.toLowerCase().endsWith(".jpg")) {
                format = Bitmap.CompressFormat.JPEG;
            }
            return bm.compress(format, 100, bos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Reads the whole file in 1000-byte chunks; the stream is closed by try-with-resources, and
     * null is returned on any I/O error.
     */
    public static byte[] getBytes(File file) {
        try (FileInputStream fis = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            bos.close();
            byte[] buffer = bos.toByteArray();
            return buffer;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Logs width, height and in-memory byte count through MLog, so nothing is printed unless
     * C.DEBUG is set.
     */
    public static void log(Bitmap bmp) {
        String tag = "img";
        if (bmp != null && !bmp.isRecycled()) {
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            float size = bmp.getByteCount();
            String unit = "KB";
            size /= 1024f;
            // Example: 3,145,728 bytes becomes 3072 KB, which is at least 1024, so it is shown as
            // 3.00M.
            if (size >= 1024f) {
                unit = "M";
                size /= 1024f;
            }
            String msg = String.format("w:%d,h:%d,size:%.2f%s", w, h, size, unit);
            MLog.e(tag, msg);
        } else {
            MLog.e(tag, "img is null or recycled");
        }
    }

    /**
     * Fits img inside a w by w square while keeping its aspect ratio; w is reused to hold the new
     * width.
     */
    public static Bitmap compress(Bitmap img, int w) {
        long time = System.currentTimeMillis();
        Bitmap bmp;
        float wid = img.getWidth();
        float hei = img.getHeight();
        if (wid <= w && hei <= w) {
            bmp = Bitmap.createBitmap(img);
        } else {
            float scale1 = w / wid;
            float scale2 = w / hei;
            // Example: 2000x1000 with w 500 gives scales 0.25 and 0.5; the smaller one yields
            // 500x250, so both sides fit.
            float scale = Math.min(scale1, scale2);
            w = (int) (scale * wid);
            int h = (int) (scale * hei);
            bmp = Bitmap.createScaledBitmap(img, w, h, false);
            MLog.e("comppress", "time:" + (System.currentTimeMillis() - time) + ";");
            log(bmp);
        }
        return bmp;
    }

    /**
     * Decodes twice: the first pass reads only the dimensions, and the second decodes pixels with
     * a sample size chosen from them.
     */
    public static Bitmap compressFromPath(String imgPath, int targetSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        float wid = options.outWidth;
        float hei = options.outHeight;
        if (wid > targetSize || hei > targetSize) {
            int radioW = Math.round(wid / targetSize);
            int radioH = Math.round(hei / targetSize);
            // Example: 4000x3000 with targetSize 1000 gives ratios 4 and 3, and the smaller one,
            // 3, is used. 1200x300 gives 1 and 0, and a sample size of 0 or 1 means no
            // subsampling.
            int radio = Math.min(radioH, radioW);
            options.inSampleSize = radio;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        return bitmap;
    }

    /**
     * Returns null when the asset cannot be opened or BitmapFactory cannot decode it.
     */
    public static Bitmap bitmapFromAssets(Context context, String fileName) {
        Bitmap bitmap = null;
        try (InputStream in = context.getAssets().open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap bitmapFromAssetsWithRate(Context context, String fileName, float rate) {
        Bitmap bitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Math.round rounds half up, so a rate of 0.3 gives 3 and a rate of 2 gives round(0.5),
        // which is 1.
        opt.inSampleSize = Math.round(1 / rate); // a rate of 0.5 decodes the picture at half its size
        try (InputStream in = context.getAssets().open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in, null, opt);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
