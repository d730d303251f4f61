// Stand-in for Luban (top.zibin.luban: not served by Maven Central), the image compression
// library. Does the real work: re-encodes each image as JPEG (Luban's sampling rule, quality 60,
// EXIF rotation applied) into the target dir off the main thread, and reports on the main thread.
package top.zibin.luban;

/** Decides per path whether an image is compressed (true) or passed through unchanged (false). */
public interface CompressionPredicate {
    boolean apply(String path);
}
