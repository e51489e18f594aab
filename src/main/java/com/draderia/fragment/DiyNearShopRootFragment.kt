/*
 * Shows one shop's page as a scrolling list of sections the server defines. A POST with the shop
 * id returns a list of layout entries, and each known entry type becomes one typed row. An inner
 * multi-type adapter then binds each row to its own layout with banners, button grids, marquees,
 * image blocks and product lists. The path runs from initData through initAdapter and initRefresh
 * to the refresh listener's requestLayoutDiy, whose callback fills dataList and notifies the
 * adapter, whose convert does the binding. Binds store the top banner, marquee and paged grid
 * views in fragment fields, so lifecycle callbacks, setTopBannerData, setTopColor and
 * setGridOvalLayout act on the views bound last.
 */
package com.draderia.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.iwgang.countdownview.CountdownView
import cn.rongcloud.im.R
import com.base.bean.ControlBean
import com.base.bean.DataSourceBean
import com.base.bean.LayoutBean
import com.base.bean.LayoutIndexBean
import com.base.fragment.BaseFragment
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.main.activity.MainActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.stx.xmarqueeview.XMarqueeView
import com.stx.xmarqueeview.XMarqueeViewAdapter
import com.taoshop.adapter.AllBtnGroupGridViewAdapter
import com.taoshop.adapter.BtnGroupAdapter
import com.taoshop.adapter.LimitItemAdapter
import com.taoshop.adapter.RecommendItemAdapter
import com.taoshop.adapter.TaoCommodityGridAdapter
import com.taoshop.adapter.TaoCommodityHorizontalAdapter
import com.taoshop.adapter.TaoShopCommodityGridAdapter
import com.taoshop.adapter.TikTokVideoAdapter
import com.taoshop.adapter.ViewPagerAdapter
import com.taoshop.bean.AllFragmentMultipleItem
import com.utils.ColorHelper
import com.utils.CommonClickHelper
import com.utils.DensityHelper
import com.utils.GlideHelper
import com.utils.GlideImageLoader
import com.utils.GlobalData
import com.utils.ScreenUtility
import com.utils.StatusBarUtil
import com.utils.ToastHelper
import com.view.MyTextView
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * Needs the arguments set by newInstance; any that are missing fall back to the defaults in the
 * lazy properties below. Rows come only from the refresh path, so the list stays empty until a
 * layout response with errcode 200 and a non-empty layout arrives.
 */
class DiyNearShopRootFragment : BaseFragment() {

    companion object {

        /**
         * 创建Fragment的方法
         */
        fun newInstance(showBack: String, title: String, shopId: String): DiyNearShopRootFragment {
            // showBack must be exactly "show" for the back button, the white title bar and status
            // bar colouring; any other value hides the back button. shopId is sent as shop_id with
            // every layout request.
            val fragment = DiyNearShopRootFragment()
            val args = Bundle()
            args.putString("showBack", showBack)
            args.putString("title", title)
            args.putString("shopId", shopId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Read once on first use. A missing argument gives "hide", so the back button is hidden and
     * banner colours are passed to MainActivity instead of this activity's status bar.
     */
    private val showBack by lazy {  arguments().getString("showBack") ?: "hide" }

    /**
     * Fallback heading, shown only when the layout response carries an empty or null title.
     */
    private val title by lazy {   arguments().getString("title") ?: "商家" }

    /**
     * Empty when absent; requestLayoutDiy sends it as shop_id either way.
     */
    private val shopId by lazy {   arguments().getString("shopId") ?: "" }

    /**
     * Created in initAdapter and null until then; every use goes through ?., so a call made before
     * it exists does nothing.
     */
    private var mAdapter: TaoShopAllAdapter? = null

    // 布局列表数据
    private var layoutDataList = ArrayList<LayoutBean>()

    /**
     * The adapter is built over this very list, so rows change by editing it and then calling
     * notifyDataSetChanged. The refresh listener empties it and requestLayoutDiy fills it.
     */
    private var dataList = ArrayList<AllFragmentMultipleItem>()

    /**
     * Reset to 2 on each refresh and raised by one in the load-more listener while isLoadMore is
     * true.
     */
    private var pageIndex = 2

    /**
     * Set back to true by every layout response that reaches a live view, whatever its errcode.
     */
    private var isLoadMore = true

    // 顶部广告轮播图
    private var topBannerView: Banner? = null
    /**
     * Set by the TYPE_ONE bind and recoloured by setTopColor together with the top bar. The top
     * banner view above is also what onResume, onPause, startAutoPlay and stopAutoPlay act on.
     */
    private var topBannerBg: LinearLayout? = null
    // 广告轮播图
    private val topBannerDataList = ArrayList<ControlBean>()
    // 广告轮播图
    private val centerBannerDataList = ArrayList<ControlBean>()

    // 重要新闻
    private var xMarqueeView: XMarqueeView? = null
    /**
     * One instance for the whole fragment, made on the first TYPE_FOUR bind and given new data on
     * later binds. The xMarqueeView field above is replaced by each such bind and is what onStart
     * and onStop start and stop.
     */
    private var ledAdapter: LedAdapter? = null

    // 第二个分类
    private var gridViewPager: ViewPager? = null
    /**
     * gridViewPager and this dot row are set by each TYPE_THREE bind, and setGridViewPager and
     * setGridOvalLayout then fill them. The page state fields below therefore describe the grid
     * bound last.
     */
    private var gridDotLayout: LinearLayout? = null
    /**
     * Set at the start of setGridViewPager and reused by setGridOvalLayout to inflate the dots.
     * gridPageSize starts at 10, but each TYPE_THREE bind overwrites it with line_btn times line
     * before the pages are built.
     */
    private var gridLayoutInflater: LayoutInflater? = null

    // 每页所显示的数据
    private var gridPageSize = 10
    // 总的页数
    private var gridPageCount = 0
    // GridView作为一个View对象添加到ViewPager集合中
    private var gridPagerList: ArrayList<View>? = null
    // 当前页
    private var gridCurIndex = 0

    /**
     * Runs after the view exists, because it uses requireView. With showBack "show" the title bar
     * turns white. A grid manager with one span lays the rows out as a plain vertical list.
     */
    override fun initView() {
        // 顶部状态栏颜色
        if ("show" == showBack) {
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(),R.color.white))
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // 设置LayoutManager
        recyclerView?.layoutManager = GridLayoutManager(mBaseActivity(), 1)
    }

    /**
     * A tap finishes the host activity only when showBack is "show", which is also the only case
     * in which initData makes this area visible.
     */
    override fun setListener() {
        // 返回
        val backLayout = requireView().findViewById<LinearLayout>(R.id.backLayout)
        backLayout?.setOnClickListener {
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }
    }

    /**
     * The back area's visibility follows showBack. The adapter is attached before initRefresh, so
     * the first refresh already has a list and an adapter to fill and notify.
     */
    override fun initData() {
        if ("show" == showBack) {
            val backLayout = requireView().findViewById<LinearLayout>(R.id.backLayout)
            backLayout?.visibility = View.VISIBLE
        } else {
            val backLayout = requireView().findViewById<LinearLayout>(R.id.backLayout)
            backLayout?.visibility = View.GONE
        }

        initAdapter()

        initRefresh()
    }

    /**
     * Pull-down is the only way rows are loaded. autoRefresh starts a refresh when the page opens,
     * and the listener set below clears the rows and asks for the layout again each time.
     * Load-more is switched off here, so its listener runs only if it is turned back on.
     */
    private fun initRefresh() {
        //自动刷新
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout?.autoRefresh()
        // 设置为false只让下拉刷新
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener {
            // Rows are cleared and shown empty before the request goes out. A non-200 answer or an
            // empty layout therefore leaves an empty list, not the previous one.
            pageIndex = 2
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            // 重置分类当前页
            gridCurIndex = 0
            // Uses the lazily read shopId argument, so every refresh asks for the same shop.
            requestLayoutDiy(shopId)
        }
        refreshLayout?.setOnLoadMoreListener {
            // Only counts pages; nothing else happens on load-more.
            if (isLoadMore) {
                pageIndex++
            }
        }
    }

    /**
     * POSTs shop_id and expects an HttpResult carrying a LayoutIndexBean. A null id is sent as an
     * empty string. On errcode 200 it sets the heading and turns each layout entry into zero or
     * one row. Any other errcode only stops the refresh spinner, and the rows stay empty.
     */
    private fun requestLayoutDiy(shopId: String?) {
        val params: HashMap<String, String> = HashMap<String, String>()
        params["shop_id"] = shopId ?: ""

        // The path is appended straight to the home_url string resource, and no separator is added
        // between them.
        HttpHelper.post(mBaseActivity(), (getString(R.string.home_url)+"api/aroundshop/layout"), params, LayoutIndexBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                // The listener is typed to IBaseModel, but the code treats the answer as an
                // HttpResult. Its data is read as a LayoutIndexBean only when errcode is 200.
                val response: HttpResult<*> = model as HttpResult<*>
                // The view is gone when the user left before the answer came; a new view requests again.
                if (view == null) return

                // 刷新
                val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                // Both finishers run for every answer that reaches a live view, so the spinner
                // stops whether or not the request worked.
                refreshLayout?.finishRefresh()
                // 加载
                refreshLayout?.finishLoadMore()
                isLoadMore = true

                if (response.errcode == 200) {
                    // A non-empty server title wins over the title argument; an empty or null one
                    // falls back to it.
                    val bean: LayoutIndexBean = response.data as LayoutIndexBean
                    // 顶部标题
                    if (!TextUtils.isEmpty(bean.title)) {
                        val centerText = requireView().findViewById<TextView>(R.id.centerText)
                        centerText?.setText(bean.title ?: "")
                    } else {
                        val centerText = requireView().findViewById<TextView>(R.id.centerText)
                        centerText?.text = title
                    }
                    // layoutDataList is cleared and refilled, not appended to, so it matches the
                    // latest response. dataList was already emptied by the refresh listener, so
                    // rows are appended onto an empty list.
                    if (bean.layout.isNotEmpty()) {
                        layoutDataList.clear()
                        layoutDataList.addAll(bean.layout)

                        val dataListSize: Int = layoutDataList.size

                        for (i in 0 until dataListSize) {
                            // Each layout type maps to a fixed item type number for
                            // TaoShopAllAdapter. That number must match a type registered with
                            // addItemType, or the row has no layout. Sections with fewer controls
                            // than their row reads are dropped (ct_led_vertical checks data_source
                            // instead), so no row reads past its list. The two aroundshop types are
                            // added without a size check. ct_top_search, ct_top_class and any type
                            // not listed add nothing.
                            when (layoutDataList[i].type) {
                                "ct_top_banner" -> {
                                    // Example: a layout of ct_top_banner with 3 controls,
                                    // ct_free_jigsaw_2 with 1 control and ct_top_search gives a
                                    // single TYPE_ONE row. jigsaw_2 needs two controls, and
                                    // top_search maps to nothing.
                                    val rowListSize: Int = layoutDataList[i].type_arg.control.size
                                    if (rowListSize > 0) {
                                        dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_ONE, layoutDataList[i]))
                                    }
                                }
                                "ct_btn_group" -> {
                                    val rowListSize: Int = layoutDataList[i].type_arg.control.size
                                    if (rowListSize > 0) {
                                        dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_TWO, layoutDataList[i]))
                                    }
                                }
                                "ct_btn_group_slide" -> {
                                    val rowListSize: Int = layoutDataList[i].type_arg.control.size
                                    if (rowListSize > 0) {
                                        dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_THREE, layoutDataList[i]))
                                    }
                                }
                                "ct_led_vertical" -> {
                                    val rowListSize: Int = layoutDataList[i].type_arg.data_source.size
                                    if (rowListSize > 0) {
                                        dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_FOUR, layoutDataList[i]))
                                    }
                                }
                                "ct_led_horizontal" -> {
                                    val rowListSize: Int = layoutDataList[i].type_arg.control.size
                                    if (rowListSize > 0) {
                                        dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_FIVE, layoutDataList[i]))
                                    }
                                }
                                "ct_center_banner" -> {
                                    val rowListSize: Int = layoutDataList[i].type_arg.control.size
                                    if (rowListSize > 0) {
                                        dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_SIX, layoutDataList[i]))
                                    }
                                }
                                "ct_free_jigsaw_1" -> {
                                    val rowListSize: Int = layoutDataList[i].type_arg.control.size
                                    if (rowListSize > 0) {
                                        dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_SEVEN, layoutDataList[i]))
                                    }
                                }
                                "ct_free_jigsaw_2" -> {
                                    val rowListSize: Int = layoutDataList[i].type_arg.control.size
                                    if (rowListSize > 1) {
                                        dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_EIGHT, layoutDataList[i]))
                                    }
                                }
                                "ct_free_jigsaw_3" -> {
                                    val rowListSize: Int = layoutDataList[i].type_arg.control.size
                                    if (rowListSize > 2) {
                                        dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_NINE, layoutDataList[i]))
                                    }
                                }
                                "ct_free_jigsaw_4" -> {
                                    val rowListSize: Int = layoutDataList[i].type_arg.control.size
                                    if (rowListSize > 3) {
                                        dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_TEN, layoutDataList[i]))
                                    }
                                }
                                "ct_free_jigsaw_5" -> {
                                    val rowListSize: Int = layoutDataList[i].type_arg.control.size
                                    if (rowListSize > 2) {
                                        dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_ELEVEN, layoutDataList[i]))
                                    }
                                }
                                "ct_free_jigsaw_6" -> {
                                    val rowListSize: Int = layoutDataList[i].type_arg.control.size
                                    // TYPE_TWELVE reads three controls and a fourth only when it
                                    // exists, so three are enough here.
                                    if (rowListSize > 2) {
                                        dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_TWELVE, layoutDataList[i]))
                                    }
                                }
                                "ct_free_jigsaw_7" -> {
                                    val rowListSize: Int = layoutDataList[i].type_arg.control.size
                                    // TYPE_THIRTEEN reads five images, indices 0 to 4, hence more
                                    // than four controls.
                                    if (rowListSize > 4) {
                                        dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_THIRTEEN, layoutDataList[i]))
                                    }
                                }
                                "ct_free_jigsaw_8" -> {
                                    val rowListSize: Int = layoutDataList[i].type_arg.control.size
                                    // Maps to TYPE_NINETEEN, which reads four controls, indices 0
                                    // to 3.
                                    if (rowListSize > 3) {
                                        dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_NINETEEN, layoutDataList[i]))
                                    }
                                }
                                "ct_tiktok_video" -> {
                                    val rowListSize: Int = layoutDataList[i].type_arg.control.size
                                    if (rowListSize > 0) {
                                        dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_FOURTEEN, layoutDataList[i]))
                                    }
                                }
                                "ct_tbkpro_limit" -> { // 限量购
                                    val rowListSize: Int = layoutDataList[i].type_arg.control.size
                                    if (rowListSize > 0) {
                                        dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_FIFTEEN, layoutDataList[i]))
                                    }
                                }
                                "ct_tbkpro_line" -> { // 猜你喜欢推荐栏目
                                    val rowListSize: Int = layoutDataList[i].type_arg.control.size
                                    if (rowListSize > 0) {
                                        dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_SIXTEEN, layoutDataList[i]))
                                    }
                                }
                                "ct_tbk_items_1" -> {
                                    val rowListSize: Int = layoutDataList[i].type_arg.control.size
                                    if (rowListSize > 0) {
                                        dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_SEVENTEEN, layoutDataList[i]))
                                    }
                                }
                                "ct_tbk_items_2" -> {
                                    val rowListSize: Int = layoutDataList[i].type_arg.control.size
                                    if (rowListSize > 0) {
                                        dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_EIGHTEEN, layoutDataList[i]))
                                    }
                                }
                                "ct_aroundshop_items_1" -> { // 附近商家的类型
                                    // 可以展示就行
                                    dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_TWENTY_ONE, layoutDataList[i]))
                                }
                                "ct_aroundshop_function_block" -> { // 附近商家功能版块
                                    // 可以展示就行
                                    dataList.add(AllFragmentMultipleItem(AllFragmentMultipleItem.TYPE_TWENTY_TWO, layoutDataList[i]))
                                }
                                "ct_top_search" -> {

                                }
                                "ct_top_class" -> {

                                }
                            }
                        }

                        // One full notify after all rows are appended. The adapter then binds the
                        // rows again, which replaces the banner, marquee and grid fields with the
                        // newly bound views.
                        mAdapter?.notifyDataSetChanged()
                    } else {
                        // Reached when errcode is 200 but the layout list is empty. The rows stay
                        // empty and the server's errmsg is shown.
                        ToastHelper.shortToast(mBaseActivity(), response.errmsg)
                    }
                }
            }
        })
    }

    /**
     * Gives dataList itself to the adapter, which is why later edits to that list appear after a
     * notify.
     */
    private fun initAdapter() {
        mAdapter = TaoShopAllAdapter(dataList)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView?.adapter = mAdapter
    }

    /**
     * Does nothing until a TYPE_FOUR row has been bound and has set xMarqueeView. After that it
     * restarts the last bound marquee whenever the fragment starts, paired with the stop in
     * onStop.
     */
    override fun onStart() {
        super.onStart()
        xMarqueeView?.startFlipping()
    }

    override fun onStop() {
        super.onStop()
        xMarqueeView?.stopFlipping()
    }

    /**
     * Resumes cycling of the top banner bound last; before the first TYPE_ONE bind the field is
     * null and nothing happens.
     */
    override fun onResume() {
        super.onResume()
        topBannerView?.startAutoPlay()
    }

    /**
     * Paired with onResume, so the top banner stops cycling while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        topBannerView?.stopAutoPlay()
    }

    /**
     * This layout must hold the ids the class looks up through requireView: recyclerView,
     * refreshLayout, backLayout, centerText and topLayout.
     */
    override fun getLayout(): Int {
        return R.layout.activity_diy_near_shop
    }

    /**
     * Inner, so binds can write the fragment's banner, marquee and grid fields and reach
     * mBaseActivity. Each row's type, set when requestLayoutDiy builds it, picks a layout from the
     * table in init. convert switches on the same type to fill that layout from the row's
     * LayoutBean.
     */
    inner class TaoShopAllAdapter(data: List<AllFragmentMultipleItem>) : BaseMultiItemQuickAdapter<AllFragmentMultipleItem, BaseViewHolder>(data) {

        /**
         * Every type number that requestLayoutDiy can produce needs an entry here. TYPE_TWENTY
         * shares the commodity grid layout with TYPE_EIGHTEEN but is filled from the item's list
         * instead of the bean's controls.
         */
        init {
            addItemType(AllFragmentMultipleItem.TYPE_ONE, R.layout.layout_all_top_banner)
            addItemType(AllFragmentMultipleItem.TYPE_TWO, R.layout.layout_all_btn_group)
            addItemType(AllFragmentMultipleItem.TYPE_THREE, R.layout.layout_all_btn_group_slide)
            addItemType(AllFragmentMultipleItem.TYPE_FOUR, R.layout.layout_all_led_vertical)
            addItemType(AllFragmentMultipleItem.TYPE_FIVE, R.layout.layout_all_led_horizontal)
            addItemType(AllFragmentMultipleItem.TYPE_SIX, R.layout.layout_all_center_banner)
            addItemType(AllFragmentMultipleItem.TYPE_SEVEN, R.layout.layout_all_image_list_1)
            addItemType(AllFragmentMultipleItem.TYPE_EIGHT, R.layout.layout_all_image_list_2)
            addItemType(AllFragmentMultipleItem.TYPE_NINE, R.layout.layout_all_image_list_3)
            addItemType(AllFragmentMultipleItem.TYPE_TEN, R.layout.layout_all_image_list_4)
            addItemType(AllFragmentMultipleItem.TYPE_ELEVEN, R.layout.layout_all_image_list_5)
            addItemType(AllFragmentMultipleItem.TYPE_TWELVE, R.layout.layout_all_image_list_6)
            addItemType(AllFragmentMultipleItem.TYPE_THIRTEEN, R.layout.layout_all_image_list_7)
            addItemType(AllFragmentMultipleItem.TYPE_FOURTEEN, R.layout.layout_all_tiktok_video) // 短视频
            addItemType(AllFragmentMultipleItem.TYPE_FIFTEEN, R.layout.layout_all_limit_item) // 限量购
            addItemType(AllFragmentMultipleItem.TYPE_SIXTEEN, R.layout.layout_all_recommend_item) // 热推商品
            addItemType(AllFragmentMultipleItem.TYPE_SEVENTEEN, R.layout.layout_all_commodity_horizontal) // 商品区（水平排列）
            addItemType(AllFragmentMultipleItem.TYPE_EIGHTEEN, R.layout.layout_all_commodity_grid) // 商品区（网格）
            addItemType(AllFragmentMultipleItem.TYPE_NINETEEN, R.layout.layout_all_image_list_8) // 附近商家的类型
            addItemType(AllFragmentMultipleItem.TYPE_TWENTY, R.layout.layout_all_commodity_grid) // 附近商家 商品（网格）
            addItemType(AllFragmentMultipleItem.TYPE_TWENTY_ONE, R.layout.layout_around_shop_items) // 附近商家 商品
            addItemType(AllFragmentMultipleItem.TYPE_TWENTY_TWO, R.layout.layout_around_shop_function_block) // 附近商家 功能版块
        }

        /**
         * Only the TYPE_ONE, TYPE_THREE and TYPE_FOUR branches catch exceptions; in the others, an
         * index or null problem throws out of the bind. Each branch builds fresh nested adapters
         * and listeners on every bind, so binding again after notifyDataSetChanged replaces them.
         */
        protected override fun convert(helper: BaseViewHolder, item: AllFragmentMultipleItem) {
            when (helper.itemViewType) {
                AllFragmentMultipleItem.TYPE_ONE -> {
                    // 顶部广告轮播图
                    try {
                        // Stored in fields so that setTopColor can recolour the backdrop and the
                        // lifecycle methods can start and stop the banner. With more than one
                        // TYPE_ONE row, the last one bound is the one kept.
                        topBannerBg = helper.getView<LinearLayout>(R.id.topBannerBg)
                        topBannerView = helper.getView<Banner>(R.id.topBannerView)
                        // 设置轮播图的自定义高度
                        val bannerViewParams = LinearLayout.LayoutParams(topBannerView?.layoutParams)
                        val screenData: ScreenUtility = GlobalData.getInstance().screenData
                        // 保持原比例
                        bannerViewParams.height = screenData.screenWidth * 17 / 50
                        topBannerView?.layoutParams = bannerViewParams

                        // The field list is cleared and refilled on every bind, and
                        // setTopBannerData keeps this same list for its page listener. Page
                        // colours therefore always come from the last bound top banner.
                        topBannerDataList.clear()
                        topBannerDataList.addAll(item.bean.type_arg.control)

                        val images: MutableList<String> = ArrayList()
                        if (!topBannerDataList.isEmpty()) {
                            // Each image is the ico of the control at the same index. This keeps
                            // banner positions in line with control positions for clicks and
                            // colours.
                            for (conBean in topBannerDataList) {
                                images.add(conBean.type_arg.ico)
                            }
                        }
                        // A banner with no controls is left unstarted; requestLayoutDiy already
                        // drops such sections.
                        if (images.size > 0) {
                            setTopBannerData(images, topBannerDataList, item.bean)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                AllFragmentMultipleItem.TYPE_TWO -> {
                    val giftRecyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                    // 不获取焦点
                    giftRecyclerView?.isFocusable = false
                    // 设置LayoutManager
                    if (item.bean.type_arg.line_btn > 0) {
                        // The span count equals buttons per line, so line_btn 4 with 10 controls
                        // gives rows of 4, 4 and 2. The check above matters because
                        // GridLayoutManager rejects a span count below 1.
                        giftRecyclerView?.layoutManager = GridLayoutManager(mBaseActivity(), item.bean.type_arg.line_btn)
                        val btnGroupAdapter = BtnGroupAdapter(item.bean.type_arg.control)
                        giftRecyclerView?.adapter = btnGroupAdapter
                        btnGroupAdapter.notifyDataSetChanged()
                        btnGroupAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                                // The position is the index in type_arg.control, so the click
                                // helper gets the same bean the buttons were built from.
                                CommonClickHelper.commonClickListener(mBaseActivity(),"btn_group", position, item.bean)
                            }
                        })
                    }
                }
                AllFragmentMultipleItem.TYPE_THREE -> {
                    // 所有通道分类
                    gridViewPager = helper.getView<ViewPager>(R.id.gridViewPager)
                    // Both views are stored in fields and read later by setGridViewPager,
                    // setGridOvalLayout and the click conversion.
                    gridDotLayout = helper.getView<LinearLayout>(R.id.gridDotLayout)
                    try {
                        // Everything below depends on line being set; without it, the pager keeps
                        // its previous size and contents. Any exception here, including one from
                        // converting line with toInt, is caught and printed.
                        if (item.bean.type_arg.line != null) {
                            // 设置ViewPager的自定义高度
                            val gridViewPagerParams = LinearLayout.LayoutParams(gridViewPager?.layoutParams)
                            gridViewPagerParams.height = DensityHelper.dp2px(75) * item.bean.type_arg.line.toInt()
                            gridViewPager?.layoutParams = gridViewPagerParams
                            // Dots show only when there is more than one line, a test on line and
                            // not on the page count. gridPageSize, set below as line_btn times
                            // line, must be set before setGridViewPager, which cuts the controls
                            // into pages of that size; 5 per line and 2 lines give pages of 10.
                            if (1 < item.bean.type_arg.line.toInt()) {
                                gridDotLayout?.visibility = View.VISIBLE
                            } else {
                                gridDotLayout?.visibility = View.GONE
                            }

                            // 设置每页的个数
                            gridPageSize = item.bean.type_arg.line_btn * item.bean.type_arg.line.toInt()
                            // 通道分类
                            setGridViewPager(item.bean.type_arg.control, item.bean.type_arg.line_btn, item.bean)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                AllFragmentMultipleItem.TYPE_FOUR -> {
                    // 重要新闻
                    val imageView = helper.getView<ImageView>(R.id.imageView)
                    GlideHelper.loadImage(mBaseActivity(), imageView, item.bean.type_arg.left_ico)
                    // Kept in a field so onStart and onStop can start and stop the flipping of the
                    // marquee bound last.
                    xMarqueeView = helper.getView<XMarqueeView>(R.id.xMarqueeView)
                    try {
                        // One LedAdapter is created for the fragment and reused. Later binds
                        // replace its data through setData, and each bind hands it to the bound view.
                        if(ledAdapter == null) {
                            ledAdapter = LedAdapter(item.bean.type_arg.data_source)
                        } else {
                            ledAdapter?.setData(item.bean.type_arg.data_source)
                        }
                        xMarqueeView?.setAdapter(ledAdapter)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                AllFragmentMultipleItem.TYPE_FIVE -> {
                    // 重要新闻
                    val leftImageView = helper.getView<ImageView>(R.id.imageView)
                    GlideHelper.loadImage(mBaseActivity(), leftImageView, item.bean.type_arg.left_ico)
                    // 跑马灯
                    val ledTextView = helper.getView<MyTextView>(R.id.ledTextView)
                    ledTextView?.text = item.bean.type_arg.title
                    // The title is set before init and startScroll, so the scroll starts with this
                    // bind's text. MyTextView is given the activity's WindowManager through init.
                    ledTextView?.init(mBaseActivity().windowManager)
                    ledTextView?.startScroll()
                }
                AllFragmentMultipleItem.TYPE_SIX -> {
                    // 广告轮播图
                    val centerBannerView = helper.getView<Banner>(R.id.centerBannerView)
                    // 设置轮播图的自定义高度
                    val bannerViewParams = LinearLayout.LayoutParams(centerBannerView?.layoutParams)
                    val screenData: ScreenUtility = GlobalData.getInstance().screenData
                    // 保持原比例
                    bannerViewParams.height = screenData.screenWidth * 17 / 50
                    // Same 17/50 height rule as the top banner. Unlike that banner, this view is
                    // not kept in a field, so the lifecycle methods do not start or stop it.
                    centerBannerView?.layoutParams = bannerViewParams

                    // One shared list serves every center banner. It is cleared on each bind, so
                    // the images come only from this row's controls.
                    centerBannerDataList.clear()
                    centerBannerDataList.addAll(item.bean.type_arg.control)

                    val images: MutableList<String> = ArrayList()
                    if (!centerBannerDataList.isEmpty()) {
                        for (conBean in centerBannerDataList) {
                            images.add(conBean.type_arg.ico)
                        }
                    }
                    if (images.size > 0) {
                        centerBannerView?.setImageLoader(GlideImageLoader())
                        centerBannerView?.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                        centerBannerView?.setImages(images)
                        centerBannerView?.setIndicatorGravity(BannerConfig.CENTER)
                        centerBannerView?.setOnBannerListener(object : OnBannerListener {
                            override fun OnBannerClick(position: Int) {
                                CommonClickHelper.commonClickListener(mBaseActivity(),"center_banner", position, item.bean)
                            }
                        })
                        centerBannerView?.start()
                    }
                }
                AllFragmentMultipleItem.TYPE_SEVEN -> { // 一个一对一积木
                    // Height is screen width * 3 / 10, so 1080 px gives 324 px. Only control 0 is
                    // read, and requestLayoutDiy adds this row only when at least one control
                    // exists.
                    val bannerViewParams = LinearLayout.LayoutParams(helper.getView<LinearLayout>(R.id.rootLayout)?.layoutParams)
                    val screenData: ScreenUtility = GlobalData.getInstance().screenData
                    // 保持原比例
                    bannerViewParams.height = screenData.screenWidth * 3 / 10
                    helper.getView<LinearLayout>(R.id.rootLayout)?.layoutParams = bannerViewParams

                    val imageViewOne = helper.getView<ImageView>(R.id.imageView)
                    GlideHelper.loadImage(mBaseActivity(), imageViewOne, item.bean.type_arg.control[0].type_arg.ico)
                    imageViewOne?.setOnClickListener {
                        // Each image reports its own fixed control index with the free_jigsaw key
                        // and this row's bean.
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 0, item.bean)
                    }
                }
                AllFragmentMultipleItem.TYPE_EIGHT -> { // 一个一对二积木
                    val bannerViewParams = LinearLayout.LayoutParams(helper.getView<LinearLayout>(R.id.rootLayout)?.layoutParams)
                    val screenData: ScreenUtility = GlobalData.getInstance().screenData
                    // 保持原比例
                    bannerViewParams.height = screenData.screenWidth * 3 / 10
                    helper.getView<LinearLayout>(R.id.rootLayout)?.layoutParams = bannerViewParams

                    // Indices 0 and 1 are read directly, so this row needs at least two controls.
                    val imageViewOne = helper.getView<ImageView>(R.id.imageViewOne)
                    GlideHelper.loadImage(mBaseActivity(), imageViewOne, item.bean.type_arg.control[0].type_arg.ico)
                    imageViewOne?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 0, item.bean)
                    }

                    val imageViewTwo = helper.getView<ImageView>(R.id.imageViewTwo)
                    GlideHelper.loadImage(mBaseActivity(), imageViewTwo, item.bean.type_arg.control[1].type_arg.ico)
                    imageViewTwo?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 1, item.bean)
                    }
                }
                AllFragmentMultipleItem.TYPE_NINE -> { // 一个一对三积木
                    // Twice the height of the one-row blocks: 1080 * 3 / 5 = 648 px. Three images
                    // read indices 0 to 2, matching the more-than-two check in requestLayoutDiy.
                    val bannerViewParams = LinearLayout.LayoutParams(helper.getView<LinearLayout>(R.id.rootLayout)?.layoutParams)
                    val screenData: ScreenUtility = GlobalData.getInstance().screenData
                    // 保持原比例
                    bannerViewParams.height = screenData.screenWidth * 3 / 5
                    helper.getView<LinearLayout>(R.id.rootLayout)?.layoutParams = bannerViewParams

                    val imageViewOne = helper.getView<ImageView>(R.id.imageViewOne)
                    GlideHelper.loadImage(mBaseActivity(), imageViewOne, item.bean.type_arg.control[0].type_arg.ico)
                    imageViewOne?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 0, item.bean)
                    }

                    val imageViewTwo = helper.getView<ImageView>(R.id.imageViewTwo)
                    GlideHelper.loadImage(mBaseActivity(), imageViewTwo, item.bean.type_arg.control[1].type_arg.ico)
                    imageViewTwo?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 1, item.bean)
                    }

                    val imageViewThree = helper.getView<ImageView>(R.id.imageViewThree)
                    GlideHelper.loadImage(mBaseActivity(), imageViewThree, item.bean.type_arg.control[2].type_arg.ico)
                    imageViewThree?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 2, item.bean)
                    }
                }
                AllFragmentMultipleItem.TYPE_TEN -> { // 一个一对三积木
                    // Same 3/5 height as TYPE_NINE but with a fourth image, so this row needs four
                    // controls, which the more-than-three check in requestLayoutDiy ensures.
                    val bannerViewParams = LinearLayout.LayoutParams(helper.getView<LinearLayout>(R.id.rootLayout)?.layoutParams)
                    val screenData: ScreenUtility = GlobalData.getInstance().screenData
                    // 保持原比例
                    bannerViewParams.height = screenData.screenWidth * 3 / 5
                    helper.getView<LinearLayout>(R.id.rootLayout)?.layoutParams = bannerViewParams

                    val imageViewOne = helper.getView<ImageView>(R.id.imageViewOne)
                    GlideHelper.loadImage(mBaseActivity(), imageViewOne, item.bean.type_arg.control[0].type_arg.ico)
                    imageViewOne?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 0, item.bean)
                    }

                    val imageViewTwo = helper.getView<ImageView>(R.id.imageViewTwo)
                    GlideHelper.loadImage(mBaseActivity(), imageViewTwo, item.bean.type_arg.control[1].type_arg.ico)
                    imageViewTwo?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 1, item.bean)
                    }

                    val imageViewThree = helper.getView<ImageView>(R.id.imageViewThree)
                    GlideHelper.loadImage(mBaseActivity(), imageViewThree, item.bean.type_arg.control[2].type_arg.ico)
                    imageViewThree?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 2, item.bean)
                    }

                    val imageViewFour = helper.getView<ImageView>(R.id.imageViewFour)
                    GlideHelper.loadImage(mBaseActivity(), imageViewFour, item.bean.type_arg.control[3].type_arg.ico)
                    imageViewFour?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 3, item.bean)
                    }
                }
                AllFragmentMultipleItem.TYPE_ELEVEN -> { // 一个二对三积木
                    // Back to the 3/10 height, with three images at indices 0 to 2.
                    val bannerViewParams = LinearLayout.LayoutParams(helper.getView<LinearLayout>(R.id.rootLayout)?.layoutParams)
                    val screenData: ScreenUtility = GlobalData.getInstance().screenData
                    // 保持原比例
                    bannerViewParams.height = screenData.screenWidth * 3 / 10
                    helper.getView<LinearLayout>(R.id.rootLayout)?.layoutParams = bannerViewParams

                    val imageViewOne = helper.getView<ImageView>(R.id.imageViewOne)
                    GlideHelper.loadImage(mBaseActivity(), imageViewOne, item.bean.type_arg.control[0].type_arg.ico)
                    imageViewOne?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 0, item.bean)
                    }

                    val imageViewTwo = helper.getView<ImageView>(R.id.imageViewTwo)
                    GlideHelper.loadImage(mBaseActivity(), imageViewTwo, item.bean.type_arg.control[1].type_arg.ico)
                    imageViewTwo?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 1, item.bean)
                    }

                    val imageViewThree = helper.getView<ImageView>(R.id.imageViewThree)
                    GlideHelper.loadImage(mBaseActivity(), imageViewThree, item.bean.type_arg.control[2].type_arg.ico)
                    imageViewThree?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 2, item.bean)
                    }
                }
                AllFragmentMultipleItem.TYPE_TWELVE -> { // 一个一对四积木
                    val bannerViewParams = LinearLayout.LayoutParams(helper.getView<LinearLayout>(R.id.rootLayout)?.layoutParams)
                    val screenData: ScreenUtility = GlobalData.getInstance().screenData
                    // 保持原比例
                    bannerViewParams.height = screenData.screenWidth * 3 / 10
                    helper.getView<LinearLayout>(R.id.rootLayout)?.layoutParams = bannerViewParams

                    val imageViewOne = helper.getView<ImageView>(R.id.imageViewOne)
                    GlideHelper.loadImage(mBaseActivity(), imageViewOne, item.bean.type_arg.control[0].type_arg.ico)
                    imageViewOne?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 0, item.bean)
                    }

                    val imageViewTwo = helper.getView<ImageView>(R.id.imageViewTwo)
                    GlideHelper.loadImage(mBaseActivity(), imageViewTwo, item.bean.type_arg.control[1].type_arg.ico)
                    imageViewTwo?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 1, item.bean)
                    }

                    val imageViewThree = helper.getView<ImageView>(R.id.imageViewThree)
                    GlideHelper.loadImage(mBaseActivity(), imageViewThree, item.bean.type_arg.control[2].type_arg.ico)
                    imageViewThree?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 2, item.bean)
                    }

                    val imageViewFour = helper.getView<ImageView>(R.id.imageViewFour)
                    // The fourth image is optional. With exactly three controls, the fourth view
                    // is neither loaded nor given a listener in this bind.
                    if(item.bean.type_arg.control.size >= 4) {
                        GlideHelper.loadImage(mBaseActivity(), imageViewFour, item.bean.type_arg.control[3].type_arg.ico)
                        imageViewFour?.setOnClickListener {
                            CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 3, item.bean)
                        }
                    }
                }
                AllFragmentMultipleItem.TYPE_THIRTEEN -> { // 一个一对五积木
                    // Five images at 3/10 height, indices 0 to 4; requestLayoutDiy adds this row
                    // only when there are more than four controls.
                    val bannerViewParams = LinearLayout.LayoutParams(helper.getView<LinearLayout>(R.id.rootLayout)?.layoutParams)
                    val screenData: ScreenUtility = GlobalData.getInstance().screenData
                    // 保持原比例
                    bannerViewParams.height = screenData.screenWidth * 3 / 10
                    helper.getView<LinearLayout>(R.id.rootLayout)?.layoutParams = bannerViewParams

                    val imageViewOne = helper.getView<ImageView>(R.id.imageViewOne)
                    GlideHelper.loadImage(mBaseActivity(), imageViewOne, item.bean.type_arg.control[0].type_arg.ico)
                    imageViewOne?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 0, item.bean)
                    }

                    val imageViewTwo = helper.getView<ImageView>(R.id.imageViewTwo)
                    GlideHelper.loadImage(mBaseActivity(), imageViewTwo, item.bean.type_arg.control[1].type_arg.ico)
                    imageViewTwo?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 1, item.bean)
                    }

                    val imageViewThree = helper.getView<ImageView>(R.id.imageViewThree)
                    GlideHelper.loadImage(mBaseActivity(), imageViewThree, item.bean.type_arg.control[2].type_arg.ico)
                    imageViewThree?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 2, item.bean)
                    }

                    val imageViewFour = helper.getView<ImageView>(R.id.imageViewFour)
                    GlideHelper.loadImage(mBaseActivity(), imageViewFour, item.bean.type_arg.control[3].type_arg.ico)
                    imageViewFour?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 3, item.bean)
                    }

                    val imageViewFive = helper.getView<ImageView>(R.id.imageViewFive)
                    GlideHelper.loadImage(mBaseActivity(), imageViewFive, item.bean.type_arg.control[4].type_arg.ico)
                    imageViewFive?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"free_jigsaw", 4, item.bean)
                    }
                }
                AllFragmentMultipleItem.TYPE_NINETEEN -> { // 附近商家的类型
                    // 展示方式与TYPE_TEN相同
                    val bannerViewParams = LinearLayout.LayoutParams(helper.getView<LinearLayout>(R.id.rootLayout)?.layoutParams)
                    val screenData: ScreenUtility = GlobalData.getInstance().screenData
                    // 保持原比例
                    bannerViewParams.height = screenData.screenWidth * 3 / 5
                    helper.getView<LinearLayout>(R.id.rootLayout)?.layoutParams = bannerViewParams

                    val imageViewOne = helper.getView<ImageView>(R.id.imageViewOne)
                    GlideHelper.loadImage(mBaseActivity(), imageViewOne, item.bean.type_arg.control[0].type_arg.ico)
                    imageViewOne?.setOnClickListener {
                        // Laid out like TYPE_TEN but on its own layout, and clicks here use the
                        // around_shop_items_1 key instead of free_jigsaw.
                        CommonClickHelper.commonClickListener(mBaseActivity(),"around_shop_items_1", 0, item.bean)
                    }

                    val imageViewTwo = helper.getView<ImageView>(R.id.imageViewTwo)
                    GlideHelper.loadImage(mBaseActivity(), imageViewTwo, item.bean.type_arg.control[1].type_arg.ico)
                    imageViewTwo?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"around_shop_items_1", 1, item.bean)
                    }

                    val imageViewThree = helper.getView<ImageView>(R.id.imageViewThree)
                    GlideHelper.loadImage(mBaseActivity(), imageViewThree, item.bean.type_arg.control[2].type_arg.ico)
                    imageViewThree?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"around_shop_items_1", 2, item.bean)
                    }

                    val imageViewFour = helper.getView<ImageView>(R.id.imageViewFour)
                    GlideHelper.loadImage(mBaseActivity(), imageViewFour, item.bean.type_arg.control[3].type_arg.ico)
                    imageViewFour?.setOnClickListener {
                        CommonClickHelper.commonClickListener(mBaseActivity(),"around_shop_items_1", 3, item.bean)
                    }
                }
                AllFragmentMultipleItem.TYPE_FOURTEEN -> { // 短视频
                    val leftImageView = helper.getView<ImageView>(R.id.imageView)
                    GlideHelper.loadImage(mBaseActivity(), leftImageView, item.bean.type_arg.left_ico)
                    val centerText = helper.getView<TextView>(R.id.tipsText)
                    centerText?.text = item.bean.type_arg.center_tips

                    val rightLayout = helper.getView<LinearLayout>(R.id.rightLayout)
                    // show_more must equal 1 to show the right-hand area; any other value hides
                    // it.
                    if (1 == item.bean.type_arg.show_more) {
                        rightLayout?.visibility = View.VISIBLE
                        rightLayout.setOnClickListener {
                        }
                    } else {
                        rightLayout?.visibility = View.GONE
                    }

                    val dakaGridView = helper.getView<RecyclerView>(R.id.recyclerView)
                    // 不获取焦点
                    dakaGridView?.isFocusable = false
                    // 设置LayoutManager
                    dakaGridView?.layoutManager = LinearLayoutManager(mBaseActivity(), LinearLayoutManager.HORIZONTAL, false)
                    // Videos scroll horizontally. Clicks report the index into type_arg.control
                    // with the tiktok_video key.
                    val tiktokAdapter = TikTokVideoAdapter(item.bean.type_arg.control)
                    dakaGridView?.adapter = tiktokAdapter
                    tiktokAdapter.notifyDataSetChanged()
                    tiktokAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                            CommonClickHelper.commonClickListener(mBaseActivity(),"tiktok_video", position, item.bean)
                        }
                    })
                }
                AllFragmentMultipleItem.TYPE_FIFTEEN -> { // 限量购
                    val leftImageView = helper.getView<ImageView>(R.id.imageView)
                    GlideHelper.loadImage(mBaseActivity(), leftImageView, item.bean.type_arg.left_ico)
                    // 距离结束时间的倒计时
                    val countdownView = helper.getView<CountdownView>(R.id.countdownView)
                    // Counts down to the next local midnight. The time left is computed again on
                    // each bind by getCountDownNum.
                    countdownView?.start(getCountDownNum())

                    helper.getView<LinearLayout>(R.id.rightLayout).setOnClickListener {
                    }

                    val dakaGridView = helper.getView<RecyclerView>(R.id.recyclerView)
                    // 不获取焦点
                    dakaGridView?.isFocusable = false
                    // 设置LayoutManager
                    dakaGridView?.layoutManager = LinearLayoutManager(mBaseActivity(), LinearLayoutManager.HORIZONTAL, false)
                    // A horizontal list of the section's controls; clicks use the limit_item key.
                    val limitItemAdapter = LimitItemAdapter(item.bean.type_arg.control)
                    dakaGridView?.adapter = limitItemAdapter
                    limitItemAdapter.notifyDataSetChanged()
                    limitItemAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                            CommonClickHelper.commonClickListener(mBaseActivity(),"limit_item", position, item.bean)
                        }
                    })
                }
                AllFragmentMultipleItem.TYPE_SIXTEEN -> { // 热推商品
                    val rightLayout = helper.getView<LinearLayout>(R.id.rightLayout)
                    val leftImageView = helper.getView<ImageView>(R.id.leftImageView)
                    val centerImageView = helper.getView<ImageView>(R.id.centerImageView)
                    val rightImageView = helper.getView<ImageView>(R.id.rightImageView)

                    // "left" or "center" shows that image and the right area. Any other value,
                    // null included, shows the right image and hides the right area, so exactly
                    // one of the three images is visible.
                    when (item.bean.type_arg.ico_location) {
                        "left" -> {
                            leftImageView?.visibility = View.VISIBLE
                            centerImageView?.visibility = View.GONE
                            rightImageView?.visibility = View.GONE

                            GlideHelper.loadImage(mBaseActivity(), leftImageView, item.bean.type_arg.ico)
                            rightLayout?.visibility = View.VISIBLE
                        }
                        "center" -> {
                            leftImageView?.visibility = View.GONE
                            centerImageView?.visibility = View.VISIBLE
                            rightImageView?.visibility = View.GONE

                            GlideHelper.loadImage(mBaseActivity(), centerImageView, item.bean.type_arg.ico)
                            rightLayout?.visibility = View.VISIBLE
                        }
                        else -> {
                            leftImageView?.visibility = View.GONE
                            centerImageView?.visibility = View.GONE
                            rightImageView?.visibility = View.VISIBLE

                            GlideHelper.loadImage(mBaseActivity(), rightImageView, item.bean.type_arg.ico)
                            rightLayout?.visibility = View.GONE
                        }
                    }

                    rightLayout?.setOnClickListener {

                    }

                    val dakaGridView = helper.getView<RecyclerView>(R.id.recyclerView)
                    // 不获取焦点
                    dakaGridView?.isFocusable = false
                    // 设置LayoutManager
                    dakaGridView?.layoutManager = LinearLayoutManager(mBaseActivity(), LinearLayoutManager.HORIZONTAL, false)
                    // A horizontal list of the controls; clicks use the recommend_item key with
                    // the control index.
                    val recommendItemAdapter = RecommendItemAdapter(item.bean.type_arg.control)
                    dakaGridView?.adapter = recommendItemAdapter
                    recommendItemAdapter.notifyDataSetChanged()
                    recommendItemAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                            CommonClickHelper.commonClickListener(mBaseActivity(),"recommend_item", position, item.bean)
                        }
                    })
                }
                AllFragmentMultipleItem.TYPE_SEVENTEEN -> { // 商品区（水平排列）
                    val productRecyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                    // 不获取焦点
                    productRecyclerView?.isFocusable = false
                    // 设置LayoutManager
                    productRecyclerView?.layoutManager = GridLayoutManager(mBaseActivity(), 1)
                    // A grid manager with one column, so each product takes a full row;
                    // TYPE_EIGHTEEN below uses two columns. Both sections report clicks with the
                    // stx_goods key.
                    val taoCommodityHorizontalAdapter = TaoCommodityHorizontalAdapter(item.bean.type_arg.control)
                    productRecyclerView?.adapter = taoCommodityHorizontalAdapter
                    taoCommodityHorizontalAdapter.notifyDataSetChanged()
                    taoCommodityHorizontalAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                            CommonClickHelper.commonClickListener(mBaseActivity(),"stx_goods", position, item.bean)
                        }
                    })
                }
                AllFragmentMultipleItem.TYPE_EIGHTEEN -> { // 商品区（网格）
                    val productRecyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                    // 不获取焦点
                    productRecyclerView?.isFocusable = false
                    // 设置LayoutManager
                    productRecyclerView?.layoutManager = GridLayoutManager(mBaseActivity(),2)
                    val taoCommodityGridAdapter = TaoCommodityGridAdapter(item.bean.type_arg.control)
                    productRecyclerView?.adapter = taoCommodityGridAdapter
                    taoCommodityGridAdapter.notifyDataSetChanged()
                    taoCommodityGridAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                            CommonClickHelper.commonClickListener(mBaseActivity(),"stx_goods", position, item.bean)
                        }
                    })
                }
                AllFragmentMultipleItem.TYPE_TWENTY -> { // 附近商家 商品（网格）
                    val productRecyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                    // 不获取焦点
                    productRecyclerView?.isFocusable = false
                    // 设置LayoutManager
                    productRecyclerView?.layoutManager = GridLayoutManager(mBaseActivity(),2)
                    // The data comes from the row's list rather than from the layout bean's
                    // controls.
                    val taoCommodityGridAdapter = TaoShopCommodityGridAdapter(item.list)
                    productRecyclerView?.adapter = taoCommodityGridAdapter
                    taoCommodityGridAdapter.notifyDataSetChanged()
                    taoCommodityGridAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        }
                    })
                }
            }
        }
    }

    /**
     * Sets up and starts the banner held in topBannerView, then colours the top bar from the first
     * control. conList is the shared topBannerDataList, so it must be filled, and not empty,
     * before this call, because index 0 is read.
     */
    private fun setTopBannerData(images: List<String>, conList: ArrayList<ControlBean>, layoutBean: LayoutBean) {
        topBannerView?.setImageLoader(GlideImageLoader())
        topBannerView?.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        topBannerView?.setImages(images)
        topBannerView?.setIndicatorGravity(BannerConfig.CENTER)
        topBannerView?.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                CommonClickHelper.commonClickListener(mBaseActivity(),"top_banner", position, layoutBean)
            }
        })
        // On each page change, the top bar takes the colour of the control at that position. An
        // empty top_bgcolor leaves the last colour in place.
        topBannerView?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                val topBgColor: String = conList[position].type_arg.top_bgcolor
                if (!TextUtils.isEmpty(topBgColor)) {
                    setTopColor(topBgColor)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        topBannerView?.start()
        // The first colour is applied only when it is seven characters long, like "#FF8800". Page
        // changes apply any non-empty value and leave bad ones to the catches in setTopColor.
        val topBgColor = conList[0].type_arg.top_bgcolor
        if (!TextUtils.isEmpty(topBgColor) && topBgColor.length == 7) {
            setTopColor(topBgColor)
        }
    }

    /**
     * Three separate try blocks, so a colour that Color.parseColor rejects, or a missing view,
     * fails each target on its own without stopping the others. With showBack "show" the colour
     * goes to this activity's status bar. Otherwise the string is passed to
     * MainActivity.mActivity.setTopColor, and any exception there is caught.
     */
    private fun setTopColor(colorStr: String?) {
        try {
            if ("show" == showBack) {
                StatusBarUtil.setColor(mBaseActivity(), Color.parseColor(colorStr), 0)
            } else {
                MainActivity.mActivity.setTopColor(colorStr)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val topLayout = requireView().findViewById<View>(R.id.topLayout)
            topLayout?.setBackgroundColor(Color.parseColor(colorStr))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // topBannerBg is null until a TYPE_ONE row is bound, and until then this step does
            // nothing.
            topBannerBg?.setBackgroundColor(Color.parseColor(colorStr))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Nested rather than inner, so it holds no fragment reference and works only on the list given
     * at construction or through setData. Each marquee item inflates item_led without a parent and
     * shows the string of the DataSourceBean at its position.
     */
    class LedAdapter(data: List<DataSourceBean>) : XMarqueeViewAdapter<DataSourceBean>(data) {
        override fun onCreateView(parent: XMarqueeView): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.item_led, null)
        }

        override fun onBindView(parent: View, view: View, position: Int) {
            val textView: TextView = view.findViewById(R.id.ledText)
            val bean: DataSourceBean? = mDatas[position]
            // A null entry gives empty text, because setText receives null.
            textView.setText(bean?.string)
            view.setOnClickListener { }
        }

    }

    /**
     * Public counterparts of onResume and onPause for code outside the fragment. Both act on the
     * top banner bound last and do nothing before one is bound.
     */
    fun startAutoPlay() {
        topBannerView?.startAutoPlay()
    }

    fun stopAutoPlay() {
        topBannerView?.stopAutoPlay()
    }

    /**
     * Milliseconds until the next midnight in the device's default time zone: the date moves one
     * day ahead and the time of day is zeroed. At 21:30:00 that is 2.5 hours, or 9,000,000 ms;
     * just after midnight it is nearly 86,400,000.
     */
    private fun getCountDownNum(): Long {
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, +1)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis - System.currentTimeMillis()
    }

    /**
     * Splits controlList into gridPageCount pages of gridPageSize buttons, one inflated GridView
     * per page, then hands the pages to a ViewPagerAdapter and rebuilds the dots. The caller must
     * set gridPageSize first. For example, 23 controls with pages of 10 give ceil(2.3) = 3 pages.
     */
    private fun setGridViewPager(controlList: List<ControlBean>, lineNumber: Int, layoutBean: LayoutBean) {
        gridLayoutInflater = LayoutInflater.from(mBaseActivity())
        // 获取页数
        gridPageCount = Math.ceil(controlList.size.toDouble() / gridPageSize).toInt()
        // 将GridView作为一个View对象添加到ViewPager集合中
        gridPagerList = ArrayList()
        // 新的适配器从第一页开始
        gridCurIndex = 0
        for (i in 0 until gridPageCount) {
            // 每个页面都是inflate出一个新实例
            val gridView: GridView = gridLayoutInflater!!.inflate(R.layout.item_all_btn_group_slide_grid_view, gridViewPager, false) as GridView
            // Columns equal line_btn, so a page of 10 with 5 columns lays out as 2 rows.
            gridView.numColumns = lineNumber
            // Every page gets the whole list along with its page index and the page size.
            gridView.adapter = AllBtnGroupGridViewAdapter(mBaseActivity(), controlList, i, gridPageSize)
            // 添加view
            gridPagerList?.add(gridView)
            gridView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                // position代表的是GridView的position 比如说GridView有10个条目 position的取值就是0-9
                // 换算成数据源中的全局位置
                val pos = position + gridCurIndex * gridPageSize
                // gridCurIndex follows the selected page through setGridOvalLayout's listener. A
                // tap on cell 4 of the third page, index 2, with pages of 10 therefore reports 24.
                CommonClickHelper.commonClickListener(mBaseActivity(),"btn_group", pos, layoutBean)
            }
        }
        // 设置适配器
        val gridPagerAdapter = ViewPagerAdapter(gridPagerList)
        gridViewPager?.adapter = gridPagerAdapter
        // Dots are built after the adapter is set. setGridOvalLayout also installs the page
        // listener that keeps gridCurIndex current.
        setGridOvalLayout()
    }

    /**
     * 设置小圆点指示器
     */
    private fun setGridOvalLayout() {
        // Dots from an earlier bind are removed first, so the row then holds exactly gridPageCount
        // dots. With zero pages, getChildAt(0) below is null and the select step is skipped.
        gridDotLayout?.removeAllViews()
        for (i in 0 until gridPageCount) {
            gridDotLayout!!.addView(gridLayoutInflater?.inflate(R.layout.layout_grid_dot, null))
        }
        // 默认显示第一页
        gridDotLayout?.getChildAt(0)?.findViewById<View>(R.id.dotView)?.setBackgroundResource(R.drawable.dot_selected)
        // This setter replaces any earlier listener on the pager, so a rebind leaves only one
        // listener updating the dots.
        gridViewPager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // 取消圆点选中
                gridDotLayout?.getChildAt(gridCurIndex)?.findViewById<View>(R.id.dotView)?.setBackgroundResource(R.drawable.dot_normal)
                // 圆点选中
                gridDotLayout?.getChildAt(position)?.findViewById<View>(R.id.dotView)?.setBackgroundResource(R.drawable.dot_selected)
                // Must come after both dot updates, because the unselect step reads the old index.
                // The click conversion in setGridViewPager reads the new value stored here.
                gridCurIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }
}
