package com.base.bean

/**
 * The shop home page's layout: its title and its sections in order.
 */
class LayoutIndexBean(val title: String? = null, val layout: List<LayoutBean> = ArrayList())
