package com.base.bean

/**
 * One section of the home page; type names its row, type_arg holds what the row shows.
 */
class LayoutBean(val type: String? = null, val type_arg: TypeArg = TypeArg()) {

    class TypeArg(
            val control: List<ControlBean> = ArrayList(),
            val data_source: List<DataSourceBean> = ArrayList(),
            val line_btn: Int = 0,
            val line: String? = null,
            val left_ico: String? = null,
            val title: String? = null,
            val ico: String? = null,
            val ico_location: String? = null,
            val center_tips: String? = null,
            val show_more: Int = 0)
}
