/*
 * Shows a fixed set of drawable resources as swipeable full-screen pages, each one a zoomable
 * PhotoView, in a pager set up in onCreate. The adapter creates a new view for each page the pager
 * asks for and removes it when the pager releases that page.
 */
package com.zenrarix.app.ui.product;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.zenrarix.app.R;

public class ProductPhotoView extends AppCompatActivity  {


   @Override
    public void onCreate(Bundle savedInstanceState) {
       Log.i("ceshi","*********************************");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_photo_view);
        HackyViewPager mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(new SamplePagerAdapter());
    }

    static class SamplePagerAdapter extends PagerAdapter {

        /**
         * Six pages in this order, with the same wallpaper image as both the first and the last
         * page. getCount follows this array's length.
         */
        private static final int[] sDrawables = { R.drawable.wallpaper, R.drawable.one,
                R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.wallpaper};

        @Override
        public int getCount() {
            return sDrawables.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A fresh PhotoView is made for each page and never reused, so destroyItem must remove
            // it from the container.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setImageResource(sDrawables[position]);

            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough.
            return view == object;
        }
    }

}
