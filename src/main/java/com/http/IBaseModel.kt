package com.http

/**
 * Marks what a request answers with.
 */
interface IBaseModel
