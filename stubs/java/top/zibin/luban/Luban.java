// Stand-in for Luban (top.zibin.luban: not served by Maven Central), the image compression
// library. Does the real work: re-encodes each image as JPEG (Luban's sampling rule, quality 60,
// EXIF rotation applied) into the target dir off the main thread, and reports on the main thread.
// Images at or under ignoreBy KB, or refused by the filter, are passed through unchanged. Work runs
// on one background thread in load order; onStart, onSuccess and onError are posted to the main
// looper (under Robolectric: idle the main looper until the callback has come).
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Luban {

    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";
    private static final int QUALITY = 60;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "luban");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Random RANDOM = new Random();

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreBy = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        /** Adds an image file to compress. */
        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        /** Images at or under this many KB are not compressed. */
        public Builder ignoreBy(int size) {
            this.ignoreBy = size;
            return this;
        }

        /** Folder for the compressed files (default: the cache dir's luban_disk_cache). */
        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        /** Images the predicate refuses are passed through unchanged. */
        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses every loaded image off the main thread; one onStart and one result each. */
        public void launch() {
            final OnCompressListener l = listener;
            // Paths stay loaded, so a second launch compresses them again, unlike Luban, which
            // empties its list while launching; with nothing loaded no callback comes here, where
            // Luban calls onError.
            for (final String path : new ArrayList<>(paths)) {
                // All onStart calls are posted at once here, ahead of every result, unlike Luban,
                // which sends each one from the worker just before that image is compressed.
                post(() -> {
                    if (l != null) {
                        l.onStart();
                    }
                });
                EXECUTOR.execute(() -> {
                    try {
                        final File result = compressOne(path);
                        post(() -> {
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        });
                    } catch (final Throwable e) {
                        post(() -> {
                            if (l != null) {
                                l.onError(e);
                            }
                        });
                    }
                });
            }
        }

        private File compressOne(String path) throws IOException {
            if (TextUtils.isEmpty(path)) {
                throw new FileNotFoundException("empty image path");
            }
            File source = new File(path);
            if (!source.isFile()) {
                throw new FileNotFoundException(path);
            }
            if (predicate != null && !predicate.apply(path)) {
                return source;
            }
            if (ignoreBy > 0 && source.length() <= ((long) ignoreBy << 10)) {
                return source;
            }
            return compress(source, targetFile());
        }

        private File targetFile() throws IOException {
            File dir = TextUtils.isEmpty(targetDir)
                    ? new File(context.getCacheDir(), DEFAULT_DISK_CACHE_DIR)
                    : new File(targetDir);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            return new File(dir, System.currentTimeMillis() + "" + RANDOM.nextInt(1000) + ".jpg");
        }
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }

    private static File compress(File source, File target) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }
        options.inSampleSize = computeSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        int degrees = rotation(source);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("cannot encode " + source);
            }
        } catch (IOException e) {
            target.delete();
            throw e;
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    /** Luban's sample size for an image of the given size. */
    static int computeSize(int width, int height) {
        int srcWidth = width % 2 == 1 ? width + 1 : width;
        int srcHeight = height % 2 == 1 ? height + 1 : height;
        int longSide = Math.max(srcWidth, srcHeight);
        int shortSide = Math.min(srcWidth, srcHeight);
        float scale = (float) shortSide / longSide;
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide < 10240) {
                return 4;
            } else {
                return Math.max(1, longSide / 1280);
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            return Math.max(1, longSide / 1280);
        } else {
            return Math.max(1, (int) Math.ceil(longSide / (1280.0 / scale)));
        }
    }

    /** Clockwise rotation the image's EXIF orientation asks for (0 when none or unreadable). */
    private static int rotation(File source) {
        try {
            int orientation = new ExifInterface(source.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
