/*
 * Shows one nearby-shop item's detail page and keeps a shop cart in step with the server. initData
 * reads the intent extras and posts the item id for details, again on each restart, handing the
 * response to NearShopItemDesListener with this activity. Count changes on the page go through
 * setCurrentNumber, which writes the count into cartDataList and calls setBottomData to re-total
 * the bottom bar and post the whole cart as item_id^num pairs joined by '|'. The cart dialog edits
 * its own list, passes the current item's count back through setCurrentNumber, and refreshes its
 * own totals with setDialogData.
 */
package com.draderia.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.rongcloud.im.R

import com.base.activity.BaseActivity
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.draderia.adapter.NearShopCartAdapter
import com.draderia.bean.NearShopCollectBean
import com.draderia.bean.NearShopItemDesBean
import com.draderia.bean.NearShopShopCartBean
import com.draderia.bean.UpShopCartBean
import com.tencent.smtt.sdk.WebSettings
import com.utils.GlobalData
import com.utils.LogHelper
import com.utils.ProgressDialogHelper
import com.utils.ToastHelper
import com.view.CustomDialog

import kotlinx.android.synthetic.main.activity_near_shop_commodity_detail.*

import java.util.ArrayList
import java.util.HashMap

/**
 * The companion's mActivity exposes the live instance. getShopId and getDedTitle are never
 * assigned in this class, so they keep their empty defaults unless set from outside.
 */
class NearShopCommodityDetailActivity :BaseActivity() {

    /**
     * Only the exact value "show" keeps the back button visible. Any other non-empty showBack
     * extra hides it.
     */
    private var getShowBack = "show"
    private var getFrom = ""
    /**
     * This is compared with each cart row's item_id to find the row for the item on this page. If
     * the extra is missing, it stays empty.
     */
    var getItemId = ""
    /**
     * This is sent as shop_id with every cart update.
     */
    var getShopId = ""
    /**
     * This text goes in front of every deduction label, e.g. title + "可抵2.00元".
     */
    var getDedTitle = ""

    //购物车布局组件
    private var carShopDialog: CustomDialog? = null
    //已选择：N件
    private var numberText: TextView?=null
    //清空购物车
    private var clearCarLayout: LinearLayout? = null
    //recyclerview
    private var mRecyclerView: RecyclerView? = null
    //adapter
    private var cartAdapter: NearShopCartAdapter? = null
    //数据list
    var dataList: ArrayList<NearShopShopCartBean> = ArrayList()
    //购物车中数据list
    var cartDataList: ArrayList<NearShopShopCartBean> = ArrayList()
    //当前商品的数量
    var getCurrentNumber = 0
    /**
     * This is the index in cartDataList that setCurrentNumber overwrites. It is only used when
     * that list is non-empty.
     */
    var getCurrentPosition = 0
    //底部bottom布局组件
    private var mCarImageView: ImageView? = null
    /**
     * These views live inside the cart dialog and are separate from the page's own bottom bar,
     * which setBottomData fills. They stay null until carShopDialog runs, so setDialogData's
     * null-checked calls do nothing before then.
     */
    private var mShopNumberText: TextView? = null
    private var mAllMoneyText: TextView? = null
    private var mDiscountPriceText: TextView? = null
    private var mConfirmBtn: TextView? = null
    //是否收藏
    var isCollection = false

    companion object{
        /**
         * initView sets this to the newest instance. Reading it before any instance has reached
         * initView throws, because the property is lateinit.
         */
        lateinit var mActivity : NearShopCommodityDetailActivity
    }

    override fun initView() {
        mActivity = this
        //图片宽高
        val commodityImage: ViewGroup.LayoutParams = commodityImageView.layoutParams
        // The existing params are copied into FrameLayout params so the height can be replaced.
        // The height becomes the screen width, e.g. 1080 px tall on a 1080 px wide screen.
        val tempImageParams  = FrameLayout.LayoutParams(commodityImage)
        tempImageParams.height = GlobalData.getInstance().screenData.screenWidth
        //横幅
        commodityImageView?.layoutParams = tempImageParams

    }

    override fun setListener() {
        backLayout?.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // An empty or missing extra leaves the default in place, so a missing item_id is requested
        // as an empty id.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))){
            getShowBack = intent.getStringExtra("showBack")
        }
        if ("show" == getShowBack){
            backLayout?.visibility = View.VISIBLE
        }else{
            backLayout?.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("from"))){
            getFrom = intent.getStringExtra("from")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("item_id"))){
            getItemId = intent.getStringExtra("item_id")
        }
        requestItemDes(getItemId)
    }



    override fun onRestart() {
        super.onRestart()
        // Each time the activity comes back from being stopped, the details are requested again.
        // This also shows the progress dialog again.
        requestItemDes(getItemId)
    }



    /**
     * 商品详情
     */
    private fun requestItemDes(itemId:String){
        // Nothing in this method closes the progress dialog. Closing it is left to the listener
        // that gets the result.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(),"")
        val params: MutableMap<String, String> = HashMap<String, String>()
        params["item_id"] = itemId
        HttpHelper.post(mBaseActivity(),
                 getString(R.string.home_url) + "api/aroundshop/itemdesv2",
                params,
                NearShopItemDesBean::class.java,
                NearShopItemDesListener(this))
    }
    /**
     * Loads the HTML description into the page's web view. It then turns on JavaScript, wide
     * viewport and overview zoom, turns off caching, and installs the NearShop web and chrome
     * clients.
     */
    fun initWeb(body: String?) {
        LogHelper.i("data===","===initWeb======$body")
        // The body is loaded as is: loadData would read '#' and '%' in it as URL escapes. The
        // settings below are applied after this load call.
        webView?.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null)
        val webSettings: WebSettings? = webView?.settings
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings?.javaScriptEnabled = true
        //设置自适应屏幕，两者合用
        webSettings?.defaultTextEncodingName = "UTF-8"
        webSettings?.useWideViewPort = true //将图片调整到适合webview的大小
        webSettings?.loadWithOverviewMode = true // 缩放至屏幕的大小
        //其他细节操作
        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webSettings?.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE //设置缓存


        webView?.webViewClient = NearShopWebViewClient()
        webView?.webChromeClient = NearShopWebChromeClient()
    }


    /**
     * 关注/取消关注店铺
     *shop_id 店铺id
     */
    fun requestShopCollect(shopId:String){
        // Toggles the follow state for the shop on the server. The new state comes back as
        // is_collect, and only "1" counts as followed.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(),"")
        val params: MutableMap<String, String> = HashMap<String, String>()
        params["shop_id"] = shopId
        HttpHelper.post(mBaseActivity(),
                getString(R.string.home_url) + "api/aroundshop/shopcollect",
                params,
                NearShopCollectBean::class.java,
                object : INetListenner<IBaseModel> {
                    override fun onResult(httpResult: IBaseModel?) {
                        val result: HttpResult<*> = httpResult as HttpResult<*>
                        // The progress dialog is cancelled before the branch, so it closes on
                        // success and on error alike. On a non-200 errcode, isCollection keeps its
                        // old value.
                        ProgressDialogHelper.cancelProgressDialog()
                        if (result.errcode == 200) {
                            val data = result.data as NearShopCollectBean
                            isCollection = data.is_collect == "1"
                            refreshCollectionState()
                        } else {
                            ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                        }
                    }
                })
    }
    // 刷新收藏图标
    fun refreshCollectionState(){
        if (isCollection){
            //已经收藏
            collectionImage?.setImageResource(R.mipmap.near_shop_merchant_details_collection_image_checked)
        }else{
            //不收藏
            collectionImage?.setImageResource(R.mipmap.near_shop_merchant_details_collection_image)
        }
    }

    /**
     * 更新服务端session购物车
     * shop_id 店铺id
     * cart_data 购物车数据(格式:item_id^num|item_id^num , 例item_id_1^10|item_id_2^20 )
     */
    private fun requestUpShopCart(shopId:String,cartData:String){
        // No progress dialog is shown. On success nothing changes locally; only a non-200 errcode
        // raises a toast with the server message.
        val params: MutableMap<String, String> = HashMap<String, String>()
        params["shop_id"] = shopId
        params["cart_data"] = cartData
        HttpHelper.post(
                mBaseActivity(),
                getString(R.string.home_url) + "api/aroundshop/upshopcart",
                params,
                UpShopCartBean::class.java,
                object : INetListenner<IBaseModel> {
                    override fun onResult(httpResult: IBaseModel?) {
                        val result: HttpResult<*> = httpResult as HttpResult<*>
                        if (result.errcode != 200){
                            ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                        }
                    }
                })
    }
    /*
    * 底部布局数据修改
    * */
    @SuppressLint("SetTextI18n")
    fun setBottomData(list: ArrayList<NearShopShopCartBean>){
        var allMoney = 0.00
        var discountPrice = 0.00
        var shopNumber = 0
        // Only rows with a positive count enter the cart string. Rows a^2, b^0, c^1 give
        // "|a^2|c^1", and replaceFirst then strips the leading bar to "a^2|c^1".
        var cartData = ""
        if (list.isNotEmpty()){
            for (i in list.indices){
                if (list[i].num!!.toInt()>0){
                    cartData += "|${list[i].item_id}^${list[i].num}"
                }
            }
        }
        // The cart is posted on every call, so each count change made on the page reaches the
        // server. When no row is positive, an empty cart_data is sent.
        requestUpShopCart(getShopId,cartData.replaceFirst("|",""))
        if (list.isNotEmpty()){
            for (i in list.indices){
                // Totals run over every item. Zero quantities add nothing. Example: price 9.9 × 2
                // gives 19.8, and ded_price 1.0 × 2 gives "可抵2.00元".
                allMoney += list[i].price!!.toDouble()*list[i].num!!.toInt()
                discountPrice += list[i].ded_price!!.toDouble()*list[i].num!!.toInt()
                if (list[i].num!!.toInt() > 0){
                    shopNumber += list[i].num!!.toInt()
                }
            }
        }
        // The empty state is chosen by the item count, as in the dialog, so zero-priced items count.
        if (shopNumber == 0){
            carImageView?.setBackgroundResource(R.mipmap.near_shop_car_normal)
            shopNumberText?.text = ""
            shopNumberText?.visibility = View.GONE
            allMoneyText?.text = "¥0.00"
            // The zero state shows "可抵0元" without decimals, unlike the "%.2f" form in the other
            // branch.
            discountPriceText?.text = "${getDedTitle}可抵0元"
        }else{
            carImageView?.setBackgroundResource(R.mipmap.near_shop_car_checked)
            shopNumberText?.text = "$shopNumber"
            shopNumberText?.visibility = View.VISIBLE
            // Money shows two decimals, e.g. "¥29.70" for 9.9 × 3.
            allMoneyText?.text = "¥${"%.2f".format(allMoney)}"
            discountPriceText?.text = "${getDedTitle}可抵${"%.2f".format(discountPrice)}元"
        }
    }

    /*
    * 购物车dialog
    * */
    fun carShopDialog(context: Context,dialogDataList: ArrayList<NearShopShopCartBean>){
        // A new dialog is built on each call. It is anchored to the bottom and not cancellable, so
        // it closes only through the cancel button or a successful confirm.
        carShopDialog = CustomDialog(context, R.layout.dialog_car_shop)
        carShopDialog?.setGravity(Gravity.BOTTOM)
        carShopDialog?.setCancelable(false)
        carShopDialog?.show()
        //已选择：N件
        numberText = carShopDialog?.getView(com.rm2020.huifushangcheng.R.id.numberText) as TextView

        //清空购物车
        clearCarLayout = carShopDialog?.getView(R.id.clearCarLayout) as LinearLayout
        //商品列表
        mRecyclerView = carShopDialog?.getView(com.rm2020.huifushangcheng.R.id.recyclerView) as RecyclerView
        mRecyclerView?.layoutManager = GridLayoutManager(mBaseActivity(),1)
        mRecyclerView?.isFocusable = false
        // The adapter holds dialogDataList itself, so changes to a row's num and the clear() below
        // show up after notifyDataSetChanged.
        cartAdapter = NearShopCartAdapter(dialogDataList)
        mRecyclerView?.adapter = cartAdapter
        cartAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == com.rm2020.huifushangcheng.R.id.addImage){
                LogHelper.i("data===","===getListNumber1===${dialogDataList[position].num!!.toInt()}")
                // Counts are stored as strings, so each step parses the value, adds one and writes
                // it back: "2" becomes "3".
                dialogDataList[position].num = (dialogDataList[position].num!!.toInt()+1).toString()
                LogHelper.i("data===","===getListNumber2===${dialogDataList[position].num!!.toInt()}")
                cartAdapter?.notifyDataSetChanged()
                // The count is pushed to the page only when the edited row is the item shown here.
                // That call also re-totals cartDataList and posts it through setBottomData.
                if (dialogDataList[position].item_id.toString() == getItemId){
                    setCurrentNumber(dialogDataList[position].num!!.toInt())
                }
                setDialogData(dialogDataList)
                var cartData = ""
                if (dialogDataList.isNotEmpty()){
                    for (i in dialogDataList.indices){
                        if (dialogDataList[i].num!!.toInt()>0){
                            cartData += "|${dialogDataList[i].item_id}^${dialogDataList[i].num}"
                        }
                    }
                    // Posts the dialog list as the cart. An empty list sends "" directly.
                    requestUpShopCart(getShopId,cartData.replaceFirst("|",""))
                }else{
                    requestUpShopCart(getShopId,"")
                }
            }
            if (view.id == com.rm2020.huifushangcheng.R.id.reduceImage){
                LogHelper.i("data===","===getListNumber1===${dialogDataList[position].num!!.toInt()}")
                var getListNumber = dialogDataList[position].num!!.toInt()
                // Counts stop at zero and never go negative. A row at zero stays in the list but
                // is left out of every cart string.
                if (getListNumber == 0){
                    ToastHelper.shortToast(mBaseActivity(),"数量不能为0！")
                    return@setOnItemChildClickListener
                }
                getListNumber -= 1
                LogHelper.i("data===","===getListNumber1===$getListNumber")
                dialogDataList[position].num = getListNumber.toString()
                cartAdapter?.notifyDataSetChanged()
                if (dialogDataList[position].item_id.toString() == getItemId){
                    setCurrentNumber(dialogDataList[position].num!!.toInt())
                }
                setDialogData(dialogDataList)
                var cartData = ""
                if (dialogDataList.isNotEmpty()){
                    for (i in dialogDataList.indices){
                        if (dialogDataList[i].num!!.toInt()>0){
                            cartData += "|${dialogDataList[i].item_id}^${dialogDataList[i].num}"
                        }
                    }
                }
                // The reduce branch posts even when every row has reached zero, in which case the
                // cart string is empty.
                requestUpShopCart(getShopId,cartData.replaceFirst("|",""))
            }
        }

        //底部组件
        mCarImageView = carShopDialog?.getView(com.rm2020.huifushangcheng.R.id.carImageView) as ImageView
        mShopNumberText = carShopDialog?.getView(com.rm2020.huifushangcheng.R.id.shopNumberText) as TextView
        mAllMoneyText = carShopDialog?.getView(com.rm2020.huifushangcheng.R.id.allMoneyText) as TextView
        mDiscountPriceText = carShopDialog?.getView(com.rm2020.huifushangcheng.R.id.discountPriceText) as TextView
        mConfirmBtn = carShopDialog?.getView(com.rm2020.huifushangcheng.R.id.confirmBtn) as TextView
        // Fills the dialog totals once, before any click.
        setDialogData(dialogDataList)

        clearCarLayout?.setOnClickListener {
            // Clearing empties both the dialog list and cartDataList, and sets the page count to
            // 0. With cartDataList empty, setCurrentNumber skips the row write, and setBottomData
            // posts an empty cart a second time.
            dialogDataList.clear()
            cartAdapter?.notifyDataSetChanged()
            setDialogData(dialogDataList)
            requestUpShopCart(getShopId,"")
            cartDataList.clear()
            getCurrentNumber = 0
            setCurrentNumber(getCurrentNumber)
        }
        mConfirmBtn?.setOnClickListener {
            // At least one row must be above zero. toPayMoney itself only checks that the list is
            // non-empty.
            if (dialogDataList.any { it.num!!.toInt() > 0 }){
                toPayMoney(dialogDataList)
                carShopDialog?.dismiss()
            }else{
                ToastHelper.shortToast(mBaseActivity(),"请选择商品")
            }
        }
        //取消按钮
        carShopDialog?.setOnItemClickListener(R.id.cancelBtn, View.OnClickListener {
            carShopDialog?.dismiss()
        })
    }

    /*
    * 购物车dialog数据设置
    * */
    @SuppressLint("SetTextI18n")
    private fun setDialogData(list: ArrayList<NearShopShopCartBean>){
        // Unlike setBottomData, only positive rows count toward the totals here, and nothing is
        // posted. For example, 9.9 × 2 and 5.0 × 1 give "已选择：3件" and "¥24.80".
        var allMoney = 0.00
        var discountPrice = 0.00
        var shopNumber = 0
        if (list.isNotEmpty()){
            for (i in list.indices){
                if (list[i].num!!.toInt() > 0){
                    shopNumber += list[i].num!!.toInt()
                    allMoney += list[i].price!!.toDouble()*list[i].num!!.toInt()
                    discountPrice += list[i].ded_price!!.toDouble()*list[i].num!!.toInt()
                }
            }
        }
        numberText?.text = "已选择：${shopNumber}件"
        if (shopNumber == 0){
            mCarImageView?.setBackgroundResource(R.mipmap.near_shop_car_normal)
            mShopNumberText?.text = ""
            mShopNumberText?.visibility = View.GONE
            mAllMoneyText?.text = "¥0.00"
            mDiscountPriceText?.text = "${getDedTitle}可抵0元"
        }else{
            mCarImageView?.setBackgroundResource(R.mipmap.near_shop_car_checked)
            mShopNumberText?.text = "$shopNumber"
            mShopNumberText?.visibility = View.VISIBLE
            mAllMoneyText?.text = "¥${"%.2f".format(allMoney)}"
            mDiscountPriceText?.text = "${getDedTitle}可抵${"%.2f".format(discountPrice)}元"
        }
    }

    /*
    * 设置当前商品的数量
    * */
    fun setCurrentNumber(number:Int){
        // Any exception during the update, such as a non-numeric num or getCurrentPosition past
        // the end of cartDataList, is printed and the remaining steps are skipped.
        try {
            getCurrentNumber = number
            // A count of zero hides the count label and the minus button.
            if (number > 0){
                commodityNumberText?.visibility = View.VISIBLE
                reduceImage?.visibility = View.VISIBLE
            }else{
                commodityNumberText?.visibility = View.GONE
                reduceImage?.visibility = View.GONE
            }
            if (cartDataList.isNotEmpty()){
                cartDataList[getCurrentPosition].num = number.toString()
            }
            commodityNumberText?.text = number.toString()
            // Every count change re-totals and posts the whole cartDataList, not just this item.
            setBottomData(cartDataList)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /*
    * 跳转到确定订单详情
    * */
    fun toPayMoney(list: ArrayList<NearShopShopCartBean>){
        // The same item_id^num string used for cart updates is passed to
        // NearShopConfirmOrderActivity as the cartData extra, with the leading bar removed.
        var cartData = ""
        if (list.isNotEmpty()){
            for (i in list.indices){
                if (list[i].num!!.toInt()>0){
                    cartData += "|${list[i].item_id}^${list[i].num}"
                }
            }
            val mIntent = Intent(mBaseActivity(), NearShopConfirmOrderActivity::class.java)
            mIntent.putExtra("cartData",cartData.replaceFirst("|",""))
            startActivity(mIntent)
        }else{
            ToastHelper.shortToast(mBaseActivity(),"请选择商品")
        }
    }
    override fun getLayoutResource(): Int {
        return R.layout.activity_near_shop_commodity_detail
    }
}
