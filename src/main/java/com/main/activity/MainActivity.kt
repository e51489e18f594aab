package com.main.activity

import android.graphics.Color
import cn.rongcloud.im.R
import com.base.activity.BaseActivity
import com.draderia.fragment.DiyNearShopRootFragment
import com.utils.StatusBarUtil

/**
 * The app's start: hosts the shop home page without a back button.
 */
class MainActivity : BaseActivity() {

    companion object {
        lateinit var mActivity: MainActivity
    }

    override fun initView() {
        mActivity = this
        supportFragmentManager.beginTransaction()
                .replace(R.id.mainLayout, DiyNearShopRootFragment.newInstance("hide", getString(R.string.app_name), "1"))
                .commit()
    }

    override fun setListener() {
    }

    override fun initData() {
    }

    // Color.parseColor throws for a string it can't read; the caller catches it.
    fun setTopColor(colorStr: String?) {
        StatusBarUtil.setColor(this, Color.parseColor(colorStr), 0)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_main
    }
}
