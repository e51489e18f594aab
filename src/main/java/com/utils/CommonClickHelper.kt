package com.utils

import android.content.Context
import android.content.Intent
import com.base.bean.LayoutBean
import com.draderia.activity.NearShopCommodityDetailActivity

object CommonClickHelper {
    /**
     * Opens the commodity of the control at position in layoutBean's controls; key names the row that was
     * clicked and goes with it as "from".
     */
    fun commonClickListener(context: Context, key: String, position: Int, layoutBean: LayoutBean) {
        val control = layoutBean.type_arg.control[position]
        val intent = Intent(context, NearShopCommodityDetailActivity::class.java)
        intent.putExtra("item_id", control.type_arg.item_id)
        intent.putExtra("from", key)
        intent.putExtra("showBack", "show")
        context.startActivity(intent)
    }
}
