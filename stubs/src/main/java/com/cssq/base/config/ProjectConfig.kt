// Stand-in for the maker's base library com.cssq.base (not served): the app's project settings.
package com.cssq.base.config

/** Project settings: [config] and the in-memory feed-ad switch [removeAdFeed]. */
object ProjectConfig {

    /** The app's settings (ad icon, ad-free, service QQ, filing link). */
    val config = ProjectConfigBean()

    /** True while the user has feed ads turned off; kept in memory only. */
    var removeAdFeed = false
}
