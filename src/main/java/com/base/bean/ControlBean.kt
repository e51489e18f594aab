package com.base.bean

/**
 * One clickable entry of a section: its image, title, the commodity it opens and, for the top banner,
 * the colour of the top bar.
 */
class ControlBean(val type_arg: TypeArg = TypeArg()) {

    class TypeArg(val ico: String = "", val title: String? = null, val item_id: String? = null, val top_bgcolor: String = "")
}
