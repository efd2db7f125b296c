package com.zenroro.club.sv.common.net;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenroro.club.sv.common.utils.AppLogger;

import cz.msebera.android.httpclient.Header;

/**
 * Parses the answer's JSON into the response class it is given and hands it to onSuccess; a
 * transport error or an answer that does not parse goes to onFailure.
 */
public abstract class JsonResponseHandler extends TextHttpResponseHandler {
    private final Class<? extends HttpBaseResponse> responseClass;

    public JsonResponseHandler(Class<? extends HttpBaseResponse> responseClass) {
        this.responseClass = responseClass;
    }

    public abstract void onSuccess(HttpBaseResponse response);

    public void onFailure(Throwable error) {
        AppLogger.getInstance().error("http", String.valueOf(error));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        HttpBaseResponse response;
        try {
            response = new Gson().fromJson(body, responseClass);
        } catch (RuntimeException e) {
            onFailure(e);
            return;
        }
        if (response == null) {
            onFailure(new IllegalStateException("empty answer"));
            return;
        }
        onSuccess(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        onFailure(error);
    }
}
