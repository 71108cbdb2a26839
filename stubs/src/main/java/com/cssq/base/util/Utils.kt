// Stand-in for the maker's base library com.cssq.base (not served): holder of the Application.
package com.cssq.base.util

import android.app.Application

/** Holds the Application; App calls [init] first. */
object Utils {

    private lateinit var app: Application

    @JvmStatic
    fun init(app: Application) {
        this.app = app
    }

    @JvmStatic
    fun getApp(): Application = app
}
