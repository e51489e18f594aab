/*
 * Answer of a collection request, carrying an is_collect flag.
 */
package com.draderia.bean

class NearShopCollectBean(val is_collect: String? = null)
