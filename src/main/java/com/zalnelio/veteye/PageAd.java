/*
 * Supplies one ViewPager page per drawable. instantiateItem inflates R.layout.zoom_image, shows
 * the drawable with the zoom_in animation, adds the page to the container and returns its root
 * view as the page key. isViewFromObject and destroyItem cast that key to CoordinatorLayout, so
 * the layout root must be a CoordinatorLayout.
 */
package com.zalnelio.veteye;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.PagerAdapter;

class PageAd extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * The page count is this array's length, and position indexes it directly in instantiateItem.
     */
    Drawable[] drawables;

    public PageAd(Context context, Drawable[] drawables) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.drawables = drawables;
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return (view == (CoordinatorLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflate the layout for this page
        View rootView = mLayoutInflater.inflate(R.layout.zoom_image, container, false);

        ImageView img = rootView.findViewById(R.id.imgvw);
        img.setImageDrawable(drawables[position]);
        // The animation is loaded with MainActivity.ctx rather than mContext.
        img.setAnimation(AnimationUtils.loadAnimation(MainActivity.ctx, R.anim.zoom_in));

        // The view is inflated with attachToRoot false, so it has to be added to the container
        // here; destroyItem removes it again.
        container.addView(rootView);

        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((CoordinatorLayout) object);
    }
}
