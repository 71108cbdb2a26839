// Stand-in for the maker's base library com.cssq.base (not served): its WebView subclass.
package com.cssq.base.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** A plain WebView. */
class FixedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)
