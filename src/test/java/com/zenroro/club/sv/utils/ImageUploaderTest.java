package com.zenroro.club.sv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageUploaderTest {
    private HttpServer server;
    private String contentType;
    private String body;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which the tests read back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/image/index", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Reads until end of stream so the whole multipart body is kept for the checks.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                body = out.toString("UTF-8");
                byte[] answer = "{\"result\":1,\"data\":\"pic/1.jpg\"}".getBytes("UTF-8");
                // The answer length is known, so it goes out with a fixed Content-Length.
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream os = exchange.getResponseBody();
                os.write(answer);
                os.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Either onResponse or onError counts the latch down, so the wait ends on whichever comes.
     */
    private static class Recorder implements ImageUploader.ImageUploadCallback {
        final CountDownLatch done = new CountDownLatch(1);
        int status;
        String response;
        int sent;

        @Override
        public void onResponse(int statusCode, String response) {
            this.status = statusCode;
            this.response = response;
            done.countDown();
        }

        @Override
        public void onProgress(int progress) {
            // Keeps only the latest progress, so the check sees the final count.
            sent = progress;
        }

        @Override
        public void onError(int statusCode) {
            this.status = statusCode;
            done.countDown();
        }
    }

    @Test
    public void fileAndFieldsReachTheServerAsMultipartAndItsAnswerReachesTheCallback() throws Exception {
        Recorder recorder = new Recorder();
        ImageUploader uploader = ImageUploader.getInstance();
        uploader.setCallback(recorder);
        Map<String, String> params = new HashMap<>();
        params.put("uid", "42");
        byte[] image = "JPEGDATA".getBytes("UTF-8");

        uploader.upload(image, "1700000000042", "file",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/image/index", params, "image/jpeg", 5000);

        // The upload runs off the test thread; the latch waits for its callback for up to 30
        // seconds.
        assertTrue(recorder.done.await(30, TimeUnit.SECONDS));
        assertEquals(200, recorder.status);
        assertEquals("{\"result\":1,\"data\":\"pic/1.jpg\"}", recorder.response);
        // Final progress is the byte count of the file, 8 for "JPEGDATA".
        assertEquals(image.length, recorder.sent);
        assertTrue(contentType.startsWith("multipart/form-data; boundary="));
        // A field part has its name, a blank line (CRLF CRLF), the value, then CRLF.
        assertTrue(body.contains("name=\"uid\"\r\n\r\n42\r\n"));
        // The second argument of upload becomes the part's filename, and the content type given
        // becomes the part's Content-Type.
        assertTrue(body.contains("name=\"file\"; filename=\"1700000000042\"\r\nContent-Type: image/jpeg\r\n\r\nJPEGDATA\r\n"));
    }

    @Test
    public void aServerThatCannotBeReachedReachesOnError() throws Exception {
        Recorder recorder = new Recorder();
        ImageUploader.getInstance().setCallback(recorder);
        int port = server.getAddress().getPort();
        // With the server stopped, the port refuses the connection, and the failure comes through
        // onError with status -1.
        server.stop(0);

        ImageUploader.getInstance().upload(new byte[]{1, 2}, "a.jpg", "file",
                "http://127.0.0.1:" + port + "/image/index", new HashMap<String, String>());

        assertTrue(recorder.done.await(30, TimeUnit.SECONDS));
        assertEquals(-1, recorder.status);
    }
}
