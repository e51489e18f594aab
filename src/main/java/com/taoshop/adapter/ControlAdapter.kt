/*
 * bindControl loads type_arg.ico into iconImage and type_arg.title into titleText. It is shared
 * with the sliding grid's adapter, so grid cells match list rows. Of the subclasses, only
 * TaoCommodityHorizontalAdapter picks item_control_horizontal; the rest use item_control.
 */
package com.taoshop.adapter

import android.view.View
import android.widget.TextView
import cn.rongcloud.im.R
import com.base.bean.ControlBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.utils.GlideHelper

/**
 * Shows each control's image (ico) and title; the home page's control rows differ only in their item layout.
 */
open class ControlAdapter(layoutResId: Int, data: List<ControlBean>) : BaseQuickAdapter<ControlBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Binds through itemView so the grid adapter can reuse the same code without a holder.
     */
    override fun convert(helper: BaseViewHolder, item: ControlBean) {
        bindControl(helper.itemView, item)
    }

    companion object {
        fun bindControl(view: View, item: ControlBean) {
            // findViewById gives null when a layout lacks a view; GlideHelper then skips the image
            // and the ?. skips the title.
            GlideHelper.loadImage(view.context, view.findViewById(R.id.iconImage), item.type_arg.ico)
            view.findViewById<TextView>(R.id.titleText)?.text = item.type_arg.title
        }
    }
}

class BtnGroupAdapter(data: List<ControlBean>) : ControlAdapter(R.layout.item_control, data)

class LimitItemAdapter(data: List<ControlBean>) : ControlAdapter(R.layout.item_control, data)

class RecommendItemAdapter(data: List<ControlBean>) : ControlAdapter(R.layout.item_control, data)

class TaoCommodityGridAdapter(data: List<ControlBean>) : ControlAdapter(R.layout.item_control, data)

class TaoCommodityHorizontalAdapter(data: List<ControlBean>) : ControlAdapter(R.layout.item_control_horizontal, data)

class TaoShopCommodityGridAdapter(data: List<ControlBean>) : ControlAdapter(R.layout.item_control, data)

class TikTokVideoAdapter(data: List<ControlBean>) : ControlAdapter(R.layout.item_control, data)
