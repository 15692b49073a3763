/*
 * Pages a list of ready-made views. setData replaces the list and notifies the pager, and
 * getItemPosition returns POSITION_NONE so that every page is rebuilt after each change.
 */
package com.pribetor.customer.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class IntroAdapter extends PagerAdapter {

    private List<View> viewList = new ArrayList<>();

    public IntroAdapter() {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the stored view itself and returns it as the page key, so isViewFromObject can
        // compare by identity.
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setData(List<View> screens) {
        // Clears first, so a null or empty argument leaves zero pages.
        viewList.clear();
        if (screens != null && !screens.isEmpty()) {
            viewList.addAll(screens);
        }
        notifyDataSetChanged();
    }

    List<View> getData() {
        if (viewList == null) {
            viewList = new ArrayList<>();
        }
        return viewList;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
