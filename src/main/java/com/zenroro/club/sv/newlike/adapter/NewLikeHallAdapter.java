/*
 * Maps each hall item to one of three view types by its type string and registers the three item
 * providers that render them.
 */
package com.zenroro.club.sv.newlike.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.zenroro.club.sv.bean.sweetcircle.SweetCircleDynamic;
import com.zenroro.club.sv.newlike.hall.BannerItemProvider;
import com.zenroro.club.sv.newlike.hall.DefaultItemProvider;
import com.zenroro.club.sv.newlike.hall.LiveItemProvider;

import java.util.List;

public class NewLikeHallAdapter extends MultipleItemRvAdapter {

    public NewLikeHallAdapter(@Nullable List data) {
        super(data);
        // Called after super so the providers from registerItemProvider are set up before the
        // adapter is used.
        finishInitialize();
    }

    /**
     * Every item must be a SweetCircleDynamic; any other type throws ClassCastException here.
     */
    @Override
    protected int getViewType(Object o) {
        return resolveViewType((SweetCircleDynamic) o);
    }

    /**
     * Example: "live" gives 2; "banner", "chat" and "ads" give 1; null or any other type gives 0.
     */
    protected int resolveViewType(SweetCircleDynamic item) {
        String type = item.getType();
        if (type == null)
            return 0;
        switch (type) {
            case "live":
                return 2;
            case "banner":
            case "chat":
            case "ads":
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new LiveItemProvider());
        mProviderDelegate.registerProvider(new BannerItemProvider());
        mProviderDelegate.registerProvider(new DefaultItemProvider());
    }
}
