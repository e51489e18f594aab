package com.base.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.utils.StatusBarUtil

/**
 * Inflates getLayout(), then runs initView, setListener and initData once the view exists.
 */
abstract class BaseFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setListener()
        initData()
    }

    fun mBaseActivity(): Activity {
        return requireActivity()
    }

    // Without arguments an empty Bundle is returned, so the fragment's defaults apply.
    fun arguments(): Bundle {
        return arguments ?: Bundle()
    }

    fun setTitleLayoutColor(activity: Activity, color: Int) {
        StatusBarUtil.setColor(activity, color, 0)
    }

    abstract fun getLayout(): Int

    abstract fun initView()

    abstract fun setListener()

    abstract fun initData()
}
