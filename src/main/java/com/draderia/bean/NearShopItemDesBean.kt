package com.draderia.bean

/**
 * A commodity's details with its shop's collection flag and the shop's session cart.
 */
class NearShopItemDesBean(
        val item_id: String? = null,
        val shop_id: String? = null,
        val name: String? = null,
        val pic: String? = null,
        val price: String? = null,
        val ded_price: String? = null,
        val ded_title: String? = null,
        val body: String? = null,
        val is_collect: String? = null,
        val cart: List<NearShopShopCartBean> = ArrayList())
