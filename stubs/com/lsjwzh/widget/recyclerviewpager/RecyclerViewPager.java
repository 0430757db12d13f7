/*
 * Stand-in for the pager library's view, which is not served here. It shows one page of its
 * adapter at a time; the framework's AdapterViewFlipper does the paging. scrollToPosition is
 * the one call the app makes: it shows that page.
 */
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterViewFlipper;

public class RecyclerViewPager extends AdapterViewFlipper {

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToPosition(int position) {
        setDisplayedChild(position);
    }
}
