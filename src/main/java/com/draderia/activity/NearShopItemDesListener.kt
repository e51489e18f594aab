/*
 * Applies the commodity-detail answer to NearShopCommodityDetailActivity. It first closes the
 * progress dialog and stops with a toast unless errcode is 200. On success it copies the
 * commodity's fields onto the page and rebuilds the page's cartDataList from the shop's cart. The
 * page's own commodity always gets a row there, and that row's num sets the starting count. Click
 * handlers are set only on success, and they read cartDataList when clicked, not when they are
 * set.
 */
package com.draderia.activity

import com.draderia.bean.NearShopItemDesBean
import com.draderia.bean.NearShopShopCartBean
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.utils.GlideHelper
import com.utils.ProgressDialogHelper
import com.utils.ToastHelper
import kotlinx.android.synthetic.main.activity_near_shop_commodity_detail.*

/**
 * The itemdesv2 result: fills the page from the commodity and its shop's cart, and wires the page's clicks.
 */
class NearShopItemDesListener(private val activity: NearShopCommodityDetailActivity) : INetListenner<IBaseModel> {

    override fun onResult(httpResult: IBaseModel?) {
        val result: HttpResult<*> = httpResult as HttpResult<*>
        // Closed first, so the dialog goes away on errors too; a failed call reported as errcode
        // -1 also ends in the toast.
        ProgressDialogHelper.cancelProgressDialog()
        if (result.errcode != 200) {
            ToastHelper.shortToast(activity, result.errmsg)
            return
        }
        val bean = result.data as NearShopItemDesBean
        activity.getShopId = bean.shop_id ?: ""
        activity.getDedTitle = bean.ded_title ?: ""
        // Only the exact string "1" counts as collected; null reads as not collected.
        activity.isCollection = bean.is_collect == "1"
        activity.refreshCollectionState()
        GlideHelper.loadImage(activity, activity.commodityImageView, bean.pic)
        activity.commodityNameText.text = bean.name
        activity.commodityPriceText.text = "¥${bean.price}"
        activity.initWeb(bean.body)

        // The page's commodity joins the cart with num 0 when the shop's cart does not hold it yet.
        val cartDataList = activity.cartDataList
        cartDataList.clear()
        cartDataList.addAll(bean.cart)
        activity.getCurrentPosition = cartDataList.indexOfFirst { it.item_id == activity.getItemId }
        if (activity.getCurrentPosition < 0) {
            cartDataList.add(NearShopShopCartBean(activity.getItemId, bean.name, bean.price, bean.ded_price, "0"))
            activity.getCurrentPosition = cartDataList.size - 1
        }
        // num!! expects every server row to carry a number; the row added above starts at "0".
        activity.setCurrentNumber(cartDataList[activity.getCurrentPosition].num!!.toInt())

        activity.collectionImage.setOnClickListener {
            activity.requestShopCollect(activity.getShopId)
        }
        activity.addImage.setOnClickListener {
            activity.setCurrentNumber(activity.getCurrentNumber + 1)
        }
        activity.reduceImage.setOnClickListener {
            if (activity.getCurrentNumber > 0) {
                activity.setCurrentNumber(activity.getCurrentNumber - 1)
            }
        }
        // The cart dialog and the order screen get the rows above 0.
        fun chosen() = cartDataList.filter { it.num!!.toInt() > 0 }
        activity.carImageView.setOnClickListener {
            activity.dataList.clear()
            // Refilled on every click, so the dialog shows the counts of that moment.
            activity.dataList.addAll(chosen())
            activity.carShopDialog(activity, activity.dataList)
        }
        activity.payBtn.setOnClickListener {
            activity.toPayMoney(ArrayList(chosen()))
        }
    }
}
