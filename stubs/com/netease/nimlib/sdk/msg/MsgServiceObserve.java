// Stands in for the NIM SDK (com.netease.nimlib.sdk.msg.MsgServiceObserve): message events of the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class MsgServiceObserve {
    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new ArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();
    private final List<Observer<RecentContact>> recentDeletedObservers = new ArrayList<>();

    /**
     * Messages that reach the logged-in account from others, and those a server sent in its name;
     * the ones it sends itself do not come here.
     */
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        NIMClient.observe(receiveObservers, observer, register);
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        NIMClient.observe(statusObservers, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        NIMClient.observe(recentObservers, observer, register);
    }

    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        NIMClient.observe(recentDeletedObservers, observer, register);
    }

    /** No peer client runs in this process to read messages, so receipts never come. */
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
    }

    void received(List<IMMessage> messages) {
        NIMClient.fire(receiveObservers, messages);
    }

    void statusChanged(IMMessage message) {
        NIMClient.fire(statusObservers, message);
    }

    void recentChanged(List<RecentContact> contacts) {
        NIMClient.fire(recentObservers, contacts);
    }

    void recentDeleted(RecentContact contact) {
        NIMClient.fire(recentDeletedObservers, contact);
    }
}
