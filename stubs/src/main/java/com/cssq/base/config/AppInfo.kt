// Stand-in for the maker's base library com.cssq.base (not served): version and channel of the
// app, read from res/values/config.xml.
package com.cssq.base.config

import com.cssq.base.R
import com.cssq.base.util.Utils

/** Version and channel of the app (settings version_name and channel). */
object AppInfo {

    val versionName: String
        get() = Utils.getApp().getString(R.string.version_name)

    val channel: String
        get() = Utils.getApp().getString(R.string.channel)
}
