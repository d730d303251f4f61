/*
 * Calls UploadOSSHelper, ImageCompressUtils and BaiduocrHttp directly, with files in the app cache
 * and a MockWebServer, then waits by polling. Dart.idle also drains the main looper; a plain sleep
 * is used where replies come on OkHttp's threads.
 */
package com.pelmeria.camera.oss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.owner.linghao.Dart;
import com.pelmeria.camera.oss.http.OCRBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** UploadOSSHelper, ImageCompressUtils and BaiduocrHttp, called as their callers would. */
@RunWith(RobolectricTestRunner.class)
public class OssToolsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Random noise from a fixed seed barely compresses, so a 700x700 image at quality 100 exceeds
     * 300 KB and is identical on every run.
     */
    private String jpeg(String name, int width, int height) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] noise = new int[width * height];
        Random random = new Random(7);
        for (int i = 0; i < noise.length; i++) {
            // Full alpha plus a random 24-bit color for each pixel.
            noise[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        bitmap.setPixels(noise, 0, width, 0, 0, width, height);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void imageCompress_reportsEveryPathOnce() throws Exception {
        String big = jpeg("big.jpg", 700, 700);
        String small = jpeg("small.jpg", 16, 16);
        // Guards the premise that the big file is over 300 KB; the test then expects only that
        // file to be replaced by a compressed copy, while the 16x16 path comes back unchanged.
        assertTrue(new File(big).length() > 300 * 1024);
        List<List<String>> reports = new ArrayList<>();

        ImageCompressUtils.getInstance().setCompressCallback(reports::add).startCompress(context, Arrays.asList(big, small));
        // Polls up to 100 times, 50 ms each, for the first report.
        for (int i = 0; i < 100 && reports.isEmpty(); i++) {
            Dart.idle(50);
        }
        // An extra 200 ms gives any second report time to arrive, so the size check below would
        // catch it.
        Dart.idle(200);

        assertEquals(1, reports.size());
        List<String> paths = reports.get(0);
        assertEquals(2, paths.size());
        assertTrue(paths.contains(small));
        // The two paths may come back in either order, so the compressed one is whichever is not
        // the small path.
        String compressed = paths.get(paths.indexOf(small) == 0 ? 1 : 0);
        // The compressed copy lives in a separate image directory and is smaller than its source.
        assertTrue(compressed, compressed.contains("/examplecorp/image/"));
        assertTrue(new File(compressed).length() < new File(big).length());
    }

    /** Records "ok|fail ossPath host" of each reply; replies arrive on OkHttp's threads. */
    private static BaiduocrHttp.HttpCallback ocrReplies(List<String> replies) {
        return new BaiduocrHttp.HttpCallback() {
            public void onSucess(OCRBean bean) {
                replies.add("ok " + bean.getOssPath() + " " + bean.getHost());
            }

            public void onFailure(OCRBean bean) {
                replies.add("fail " + bean.getOssPath());
            }
        };
    }

    @Test
    public void baiduOcr_overlappingRequestsKeepTheirOwnReplyAndBadBodiesFail() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        try {
            String ok = "{\"code\":\"00000000\",\"data\":{\"name\":\"n\"}}";
            // Both OK replies are held for 300 ms, so the first two requests are in flight
            // together even though setCallback is called on one shared instance.
            server.enqueue(new MockResponse().setBody(ok).setHeadersDelay(300, TimeUnit.MILLISECONDS));
            server.enqueue(new MockResponse().setBody(ok).setHeadersDelay(300, TimeUnit.MILLISECONDS));
            server.enqueue(new MockResponse().setResponseCode(502).setBody("<html>Bad Gateway</html>"));
            String url = server.url("/ocr").toString();
            List<String> first = Collections.synchronizedList(new ArrayList<>());
            List<String> second = Collections.synchronizedList(new ArrayList<>());
            List<String> third = Collections.synchronizedList(new ArrayList<>());

            // The second setCallback replaces the callback before the first reply arrives, yet
            // each request has to report only to its own list.
            BaiduocrHttp.getBaiduocrHttp().setCallback(ocrReplies(first)).getOcrInfo(context, "h1", url, "front", null);
            BaiduocrHttp.getBaiduocrHttp().setCallback(ocrReplies(second)).getOcrInfo(context, "h2", url, "back", null);
            for (int i = 0; i < 100 && (first.isEmpty() || second.isEmpty()); i++) {
                Thread.sleep(50);
            }
            // The third request is sent only after both replies have come, so it is the one that
            // gets the 502.
            BaiduocrHttp.getBaiduocrHttp().setCallback(ocrReplies(third)).getOcrInfo(context, "h3", url, "bad", null);
            for (int i = 0; i < 100 && third.isEmpty(); i++) {
                Thread.sleep(50);
            }

            // A successful reply reports the ossPath passed in and the host with a slash added;
            // the 502 with an HTML body reports failure.
            assertEquals(Arrays.asList("ok front h1/"), first);
            assertEquals(Arrays.asList("ok back h2/"), second);
            assertEquals(Arrays.asList("fail bad"), third);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void uploadOssHelper_uploadsInOrderAndSplitsResults() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        try {
            // The first upload gets a 204 and the second a 403.
            server.enqueue(new MockResponse().setResponseCode(204));
            server.enqueue(new MockResponse().setResponseCode(403));
            OSSDatabean bean = new OSSDatabean();
            bean.setHost(server.url("/oss").toString());
            bean.setAccessId("AK");
            bean.setPolicy("POL");
            bean.setSignature("SIG");
            bean.setKeys(new ArrayList<>(Arrays.asList("k/one", "k/two")));
            String one = jpeg("one.jpg", 8, 8);
            String two = jpeg("two.jpg", 8, 8);
            bean.setLocalPath(new ArrayList<>(Arrays.asList(one, two)));
            List<List<String>> results = new ArrayList<>();

            // The callback receives the keys of the uploads that succeeded, the local paths of
            // those that failed, and the host.
            UploadOSSHelper.getInstance().creat(bean, context).setCallBack((sucess, failure, host) -> {
                results.add(sucess);
                results.add(failure);
            }).doUpload();
            for (int i = 0; i < 100 && results.isEmpty(); i++) {
                Dart.idle(50);
            }

            // The 403 puts the second file's local path in the failures, not its key.
            assertEquals(Arrays.asList("k/one"), results.get(0));
            assertEquals(Arrays.asList(two), results.get(1));
            // Uploads arrive in list order, one request per file.
            assertTrue(server.takeRequest().getBody().readUtf8().contains("k/one"));
            assertTrue(server.takeRequest().getBody().readUtf8().contains("k/two"));
        } finally {
            server.shutdown();
        }
    }
}
