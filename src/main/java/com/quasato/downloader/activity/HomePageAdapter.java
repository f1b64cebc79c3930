/*
 * Pager adapter for the home screen. It serves a caller-supplied fragment list and titles each tab
 * from a fixed string table indexed by position.
 */
package com.quasato.downloader.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import lib.common.res.ResUtil;

import com.quasato.downloader.R;
import com.quasato.downloader.base.BaseFragment;

import java.util.List;

public class HomePageAdapter extends FragmentPagerAdapter {
    public List<BaseFragment> fragments;
    /**
     * Titles exist only for positions 0 and 1. The fragment list must stay at two entries, in
     * download-then-files order, to match.
     */
    public final int[] pageTitleIds = new int[]{R.string.download,R.string.my_file};

    public HomePageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The same pre-built instance is returned each time. FragmentPagerAdapter calls this only
        // when its FragmentManager has no fragment for that position yet.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ResUtil.getString(pageTitleIds[position]);
    }
}
