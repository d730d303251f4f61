/*
 * Opens the file with PdfRenderer in onCreate and draws each page into a screen-wide bitmap. Each
 * bitmap is added as an ImageView to a vertical container. The renderer stays open as a field
 * until onDestroy closes it. On failure the error is only logged.
 */
package io.flutter.plugins;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.owner.linghao.R;

import java.io.File;

/**
 * Shows the local PDF of the "url" extra (a file path) page by page under a title bar with the
 * "titleName" extra and a back button.
 */
public class PdfWebviewActivity extends Activity {

    private PdfRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_webview);
        String title = getIntent().getStringExtra("titleName");
        String path = getIntent().getStringExtra("url");

        ((TextView) findViewById(R.id.pdf_title)).setText(title);
        findViewById(R.id.pdf_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showPdf(path);
    }

    /**
     * Renders every page to a bitmap as wide as the screen and stacks them in the scroll view. A
     * file that cannot be opened as a PDF leaves the message text in place.
     */
    private void showPdf(String path) {
        LinearLayout pages = findViewById(R.id.pdf_pages);
        TextView message = findViewById(R.id.pdf_message);
        try {
            // A null path makes new File throw. Like a missing or invalid file, it ends in the
            // catch, with the message left showing.
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            // The renderer takes over the descriptor, so closing the renderer in onDestroy also
            // closes the file.
            renderer = new PdfRenderer(descriptor);
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Keeps the page's aspect ratio, and the long product cannot overflow int. A 612 x
                // 792 page on a 1080 px screen gives 1080 * 792 / 612 = 1397 px.
                int height = (int) ((long) width * page.getHeight() / page.getWidth());
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // The new bitmap is transparent; white gives the page a paper background under the
                // rendered content.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows one open page at a time, so each page is closed before the
                // next is opened.
                page.close();
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                pages.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            // Also reached for a zero-page PDF, which leaves the container empty.
            message.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e("PdfWebviewActivity", "打开文件失败 : " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (renderer != null) {
            renderer.close();
        }
    }
}
