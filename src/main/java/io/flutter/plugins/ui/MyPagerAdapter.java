/*
 * Backs a ViewPager with a fixed list of fragments and a parallel array of tab titles; the page
 * count comes from the list alone.
 */
package io.flutter.plugins.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of TableWebviewActivity: page i is fragments[i] and its tab text is titles[i].
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<Fragment> fragments;
    private String[] titles;

    public MyPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Called only for a page whose fragment the FragmentManager does not already hold; later
        // visits reuse the stored one.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    // setupWithViewPager builds the tabs from these titles.
    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragments, or this index runs past its end.
        return titles[position];
    }
}
