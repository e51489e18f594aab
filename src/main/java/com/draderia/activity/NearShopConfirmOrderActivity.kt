package com.draderia.activity

import cn.rongcloud.im.R
import com.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_near_shop_confirm_order.*

/**
 * The order screen; it opens with the chosen cart as the extra cartData (item_id^num|item_id^num).
 */
class NearShopConfirmOrderActivity : BaseActivity() {

    override fun initView() {
    }

    override fun setListener() {
    }

    override fun initData() {
        cartDataText?.text = intent.getStringExtra("cartData")
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_near_shop_confirm_order
    }
}
