// Stand-in for the maker's ad SDK com.cssq.ad (not served): the ICP record text and the agreement
// links, read from res/values/config.xml.
package com.cssq.ad.util

import com.cssq.base.R
import com.cssq.base.util.Utils

/** ICP record text and agreement links (settings icp_record_number, service_link, policy_link). */
object ProjectJsonConfig {

    /** ICP record text, e.g. "备案号：...". */
    val appIcpRecordNumber: String
        get() = Utils.getApp().getString(R.string.icp_record_number)

    /** Web page of the service agreement. */
    val serviceLink: String
        get() = Utils.getApp().getString(R.string.service_link)

    /** Web page of the privacy policy. */
    val policyLink: String
        get() = Utils.getApp().getString(R.string.policy_link)
}
