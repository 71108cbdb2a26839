/*
 * Shows a web page in an activity: the "url" intent extra is read in initVar and loaded in
 * initView into a FixedWebView that is built in code and added to a layout container. The
 * WebViewClient lets the WebView load http and https links itself and hands other schemes to
 * outside apps. The WebChromeClient copies each page title into the title bar unless the title
 * looks like an address. Both the close and back buttons finish the activity, and onDestroy
 * detaches and destroys the WebView.
 */
package com.telravio.privacy.ui.web

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cssq.base.base.BaseViewModel
import com.cssq.base.view.FixedWebView
import com.gyf.immersionbar.ImmersionBar
import com.telravio.privacy.base.BusinessBaseActivity
import com.telravio.privacy.databinding.ActivityWebviewBinding
import com.volumeamplifyhkfy.enlarge.R

/**
 * Activity whose screen is a title bar with back and close buttons over a container that holds the
 * WebView.
 */
class WebViewActivity : BusinessBaseActivity<BaseViewModel<*>, ActivityWebviewBinding>()  {

    companion object

    /**
     * Stays null when the intent has no "url" extra, and then initView loads nothing.
     */
    private var url: String? = null
    private lateinit var pageLayout: LinearLayout
    private lateinit var webView: FixedWebView
    private lateinit var closeButton: ImageView
    private lateinit var gobackBtn: ImageView
    private lateinit var titleView: TextView


    /**
     * Finishes the activity and does not step back through the WebView's history.
     */
    private fun onBackClick(view: View) {
        finish()
    }

    private fun onCloseClick(view: View) {
        finish()
    }


    private fun setTitle(title: String) {
        if (TextUtils.isEmpty(title) || title.startsWith("http") || title.startsWith("www.")) {
            titleView.text = ""
        } else {
            titleView.text = title
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebViewSetting(view: WebView) {
        view.requestFocusFromTouch()
        val settings = view.settings
        settings.setSupportZoom(true)
        // Fixes text scaling at 100 percent.
        settings.textZoom = 100
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        // SINGLE_COLUMN lays page content out in one column that fits the view width.
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.supportMultipleWindows()
        settings.setSupportMultipleWindows(false)
        settings.allowFileAccess = true
        settings.setNeedInitialFocus(true)
        settings.loadsImagesAutomatically = true
        settings.databaseEnabled = true
        settings.domStorageEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        view.setLayerType(View.LAYER_TYPE_NONE, null)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, an https page never loads http subresources.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        view.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load the link itself. For a link such as "tel:123",
            // this returns true after the VIEW intent is started.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                try {
                    // Non-http links are opened in a new browsable VIEW intent
                    if (!url.startsWith("http")) {
                        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        viewIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // With component and selector cleared, the system chooses the target from
                        // the action, category and data alone.
                        viewIntent.component = null
                        viewIntent.selector = null
                        startActivity(viewIntent)
                        return true
                    }
                    return false

                } catch (e: Exception) {
                    // When no app can handle the link, startActivity throws, and this returns
                    // false so the WebView tries to load the link itself.
                    return false
                }
            }
        }
        view.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                this@WebViewActivity.setTitle(title)
            }
        }
    }


    override fun getLayoutId(): Int =R.layout.activity_webview

    override fun initVar() {
        url = intent.getStringExtra("url")
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.fl_title_bar))
            .statusBarDarkFont(true)
            .init()
        pageLayout = findViewById(com.cssq.ad.R.id.ll_adpage)
        // Created with the application context rather than the activity; onDestroy removes and
        // destroys this instance.
        webView = FixedWebView(applicationContext)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allows third-party cookies for this WebView on API 21 and later.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        }
        closeButton = findViewById(com.cssq.base.R.id.iv_web_close)
        closeButton.setOnClickListener { view -> onCloseClick(view) }
        pageLayout.addView(
            webView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        gobackBtn = findViewById(com.cssq.base.R.id.iv_sgad_back)
        titleView = findViewById(com.cssq.base.R.id.tv_sgad_title)
        gobackBtn.setOnClickListener { view -> onBackClick(view) }
        setWebViewSetting(webView)
        url?.let { webView.loadUrl(it) }
    }

    override fun initDataObserver() {
    }

    override fun onDestroy() {
        // Removes the WebView from the layout and destroys it, both before super.onDestroy().
        pageLayout.removeView(webView)
        webView.destroy()
        super.onDestroy()
    }
}
