/*
 * Callback that receives one request's answer, possibly null.
 */
package com.http

interface INetListenner<T> {
    fun onResult(httpResult: T?)
}
