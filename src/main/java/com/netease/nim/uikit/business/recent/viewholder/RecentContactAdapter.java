package com.netease.nim.uikit.business.recent.viewholder;

import android.content.Context;

import com.netease.nim.uikit.common.adapter.TAdapter;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * The conversation list. The app gives it no digest callback, so its holders word every digest
 * themselves.
 */
public class RecentContactAdapter extends TAdapter<RecentContact> {
    /**
     * Never assigned, so getCallback returns null and holders fall back to their own wording.
     */
    private RecentContactsCallback callback;

    public RecentContactAdapter(Context context, List<RecentContact> items, TAdapterDelegate delegate) {
        super(context, items, delegate);
    }

    public RecentContactsCallback getCallback() {
        return callback;
    }
}
