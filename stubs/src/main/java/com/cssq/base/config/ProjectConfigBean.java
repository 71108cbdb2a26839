// Stand-in for the maker's base library com.cssq.base (not served): the settings bean behind
// ProjectConfig.config. Texts come from res/values/config.xml; the stand-in has no ad server.
package com.cssq.base.config;

import com.cssq.base.R;
import com.cssq.base.util.Utils;

/** Settings read through ProjectConfig.config (Java getters, so `isAdFree` and `isAdFree()` both work). */
public class ProjectConfigBean {

    /** Whether ad icons show: always, as the stand-in has no server to turn them off. */
    public boolean isShowAdIcon() {
        return true;
    }

    /** Whether this is the ad-free edition: never. */
    public boolean isAdFree() {
        return false;
    }

    /** Customer service QQ number (setting service_qq). */
    public String serviceQQ() {
        return Utils.getApp().getString(R.string.service_qq);
    }

    /** Web page of the filing record (setting filing_link). */
    public String filingLink() {
        return Utils.getApp().getString(R.string.filing_link);
    }
}
