package com.zenroro.club.sv.common.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zenroro.club.sv.TestSupport;
import com.zenroro.club.sv.common.url.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FileUploaderTest {

    private static String file(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file.getPath();
    }

    @Test
    public void aBatchIsUploadedInOrderAndReportedOnceWithEveryKey() throws Exception {
        ApiServer server = TestSupport.server();
        TestSupport.login(2, "Lily");
        byte[] first = {1, 2, 3};
        byte[] second = {4, 5, 6, 7};
        final List<String> keys = new ArrayList<>();
        final List<Integer> progress = new ArrayList<>();
        FileUploader uploader = new FileUploader(new UploadListenerAdapter() {
            @Override
            public void onSuccessAll(List<String> urls) {
                keys.addAll(urls);
            }

            @Override
            public void onProgress(int percent) {
                progress.add(percent);
            }
        });

        uploader.uploadAll(Arrays.asList(file("a.jpg", first), file("b.jpg", second)), first.length + second.length);

        TestSupport.waitFor(() -> !keys.isEmpty());
        assertEquals(2, keys.size());
        assertArrayEquals(first, server.uploads.get(keys.get(0)));
        assertArrayEquals(second, server.uploads.get(keys.get(1)));
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void anUnreachableUploadHostEndsASingleUploadAndABatchWithAFailure() throws Exception {
        ApiServer server = TestSupport.server();
        TestSupport.login(2, "Lily");
        UrlConfig.setDomains(server.url(), server.url(), "http://127.0.0.1:1");
        final boolean[] failed = new boolean[1];
        FileUploader uploader = new FileUploader(new UploadListenerAdapter() {
            @Override
            public void onFailure() {
                failed[0] = true;
            }
        });

        uploader.uploadSingle(file("c.jpg", new byte[]{9}));

        TestSupport.waitFor(() -> failed[0]);
        failed[0] = false;
        uploader.uploadAll(Arrays.asList(file("d.jpg", new byte[]{8})), 1);
        TestSupport.waitFor(() -> failed[0]);
    }
}
