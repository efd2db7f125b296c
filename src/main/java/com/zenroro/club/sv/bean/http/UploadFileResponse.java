package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Answer of an upload: the key of the stored file.
 */
public class UploadFileResponse extends HttpBaseResponse {
    /**
     * The stored file's key as a plain string.
     */
    private String data;

    public String getData() {
        return data;
    }
}
