package com.zenroro.club.sv.my.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager over a fixed fragment list; the list is never assigned here, so a subclass must set it
 * before getCount or getItem is called.
 */
public class PageAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    protected PageAdapter() {
        super(null);
    }
}
