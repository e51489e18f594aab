package com.utils

/**
 * App-wide values; BaseActivity sets screenData before any screen reads it.
 */
class GlobalData private constructor() {

    lateinit var screenData: ScreenUtility

    companion object {
        private val instance = GlobalData()

        fun getInstance(): GlobalData {
            return instance
        }
    }
}
