// Stands in for the NIM SDK (com.netease.nimlib.sdk): a request result that can be abandoned.
package com.netease.nimlib.sdk;

/**
 * The in-memory services finish each request at once; the callback runs on the main looper,
 * whether it is set before or after the result is known. After abort() it never runs.
 */
public class AbortableFuture<T> implements InvocationFuture<T> {
    private RequestCallback<T> callback;
    private boolean done;
    private boolean aborted;
    private int code;
    private T result;

    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        dispatch();
    }

    public synchronized boolean abort() {
        aborted = true;
        return !done;
    }

    /** Stand-in plumbing: the services finish a request with its result. */
    public synchronized AbortableFuture<T> succeed(T result) {
        return finish(ResponseCode.RES_SUCCESS, result);
    }

    /** Stand-in plumbing: the services finish a request with a failure code. */
    public synchronized AbortableFuture<T> fail(int code) {
        return finish(code, null);
    }

    private AbortableFuture<T> finish(int code, T result) {
        this.code = code;
        this.result = result;
        done = true;
        dispatch();
        return this;
    }

    private void dispatch() {
        if (!done || callback == null) {
            return;
        }
        final RequestCallback<T> cb = callback;
        final int c = code;
        final T r = result;
        callback = null;
        NIMClient.post(new Runnable() {
            @Override
            public void run() {
                if (aborted) {
                    return;
                }
                if (c == ResponseCode.RES_SUCCESS) {
                    cb.onSuccess(r);
                } else {
                    cb.onFailed(c);
                }
            }
        });
    }
}
