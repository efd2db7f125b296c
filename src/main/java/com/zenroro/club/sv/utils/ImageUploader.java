package com.zenroro.club.sv.utils;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Posts one file with form fields as multipart/form-data on a thread of its own; the callback hears the progress
 * (bytes of the file sent), then the server's answer, or an error code (the HTTP status, -1 when the server was not
 * reached or the file could not be read).
 */
public class ImageUploader {
    private static final String LINE_END = "\r\n";
    private static final int DEFAULT_TIMEOUT = 30000;
    /**
     * There is one shared instance, so the callback is shared by everyone who uploads through it.
     */
    private static ImageUploader instance;

    private ImageUploadCallback callback;
    /**
     * This is written by each upload thread. When uploads overlap, the last one to finish sets it.
     */
    private long elapsedTime;

    /**
     * All of these calls run on the upload thread, not the main thread.
     */
    public interface ImageUploadCallback {
        void onResponse(int statusCode, String response);

        void onProgress(int progress);

        void onError(int statusCode);
    }

    public static synchronized ImageUploader getInstance() {
        if (instance == null) {
            instance = new ImageUploader();
        }
        return instance;
    }

    public void setCallback(ImageUploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Milliseconds the last upload took, from its start to the server's answer.
     */
    public long getElapsedTime() {
        return elapsedTime;
    }

    /**
     * The byte overloads default to image/jpeg and a 30 s timeout for both connecting and reading.
     */
    public void upload(byte[] data, String fileName, String fieldName, String url, Map<String, String> params) {
        upload(data, fileName, fieldName, url, params, "image/jpeg");
    }

    public void upload(byte[] data, String fileName, String fieldName, String url, Map<String, String> params, String mimeType) {
        upload(data, fileName, fieldName, url, params, mimeType, DEFAULT_TIMEOUT);
    }

    public void upload(final File file, final String fileName, final String fieldName, final String url,
                       final Map<String, String> params, final String mimeType) {
        // The callback is captured when upload is called, so a later setCallback doesn't redirect
        // an upload already started.
        final ImageUploadCallback cb = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data;
                try {
                    // The file is read on the worker thread. If reading fails, -1 is reported and
                    // nothing is sent.
                    data = FileUtils2.readFileBytes(file.getPath());
                } catch (IOException e) {
                    if (cb != null) {
                        cb.onError(-1);
                    }
                    return;
                }
                post(cb, data, fileName, fieldName, url, params, mimeType, DEFAULT_TIMEOUT);
            }
        }).start();
    }

    public void upload(final byte[] data, final String fileName, final String fieldName, final String url,
                       final Map<String, String> params, final String mimeType, final int timeout) {
        final ImageUploadCallback cb = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(cb, data, fileName, fieldName, url, params, mimeType, timeout);
            }
        }).start();
    }

    private void post(ImageUploadCallback cb, byte[] data, String fileName, String fieldName, String url,
                      Map<String, String> params, String mimeType, int timeout) {
        long start = System.currentTimeMillis();
        // A random boundary is unlikely to appear inside the file bytes or the field values.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            StringBuilder head = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    head.append("--").append(boundary).append(LINE_END)
                            .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"")
                            .append(LINE_END).append(LINE_END)
                            .append(entry.getValue()).append(LINE_END);
                }
            }
            head.append("--").append(boundary).append(LINE_END)
                    .append("Content-Disposition: form-data; name=\"").append(fieldName)
                    .append("\"; filename=\"").append(fileName).append("\"").append(LINE_END)
                    .append("Content-Type: ").append(mimeType).append(LINE_END).append(LINE_END);
            // Lengths are taken from the encoded bytes, because the length declared below counts
            // bytes, not characters.
            byte[] headBytes = head.toString().getBytes("UTF-8");
            // The CRLF ends the file part, and the boundary followed by "--" closes the body.
            byte[] tailBytes = (LINE_END + "--" + boundary + "--" + LINE_END).getBytes("UTF-8");

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // This must equal exactly the bytes written below, for example 180 + 50000 + 44.
            // Changing the head or tail without keeping the sum breaks the request.
            conn.setFixedLengthStreamingMode(headBytes.length + data.length + tailBytes.length);

            OutputStream out = conn.getOutputStream();
            out.write(headBytes);
            int sent = 0;
            while (sent < data.length) {
                // The file goes out in 8192-byte chunks. Progress is the running byte count, not a
                // percentage: a 20000-byte file reports 8192, 16384 and then 20000. An empty file
                // reports no progress.
                int n = Math.min(8192, data.length - sent);
                out.write(data, sent, n);
                sent += n;
                if (cb != null) {
                    cb.onProgress(sent);
                }
            }
            out.write(tailBytes);
            out.flush();
            // The body is finished before the response is read.
            out.close();

            int status = conn.getResponseCode();
            // For status 400 and above the body comes from the error stream, which may be null.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            // The elapsed time includes reading the response.
            elapsedTime = System.currentTimeMillis() - start;
            if (cb == null) {
                return;
            }
            // Only 200 counts as success. Every other status, other 2xx included, goes to onError.
            if (status == HttpURLConnection.HTTP_OK) {
                cb.onResponse(status, body.toString("UTF-8"));
            } else {
                cb.onError(status);
            }
        } catch (IOException e) {
            elapsedTime = System.currentTimeMillis() - start;
            if (cb != null) {
                cb.onError(-1);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
