// Stand-in for GlideBitmapPool (com.glidebitmappool: not served by Maven Central). A bounded pool:
// putBitmap keeps mutable bitmaps for reuse up to a byte budget, evicting (recycling) the least
// recently put ones; a bitmap that cannot be kept (immutable, recycled, or larger than the whole
// budget) is recycled at once. Callers must not touch a bitmap after putting it.
package com.glidebitmappool;

import android.graphics.Bitmap;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

public final class GlideBitmapPool {

    /** Byte budget of the pool (as the library's default). */
    static final long MAX_BYTES = 6L * 1024 * 1024;
    /** Most bitmaps kept at once. */
    static final int MAX_COUNT = 8;

    /**
     * Nothing here takes bitmaps back out, whereas the library's getBitmap hands them out for
     * reuse; here pooled bitmaps are only recycled on eviction.
     */
    private static final Deque<Entry> POOL = new ArrayDeque<>();
    private static long pooledBytes;

    private GlideBitmapPool() {
    }

    /** Hands a bitmap to the pool: kept for reuse if it fits, recycled otherwise. */
    public static synchronized void putBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        for (Entry e : POOL) {
            if (e.bitmap == bitmap) {
                return; // already pooled
            }
        }
        long size = bitmap.getAllocationByteCount();
        if (!bitmap.isMutable() || size > MAX_BYTES) {
            bitmap.recycle();
            return;
        }
        POOL.addLast(new Entry(bitmap, size));
        pooledBytes += size;
        Iterator<Entry> oldest = POOL.iterator();
        while ((pooledBytes > MAX_BYTES || POOL.size() > MAX_COUNT) && oldest.hasNext()) {
            Entry evicted = oldest.next();
            oldest.remove();
            pooledBytes -= evicted.size;
            evicted.bitmap.recycle();
        }
    }

    private static final class Entry {
        final Bitmap bitmap;
        final long size;

        Entry(Bitmap bitmap, long size) {
            this.bitmap = bitmap;
            this.size = size;
        }
    }
}
