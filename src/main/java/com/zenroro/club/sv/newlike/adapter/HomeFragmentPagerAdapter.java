/*
 * Supplies a fixed list of home page fragments to a ViewPager through the support
 * FragmentPagerAdapter. Each position indexes straight into the list, the page count is the list
 * size, and destroyItem does nothing, so pages are never torn down.
 */
package com.zenroro.club.sv.newlike.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zenroro.club.sv.live.fragment.HomeBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<HomeBaseFragment> fragments = new ArrayList<>();

    public HomeFragmentPagerAdapter(FragmentManager fm, ArrayList<HomeBaseFragment> fragments) {
        super(fm);
        // Keeps the caller's list itself rather than a copy, which replaces the default empty list
        // and lets later changes by the caller show through.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Not calling super skips FragmentPagerAdapter's usual detach of the page.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Pages are kept alive instead of being destroyed
    }
}
