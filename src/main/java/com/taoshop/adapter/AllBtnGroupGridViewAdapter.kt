/*
 * Maps each page position to an offset in the shared control list and binds cells the same way as
 * ControlAdapter rows.
 */
package com.taoshop.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import cn.rongcloud.im.R
import com.base.bean.ControlBean

/**
 * One page of the sliding button group: the controls from pageIndex * pageSize, at most pageSize of them.
 */
class AllBtnGroupGridViewAdapter(private val context: Context, private val list: List<ControlBean>,
                                 private val pageIndex: Int, private val pageSize: Int) : BaseAdapter() {

    override fun getCount(): Int {
        // E.g. 10 controls with pageSize 8: page 0 shows 8, page 1 shows min(8, 10 - 8) = 2.
        return minOf(pageSize, list.size - pageIndex * pageSize)
    }

    override fun getItem(position: Int): ControlBean {
        return list[position + pageIndex * pageSize]
    }

    /**
     * The id is the control's index in the whole list, not in the page.
     */
    override fun getItemId(position: Int): Long {
        return (position + pageIndex * pageSize).toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_control, parent, false)
        ControlAdapter.bindControl(view, getItem(position))
        return view
    }
}
