// Stand-in for the maker's base library com.cssq.base and its ad SDK (not served): the activity
// base class of the app's screens, written from its callers. Ads are a plain stand-in: a feed
// renders nothing and reports a failed load, an interstitial and a reward video show nothing and
// call back as finished.
package com.cssq.base.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.cssq.ad.listener.FeedAdListener
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus

/**
 * Activity base: sets the layout [getLayoutId] as data binding [mDataBinding], makes [mViewModel]
 * (class from the first type argument; `BaseViewModel<*>` gives BaseViewModel), registers with
 * EventBus when [regEvent], sizes [statusBarView] to the status bar, then runs [initVar],
 * [initView], [initDataObserver] and, when [enterLoadInterstitialAd], an interstitial.
 */
abstract class AdBaseActivity<VM : BaseViewModel<*>, DB : ViewDataBinding> : AppCompatActivity() {

    /** The binding of [getLayoutId]; also readable as [getMDataBinding]. */
    @get:JvmName("dataBinding")
    lateinit var mDataBinding: DB
        private set

    /** This screen's ViewModel. */
    lateinit var mViewModel: VM
        private set

    /** The binding of [getLayoutId], call style. */
    fun getMDataBinding(): DB = mDataBinding

    abstract fun getLayoutId(): Int

    /** Reads the intent before [initView]. */
    open fun initVar() {}

    abstract fun initView()

    abstract fun initDataObserver()

    /** True registers this activity with EventBus from onCreate to onDestroy. */
    open fun regEvent(): Boolean = false

    /** A view to size to the status bar's height (the content then draws under a transparent bar). */
    open fun statusBarView(): View? = null

    /** True shows an interstitial when the screen opens. */
    open fun enterLoadInterstitialAd(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        mDataBinding.setLifecycleOwner(this)
        @Suppress("UNCHECKED_CAST")
        mViewModel = ViewModelProvider(this).get(
            firstTypeArgument(javaClass) as? Class<out BaseViewModel<*>> ?: BaseViewModel::class.java
        ) as VM
        if (regEvent()) EventBus.getDefault().register(this)
        statusBarView()?.let { ImmersionBar.with(this).transparentStatusBar().statusBarView(it).init() }
        initVar()
        initView()
        initDataObserver()
        if (enterLoadInterstitialAd()) adStartInterstitial()
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun requireContext(): Context = this

    fun requireActivity(): FragmentActivity = this

    /**
     * Feed ad into [container]. Stand-in: renders nothing and reports a failed load to [listener].
     * The other parameters are taken as callers pass them and not used.
     */
    fun adStartFeed(
        container: ViewGroup,
        listener: FeedAdListener? = null,
        tag: String? = null,
        option1: Boolean = false,
        option2: Boolean = false
    ) {
        listener?.onAdLoadedFail()
    }

    /** Interstitial ad. Stand-in: shows nothing and calls [onFinish] at once. */
    fun adStartInterstitial(onFinish: () -> Unit = {}) {
        onFinish()
    }

    /** Reward video. Stand-in: shows nothing and calls [onRewardSuccess] at once. */
    fun startRewardVideoAD(onRewardSuccess: () -> Unit) {
        onRewardSuccess()
    }
}
