/*
 * Declares no fields, so a response parsed into it keeps no data values.
 */
package com.draderia.bean

class UpShopCartBean
