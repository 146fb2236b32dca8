/*
 * Builds the how-to screen by inflating its layout and giving its pager an IntroViewPagerAdapter
 * over four slide drawables, paged in the listed order. It also takes part in the options menu so
 * that, while it shows, the first item of the static MainActivity.mainMenu is hidden.
 */
package com.zalnelio.veteye;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

/**
 * The how-to screen: a ViewPager of IntroViewPagerAdapter's slides.
 */
public class HowtoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_howto, container, false);
        ViewPager pager = view.findViewById(R.id.howto_pager);
        pager.setAdapter(new IntroViewPagerAdapter(getContext(),
                Arrays.asList(R.drawable.slide1, R.drawable.slide2, R.drawable.slide3, R.drawable.slide4)));
        // Without this call, onCreateOptionsMenu is never called for this fragment and the first
        // menu item stays visible.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the first item of MainActivity.mainMenu while this screen is showing.
        if (MainActivity.mainMenu.getItem(0) != null) {
            MainActivity.mainMenu.getItem(0).setVisible(false);
        }
    }
}
