/*
 * Binds a cart row's name, ¥-prefixed price and num as text, straight from the bean; count changes
 * are left to the owner's child-click handling.
 */
package com.draderia.adapter

import cn.rongcloud.im.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draderia.bean.NearShopShopCartBean

/**
 * The cart dialog's rows; addImage and reduceImage reach the item-child click listener.
 */
class NearShopCartAdapter(list: List<NearShopShopCartBean>) : BaseQuickAdapter<NearShopShopCartBean, BaseViewHolder>(R.layout.item_near_shop_cart, list) {

    /**
     * num is shown as stored, with no parsing, so any string the server sent appears as is.
     */
    override fun convert(helper: BaseViewHolder, item: NearShopShopCartBean) {
        helper.setText(R.id.nameText, item.name)
                .setText(R.id.priceText, "¥${item.price}")
                .setText(R.id.numText, item.num)
                .addOnClickListener(R.id.addImage)
                .addOnClickListener(R.id.reduceImage)
    }
}
