// Stand-in for the maker's ad SDK com.cssq.ad (not served): the callbacks of a feed ad load.
package com.cssq.ad.listener

import android.view.View

/** Callbacks of a feed ad load; every one does nothing unless overridden. */
interface FeedAdListener {

    /** No ad came (the stand-in's only outcome). */
    fun onAdLoadedFail() {}

    fun onRenderFail(view: View?) {}

    fun onRenderSuccess(view: View, width: Float, height: Float) {}
}
