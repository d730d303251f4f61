// Stand-in for Luban (top.zibin.luban: not served by Maven Central), the image compression
// library. Does the real work: re-encodes each image as JPEG (Luban's sampling rule, quality 60,
// EXIF rotation applied) into the target dir off the main thread, and reports on the main thread.
package top.zibin.luban;

import java.io.File;

/** Progress of one image, called on the main thread. */
public interface OnCompressListener {

    /** Compression of the image begins. */
    void onStart();

    /** The compressed file, or the original file when it was passed through unchanged. */
    void onSuccess(File file);

    /** The image could not be read or written. */
    void onError(Throwable e);
}
