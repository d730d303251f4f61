/*
 * Drives the OpeanCamera and OpeanAlbum channel methods end to end. Each test queues MockWebServer
 * replies in the order the app requests them: OSS parameters, object key, upload, then OCR. It
 * plays the camera, album or editor result back into MainFlutterActivity, then checks what reached
 * Dart and the recorded requests. The server answers strictly in enqueue order, so one extra or
 * missing request shifts every later reply.
 */
package com.pelmeria.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.owner.linghao.Dart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.plugins.ui.MainFlutterActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** OpeanCamera and OpeanAlbum through MainFlutterActivity, OSS and OCR on MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public class CameraFlowTest {
    /**
     * One server per test instance, started on a free loopback port in setUp and shut down in
     * tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private MainFlutterActivity main;

    @Before
    public void setUp() throws Exception {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // FileProvider keeps its roots in a static cache; each Robolectric test has a new data dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Clearing the cache makes FileProvider rebuild its roots from this test's directories on
        // the next lookup. Stale roots would map URIs to the paths of an earlier test.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        main = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds the arguments for both methods: the given type, a photo count of 2, server endpoints
     * for OSS parameters, object keys and OCR, and the token "tk", which later appears as the
     * Authorization header.
     */
    private Object args(String type) {
        return Dart.args("type", type, "photoNum", 2, "ossUrl", server.url("/param").toString(),
                "ossPath", server.url("/keys").toString(), "ocrUrl", server.url("/ocr").toString(), "token", "tk");
    }

    private void enqueue(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    private void enqueueParameters() {
        // A success reply with code "00000000" that carries the access id, signature, policy and
        // an upload host on this server, so the upload request also reaches MockWebServer.
        enqueue("{\"code\":\"00000000\",\"data\":{\"accessId\":\"AK\",\"signature\":\"SIG\",\"policy\":\"POL\",\"host\":\""
                + server.url("/oss") + "\"}}");
    }

    private static void writeJpeg(OutputStream out, int width, int height) throws Exception {
        try (out) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private File jpeg(String name) throws Exception {
        File file = new File(main.getCacheDir(), name);
        // Writes a 64x48 JPEG into the activity's cache and returns the file, for the album tests
        // to hand back as a picked photo.
        writeJpeg(new FileOutputStream(file), 64, 48);
        return file;
    }

    /** Plays CameraActivity and the system camera; returns what CameraActivity handed back. */
    private Intent playCamera(IntentForResult open, boolean take) throws Exception {
        Activity camera = Robolectric.buildActivity(CameraActivity.class, open.intent).setup().get();
        IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // When take is true, the photo is written where the capture intent's EXTRA_OUTPUT points,
        // as a camera app would. When it is false, nothing is written and the result is
        // RESULT_CANCELED.
        if (take) {
            // The app's FileProvider maps content://<authority>/cache/... to its cache dir.
            Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("com.owner.linghao.fileProvider", output.getAuthority());
            // For a URI path such as /cache/x.jpg, stripping "/cache/" leaves x.jpg, the name
            // inside the cache dir. The 320x240 size is what the crop check in the first test
            // depends on.
            writeJpeg(new FileOutputStream(new File(camera.getCacheDir(), output.getPath().substring("/cache/".length()))), 320, 240);
        }
        shadowOf(camera).receiveResult(capture.intent, take ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        // CameraActivity has to finish itself after the capture result, or the caller would never
        // receive its result.
        assertTrue(camera.isFinishing());
        Intent result = shadowOf(camera).getResultIntent();
        // The camera's result is replayed into MainFlutterActivity under the original request,
        // which either starts the upload chain or sends the cancel reply.
        shadowOf(main).receiveResult(open.intent, shadowOf(camera).getResultCode(), result);
        return result;
    }

    @Test
    public void opeanCamera_uploadsPhotoThenOcr() throws Exception {
        // Four replies in request order: OSS parameters, the object key prefix, a 204 for the
        // upload, and the OCR result.
        enqueueParameters();
        enqueue("{\"code\":\"00000000\",\"data\":{\"legalIdCardPhotoFontImgKey\":\"idcard/front/\"}}");
        server.enqueue(new MockResponse().setResponseCode(204));
        enqueue("{\"code\":\"00000000\",\"data\":{\"name\":\"张三\",\"num\":\"110101199001011234\"}}");

        Dart dart = Dart.call(main, "OpeanCamera", args("身份证正面"));
        IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), open.intent.getComponent().getClassName());
        // OpeanCamera with the ID-card front type starts CameraActivity under
        // StartRequestCode.ID_CARD.
        assertEquals(StartRequestCode.ID_CARD, open.requestCode);
        String path = playCamera(open, true).getStringExtra("imagePath");
        JSONObject reply = JSONObject.parseObject((String) dart.reply());

        Bitmap cropped = BitmapFactory.decodeFile(path);  // 16:9 out of 320x240
        // Keeping the width of 320 at 16:9 gives 320 * 9 / 16 = 180 rows, so the crop only cuts
        // the height.
        assertEquals(320, cropped.getWidth());
        assertEquals(180, cropped.getHeight());
        assertEquals("1", reply.getString("resultCode"));
        assertEquals("张三", reply.getString("name"));
        assertEquals("110101199001011234", reply.getString("idCode"));
        assertEquals(server.url("/oss") + "/", reply.getString("host"));
        String key = reply.getString("ossPath");
        // The object key is the server's prefix followed by "_android_" and a suffix.
        assertTrue(key, key.startsWith("idcard/front/_android_"));
        // takeRequest returns requests in arrival order: parameters, key, upload, then OCR.
        assertEquals("/param", server.takeRequest().getPath());
        assertEquals("tk", server.takeRequest().getHeader("Authorization"));
        String upload = server.takeRequest().getBody().readUtf8();
        // The multipart upload carries the key, together with the policy and signature from the
        // parameters reply.
        assertTrue(upload.contains(key) && upload.contains("POL") && upload.contains("SIG"));
        String ocr = server.takeRequest().getBody().readUtf8();
        // The OCR body carries type=1 and the full object URL, host plus key, encoded with
        // Uri.encode.
        assertTrue(ocr, ocr.contains("type=1") && ocr.contains(Uri.encode(server.url("/oss") + "/" + key)));
    }

    @Test
    public void opeanCamera_cancelledThenParameterFailure() throws Exception {
        // With nothing enqueued, a cancelled capture has to answer resultCode 0 without making any
        // network request.
        Dart cancelled = Dart.call(main, "OpeanCamera", args("身份证正面"));
        assertEquals(null, playCamera(shadowOf(main).getNextStartedActivityForResult(), false));
        assertEquals("{\"resultCode\":\"0\"}", cancelled.reply());

        // A parameters reply whose code is not "00000000" ends the flow with -1 before the key
        // request, so the server sees exactly one request.
        enqueue("{\"code\":\"40000000\",\"message\":\"denied\"}");
        Dart failed = Dart.call(main, "OpeanCamera", args("身份证背面"));
        playCamera(shadowOf(main).getNextStartedActivityForResult(), true);
        assertEquals("{\"resultCode\":\"-1\"}", failed.reply());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void opeanCamera_unreadableRepliesAndFailedUploadGiveMinusOne() throws Exception {
        // Three failures, each answered with -1: a parameters reply that is not JSON, a key reply
        // that is not JSON, and an upload that gets a 403 status.
        enqueue("<html>502 Bad Gateway</html>");
        Dart parameters = Dart.call(main, "OpeanCamera", args("身份证正面"));
        playCamera(shadowOf(main).getNextStartedActivityForResult(), true);
        assertEquals("{\"resultCode\":\"-1\"}", parameters.reply());

        enqueueParameters();
        enqueue("<html>502 Bad Gateway</html>");
        Dart keys = Dart.call(main, "OpeanCamera", args("身份证正面"));
        playCamera(shadowOf(main).getNextStartedActivityForResult(), true);
        assertEquals("{\"resultCode\":\"-1\"}", keys.reply());

        // The upload URL holds "204", but the status is 403.
        enqueue("{\"code\":\"00000000\",\"data\":{\"accessId\":\"AK\",\"signature\":\"SIG\",\"policy\":\"POL\",\"host\":\""
                + server.url("/oss204") + "\"}}");
        enqueue("{\"code\":\"00000000\",\"data\":{\"legalIdCardPhotoFontImgKey\":\"idcard/front/\"}}");
        server.enqueue(new MockResponse().setResponseCode(403));
        Dart upload = Dart.call(main, "OpeanCamera", args("身份证正面"));
        playCamera(shadowOf(main).getNextStartedActivityForResult(), true);
        assertEquals("{\"resultCode\":\"-1\"}", upload.reply());
        // The runs make 1, 2 and 3 requests; the run whose upload fails stops before any OCR
        // request.
        assertEquals(6, server.getRequestCount());
    }

    @Test
    public void opeanAlbum_orderPhotosUploadedAsList() throws Exception {
        enqueueParameters();
        // For order photos, the key reply's data is a plain string prefix, one reply per photo:
        // order/a for the first photo and order/b for the second.
        enqueue("{\"code\":\"00000000\",\"data\":\"order/a\"}");
        enqueue("{\"code\":\"00000000\",\"data\":\"order/b\"}");
        server.enqueue(new MockResponse().setResponseCode(204));
        server.enqueue(new MockResponse().setResponseCode(204));

        Dart dart = Dart.call(main, "OpeanAlbum", args("订单回单"));
        IntentForResult album = shadowOf(main).getNextStartedActivityForResult();
        // The order-receipt type opens the album under ORDER_ALBUM_P instead of the camera.
        assertEquals(StartRequestCode.ORDER_ALBUM_P, album.requestCode);
        ArrayList<Photo> photos = new ArrayList<>();
        for (String name : new String[]{"one.jpg", "two.jpg"}) {
            File file = jpeg(name);
            photos.add(new Photo(Uri.fromFile(file), file.getPath()));
        }
        // The album result comes back under the picker's result extra, with two Photo entries in
        // pick order.
        shadowOf(main).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));

        List<?> reply = (List<?>) dart.reply();
        // The reply is a list: the host with a trailing slash, then one key per photo in pick
        // order.
        assertEquals(3, reply.size());
        assertEquals(server.url("/oss") + "/", reply.get(0));
        assertTrue(((String) reply.get(1)).startsWith("order/a_android_"));
        assertTrue(((String) reply.get(2)).startsWith("order/b_android_"));
        // Skips the parameters request and the two key requests, so the next request is the first
        // upload.
        for (int i = 0; i < 3; i++) {
            server.takeRequest();
        }
        RecordedRequest first = server.takeRequest();
        assertTrue(first.getBody().readUtf8().contains("filename=\"one.jpg\""));
    }

    @Test
    public void opeanAlbum_idCardGoesThroughEditorThenOcr() throws Exception {
        // The same four-reply chain as the camera test, but the picked photo passes through the
        // editor before any upload.
        enqueueParameters();
        enqueue("{\"code\":\"00000000\",\"data\":{\"legalIdCardPhotoFontImgKey\":\"idcard/front/\"}}");
        server.enqueue(new MockResponse().setResponseCode(204));
        enqueue("{\"code\":\"00000000\",\"data\":{\"name\":\"李四\"}}");

        Dart dart = Dart.call(main, "OpeanAlbum", args("身份证正面"));
        IntentForResult album = shadowOf(main).getNextStartedActivityForResult();
        // The ID-card album type opens under ID_CARD_P, and its result starts the editor under
        // ID_CARD_C instead of an upload.
        assertEquals(StartRequestCode.ID_CARD_P, album.requestCode);
        File picked = jpeg("picked.jpg");
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(Uri.fromFile(picked), picked.getPath()));
        shadowOf(main).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));

        IntentForResult editor = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(StartRequestCode.ID_CARD_C, editor.requestCode);
        // The editor receives the picked file's URI in the image_uri extra.
        assertEquals(Uri.fromFile(picked), editor.intent.getParcelableExtra("image_uri"));
        File edited = jpeg("edited.jpg");
        // The editor's result names the saved file by path, and that file, not the picked one, is
        // what must be uploaded.
        shadowOf(main).receiveResult(editor.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_image_save_path", edited.getPath()));

        JSONObject reply = JSONObject.parseObject((String) dart.reply());
        assertEquals("李四", reply.getString("name"));
        // Skips the parameters and key requests to reach the upload.
        server.takeRequest();
        server.takeRequest();
        assertTrue(server.takeRequest().getBody().readUtf8().contains("filename=\"edited.jpg\""));
    }
}
