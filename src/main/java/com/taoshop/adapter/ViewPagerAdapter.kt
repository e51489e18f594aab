/*
 * Serves ready-made views as pages, attaching each when shown and detaching it when dropped.
 */
package com.taoshop.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages the given views.
 */
class ViewPagerAdapter(private val views: List<View>?) : PagerAdapter() {

    override fun getCount(): Int {
        // A null list gives no pages.
        return views?.size ?: 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Each page's key is the view itself, so identity decides the match.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views!![position]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
