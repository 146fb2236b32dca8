package com.zalnelio.veteye;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Builds one slide per drawable id in mListScreen, so the number of slides is the size of that
 * list.
 */
public class IntroViewPagerAdapter extends PagerAdapter {

    // Context of the application Activity
    Context mContext ;
    // List Screen to get access to array
    List<Integer> mListScreen ;
    public IntroViewPagerAdapter(Context mContext, List<Integer> mListScreen) {
        this.mContext = mContext;
        this.mListScreen = mListScreen;
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Inflate the layout fo the slide, then connect it with the pager view
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutScreen = inflater.inflate(R.layout.layout_screen,null);
        // The fourth slide (position 3) uses layout_screen1 instead, and the view inflated just
        // above is discarded. Both layouts must contain intro_img.
        if(position==3)
        {layoutScreen = inflater.inflate(R.layout.layout_screen1,null);
        }


        // link the vies from layout with the vies from java programming ( we have an array of layout and position )
        ImageView imgSlide = layoutScreen.findViewById(R.id.intro_img);


       // Finally assign the specific view with our model
        imgSlide.setImageResource(mListScreen.get(position));

        // Add the slide to the viewpager
        container.addView(layoutScreen);

        return layoutScreen;
    }

    // Return the count of the list screen
    @Override
    public int getCount() {
        return mListScreen.size();
    }

    // Return if the view from object
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the slide view itself as its key, so a plain identity check is
        // enough here.
        return view==object;
    }

    // Remove the specific view from the pagerView and container -> which pager of views
      @Override
      public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
          container.removeView((View)object);
      }
  }
