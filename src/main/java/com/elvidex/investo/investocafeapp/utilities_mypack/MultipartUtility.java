/*
 * Builds a multipart/form-data POST by writing each part straight into the connection's output
 * stream as it is added. The constructor sets up the connection and the boundary. addFormField and
 * addFilePart each write one boundary-delimited part. finish writes the closing delimiter, sends
 * the request and collects the reply. Everything goes through write, which opens the stream on its
 * first call, and finish closes both the stream and the connection, so an instance serves one
 * request only.
 */
package com.elvidex.investo.investocafeapp.utilities_mypack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data POST. Header fields must be added before the first part, since the body
 * is opened then; finish() returns the reply's lines and throws on a status other than 200.
 */
public class MultipartUtility {
    private static final String LINE_FEED = "\r\n";
    /**
     * The boundary is derived from the clock; part contents are written as they are, without
     * checking them against it.
     */
    private final String boundary = "===" + System.currentTimeMillis() + "===";
    private final String charset;
    private final HttpURLConnection httpConn;
    private OutputStream out;

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    public void addHeaderField(String name, String value) {
        httpConn.setRequestProperty(name, value);
    }

    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE_FEED
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_FEED
                + "Content-Type: text/plain; charset=" + charset + LINE_FEED + LINE_FEED
                + value + LINE_FEED);
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        write("--" + boundary + LINE_FEED
                + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + LINE_FEED
                + "Content-Type: " + contentType(fileName) + LINE_FEED
                + "Content-Transfer-Encoding: binary" + LINE_FEED + LINE_FEED);
        try (InputStream in = new FileInputStream(uploadFile)) {
            byte[] buffer = new byte[4096];
            // Copies the file in 4096-byte chunks. The header write just above has already opened
            // out.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        write(LINE_FEED);
    }

    public List<String> finish() throws IOException {
        // The closing delimiter is the boundary with a trailing "--". Because it goes through
        // write, finish also works when no part was added.
        write("--" + boundary + "--" + LINE_FEED);
        // Closing the body before getResponseCode finishes the upload; getResponseCode then waits
        // for the server's status line.
        out.close();
        int status = httpConn.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            httpConn.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }
        List<String> response = new ArrayList<String>();
        // The reply is decoded in the same charset as the request, and each line is stored without
        // its line terminator.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset))) {
            for (String line; (line = reader.readLine()) != null; ) {
                response.add(line);
            }
        }
        httpConn.disconnect();
        return response;
    }

    private void write(String text) throws IOException {
        if (out == null) {
            out = httpConn.getOutputStream();
        }
        out.write(text.getBytes(charset));
    }

    private static String contentType(String fileName) {
        // The type is guessed from the file's extension, for example "photo.png" gives image/png.
        // An unknown extension falls back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(fileName);
        return type == null ? "application/octet-stream" : type;
    }
}
