package com.draderia.bean

/**
 * A row of the shop's cart: the commodity, its prices and how many are in the cart.
 */
class NearShopShopCartBean(var item_id: String? = null, var name: String? = null, var price: String? = null,
                           var ded_price: String? = null, var num: String? = null)
