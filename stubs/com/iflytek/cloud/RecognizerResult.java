// Stand-in for iFlytek MSC's RecognizerResult: the recognised text in the SDK's json form.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String result;

    RecognizerResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
