// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg.model.MessageReceipt): a read receipt from a peer.
package com.netease.nimlib.sdk.msg.model;

/** No peer client runs in this process, so no receipt is ever made. */
public class MessageReceipt {
    private MessageReceipt() {
    }
}
