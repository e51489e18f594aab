/*
 * A data_source entry of a home-page section, holding one string.
 */
package com.base.bean

class DataSourceBean(val string: String? = null)
