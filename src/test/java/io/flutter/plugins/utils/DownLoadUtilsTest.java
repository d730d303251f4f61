/*
 * Checks the DownloadFile channel method against a local MockWebServer. A successful signed
 * download is saved in zt3000 under the external Downloads folder and opens PdfWebviewActivity, a
 * server error replies resultCode -1, a file name with ../ gets neither a request nor a reply, and
 * a folder blocked by a plain file replies -1. All calls share one server whose queued responses
 * are used in order, so the assertions depend on the order of the calls.
 */
package io.flutter.plugins.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.EncryptUtils;
import com.owner.linghao.Dart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import io.flutter.plugins.PdfWebviewActivity;
import io.flutter.plugins.ui.MainFlutterActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** DownloadFile: signed GET saved under Downloads/zt3000/, then the PDF screen and the reply. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadUtilsTest {

    @Test
    public void downloadFile_savesSignedDownloadAndOpensPdf() throws Exception {
        // Marks external storage as mounted so the file goes to the external Downloads folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MockWebServer server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        try {
            MainFlutterActivity main = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
            // Responses are served in queue order: the first call gets the PDF body and the second
            // the 500.
            server.enqueue(new MockResponse().setBody("%PDF-1.4 policy"));
            server.enqueue(new MockResponse().setResponseCode(500));

            Dart ok = Dart.call(main, "DownloadFile", Dart.args("url", server.url("/file").toString(), "token", "tk",
                    "fileName", "policy.pdf", "encipherTime", "1", "tagSignKey", "k"));
            JSONObject reply = JSONObject.parseObject((String) ok.reply());
            assertEquals("1", reply.getString("resultCode"));
            File saved = new File(reply.getString("result"));
            assertEquals("zt3000", saved.getParentFile().getName());
            assertEquals(Environment.DIRECTORY_DOWNLOADS, saved.getParentFile().getParentFile().getName());
            assertEquals("%PDF-1.4 policy", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
            RecordedRequest request = server.takeRequest();
            assertEquals("tk", request.getHeader("Authorization"));
            // The signature must be the MD5 hex string of the fixed prefix, the request's own
            // timestamp header and the fixed suffix, so the check holds whatever the clock reads.
            assertEquals(EncryptUtils.encryptMD5ToString("DTNCAT" + request.getHeader("Terminal-Control-Tag-When") + "YOUR_SIGN_SALT"),
                    request.getHeader("Terminal-Control-Tag-Sign"));
            Intent pdf = shadowOf(main).getNextStartedActivity();
            assertEquals(PdfWebviewActivity.class.getName(), pdf.getComponent().getClassName());
            assertEquals(saved.getPath(), pdf.getStringExtra("url"));

            Dart error = Dart.call(main, "DownloadFile", Dart.args("url", server.url("/file").toString(), "token", "tk",
                    "fileName", "other.pdf"));
            // The second call, which gets the 500, replies -1.
            assertEquals("{\"resultCode\":\"-1\"}", error.reply());

            Dart climbing = Dart.call(main, "DownloadFile", Dart.args("url", server.url("/file").toString(), "token", "tk",
                    "fileName", "../../escaped.pdf"));
            // A name that climbs out with ../ gets no reply even after Dart.idle(300), the request
            // count stays at 2, and nothing is written two levels up.
            Dart.idle(300);
            assertTrue(climbing.replies.isEmpty());
            assertEquals(2, server.getRequestCount());
            assertFalse(new File(saved.getParentFile().getParentFile().getParentFile(), "escaped.pdf").exists());

            // a download folder that can't be made gets the failure reply
            File dir = saved.getParentFile();
            for (File file : dir.listFiles()) {
                file.delete();
            }
            // Replaces the zt3000 folder with a plain file of the same name so the folder cannot
            // be made; the file is deleted afterwards.
            assertTrue(dir.delete() && dir.createNewFile());
            Dart blocked = Dart.call(main, "DownloadFile", Dart.args("url", server.url("/file").toString(), "token", "tk",
                    "fileName", "third.pdf"));
            assertEquals("{\"resultCode\":\"-1\"}", blocked.reply());
            dir.delete();
        } finally {
            server.shutdown();
        }
    }
}
