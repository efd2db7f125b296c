// Stand-in for OPPO push (ColorOS mcssdk)'s SubscribeResult: one alias, tag or account the server now holds.
package com.coloros.mcssdk.mode;

public class SubscribeResult {
    private final String content;

    public SubscribeResult(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "SubscribeResult{content='" + content + "'}";
    }
}
