/*
 * Downloads the PDF on a worker thread, then posts show to the UI thread, which adds one ImageView
 * per rendered page to llPages and writes a page count to tvStatus. When render throws, show falls
 * back to textOf. textOf scans the file's content streams, inflates those marked FlateDecode and
 * collects the strings of their text operators. Views are touched only from the UI thread.
 */
package com.elvidex.investo.investocafeapp.helpin_classes;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvidex.investo.investocafeapp.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

/**
 * Shows the PDF at the "PDF_URL" extra (title from the optional "PDF_TITLE"). A WebView cannot
 * show a PDF, so the file is downloaded into the cache and each page is drawn with PdfRenderer
 * into an ImageView; where no PDF engine is at hand the text of the pages is shown instead. Back
 * or Up closes the screen.
 */
public class PdfOnWebView extends AppCompatActivity {

    /**
     * Status line, which show ends with an error, a page count or the text-fallback label.
     */
    TextView tvStatus;
    LinearLayout llPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_on_web_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String title = getIntent().getStringExtra("PDF_TITLE");
        getSupportActionBar().setTitle(title != null ? title : "PDF");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvStatus = (TextView) findViewById(R.id.tv_pdf_status);
        llPages = (LinearLayout) findViewById(R.id.ll_pdf_pages);

        final String pdfUrl = getIntent().getStringExtra("PDF_URL");
        // Networking runs off the main thread, where Android refuses it, and the result comes back
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = download(pdfUrl);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the screen was closed during the download, the views are left alone.
                        if (!isFinishing()) {
                            show(file);
                        }
                    }
                });
            }
        }).start();
    }

    /** The downloaded file, or null when the address gives no file. */
    File download(String pdfUrl) {
        try {
            // Any failure, from a missing or malformed address to a timeout, lands in the catch
            // below and yields null.
            HttpURLConnection connection = (HttpURLConnection) new URL(pdfUrl).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Any status other than 200, such as 404 or 500, counts as no file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // A fixed name in the cache directory, so each download replaces the previous file.
            File file = new File(getCacheDir(), "shown.pdf");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    void show(File file) {
        if (file == null) {
            tvStatus.setText("Unable to open the PDF. Please try again.");
            return;
        }
        int pages;
        try {
            // Throwable, not just Exception, so that an Error from a missing class or native
            // library is caught too.
            pages = render(file);
        } catch (Throwable e) {
            // No PDF engine here (as on a plain JVM): show the text the pages hold instead.
            pages = 0;
            TextView text = new TextView(this);
            text.setPadding(24, 24, 24, 24);
            text.setText(textOf(file));
            llPages.addView(text);
        }
        // For example 1 gives 1 page and 3 gives 3 pages; 0, set by the fallback, gives the text
        // label.
        tvStatus.setText(pages == 1 ? "1 page" : pages > 1 ? pages + " pages" : "Text of the PDF");
    }

    /** Draws every page into an ImageView and answers the page count. */
    int render(File file) throws Exception {
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer renderer = new PdfRenderer(descriptor);
        int pages = renderer.getPageCount();
        int width = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < pages; i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            // Height keeps the page's aspect ratio with integer arithmetic: width 1080 and a 612
            // by 792 page give 1080 × 792 / 612 = 1397 pixels. The Math.max guards keep both the
            // divisor and the height at least 1.
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth())),
                    Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // PdfRenderer allows only one open page at a time, so each page is closed before the
            // next openPage.
            page.close();
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(bitmap);
            llPages.addView(imageView);
        }
        renderer.close();
        return pages;
    }

    /** The strings shown by the text operators (Tj, TJ) of the file's content streams, one a line. */
    static String textOf(File file) {
        StringBuilder out = new StringBuilder();
        try {
            byte[] data = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(data);
            in.close();
            // ISO-8859-1 maps each byte to one char and back, so compressed stream bytes survive
            // the round trip into inflate.
            String pdf = new String(data, "ISO-8859-1");
            // The look-behind stops the stream inside endstream from counting as the start of a
            // new stream.
            Matcher stream = Pattern.compile("(?<!end)stream\\r?\\n").matcher(pdf);
            // Group 1 is a parenthesised string before Tj; group 2 is the body of a bracketed
            // array before TJ. Backslash escapes may appear inside either.
            Pattern operator = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)\\s*Tj|\\[((?:\\\\.|[^\\]\\\\])*)\\]\\s*TJ");
            // Pulls each parenthesised string out of a TJ array and drops the spacing numbers
            // between them, so [(Hel) -20 (lo)] TJ yields Hello.
            Pattern string = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)");
            int from = 0;
            while (stream.find(from)) {
                int end = pdf.indexOf("endstream", stream.end());
                if (end < 0) {
                    break;
                }
                String content = pdf.substring(stream.end(), end);
                // The stream is inflated only when /FlateDecode appears after the nearest obj
                // before it, that is, inside this object's dictionary. For 5 0 obj << /Filter
                // /FlateDecode >> stream, the filter index is the larger.
                if (pdf.lastIndexOf("/FlateDecode", stream.start()) > pdf.lastIndexOf("obj", stream.start())) {
                    try {
                        content = inflate(content.getBytes("ISO-8859-1"));
                    } catch (Exception e) {
                        // A stream that fails to inflate contributes no text.
                        content = "";
                    }
                }
                Matcher m = operator.matcher(content);
                while (m.find()) {
                    if (m.group(1) != null) {
                        out.append(unescape(m.group(1)));
                    } else {
                        Matcher parts = string.matcher(m.group(2));
                        while (parts.find()) {
                            out.append(unescape(parts.group(1)));
                        }
                    }
                    out.append('\n');
                }
                from = end + "endstream".length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a failure the text collected so far is still returned; trim drops the final
        // newline.
        return out.toString().trim();
    }

    static String inflate(byte[] data) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            // Ends the loop when no output comes because input ran out or a preset dictionary is
            // needed, so a truncated stream returns its partial text instead of looping forever.
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), "ISO-8859-1");
    }

    static String unescape(String text) {
        // Only a backslash before (, ) or another backslash is removed, so a\(b\) becomes a(b);
        // other escapes such as \n stay as written.
        return text.replaceAll("\\\\([()\\\\])", "$1");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen directly, the same result as Back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
