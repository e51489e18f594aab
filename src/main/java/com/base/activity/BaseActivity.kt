/*
 * Base for the app's screens; each creation replaces GlobalData's screenData with this activity's
 * ScreenUtility before the subclass hooks run.
 */
package com.base.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.utils.GlobalData
import com.utils.ScreenUtility

/**
 * Sets getLayoutResource() as the content, then runs initView, setListener and initData in that order.
 */
abstract class BaseActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first so initView, setListener and initData can already read screenData.
        GlobalData.getInstance().screenData = ScreenUtility(this)
        setContentView(getLayoutResource())
        initView()
        setListener()
        initData()
    }

    fun mBaseActivity(): BaseActivity {
        return this
    }

    abstract fun getLayoutResource(): Int

    abstract fun initView()

    abstract fun setListener()

    abstract fun initData()
}
