/*
 * Row of the home page's multi-type list: getItemType returns the code given at construction,
 * which selects the layout registered for it.
 */
package com.taoshop.bean

import com.base.bean.ControlBean
import com.base.bean.LayoutBean
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of the home page: the section it shows and the row type its layout is registered under.
 */
class AllFragmentMultipleItem(itemType: Int, val bean: LayoutBean) : MultiItemEntity {

    private val type = itemType

    /**
     * Starts empty; nothing here copies bean's controls into it.
     */
    val list = ArrayList<ControlBean>()

    override fun getItemType(): Int {
        return type
    }

    /**
     * Codes 1 to 22, one per constant; each needs a layout registered for it in the adapter.
     */
    companion object {
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
        const val TYPE_THREE = 3
        const val TYPE_FOUR = 4
        const val TYPE_FIVE = 5
        const val TYPE_SIX = 6
        const val TYPE_SEVEN = 7
        const val TYPE_EIGHT = 8
        const val TYPE_NINE = 9
        const val TYPE_TEN = 10
        const val TYPE_ELEVEN = 11
        const val TYPE_TWELVE = 12
        const val TYPE_THIRTEEN = 13
        const val TYPE_FOURTEEN = 14
        const val TYPE_FIFTEEN = 15
        const val TYPE_SIXTEEN = 16
        const val TYPE_SEVENTEEN = 17
        const val TYPE_EIGHTEEN = 18
        const val TYPE_NINETEEN = 19
        const val TYPE_TWENTY = 20
        const val TYPE_TWENTY_ONE = 21
        const val TYPE_TWENTY_TWO = 22
    }
}
