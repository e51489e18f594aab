/*
 * A WebChromeClient with no overrides, so every callback keeps its base behaviour.
 */
package com.draderia.activity

import com.tencent.smtt.sdk.WebChromeClient

class NearShopWebChromeClient : WebChromeClient()
