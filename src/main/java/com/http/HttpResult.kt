package com.http

/**
 * The server's answer {"errcode","errmsg","data"}; errcode 200 means success.
 */
class HttpResult<T>(var errcode: Int = 0, var errmsg: String? = null, var data: T? = null) : IBaseModel
