// Stand-in for the maker's base library com.cssq.base and its ad SDK (not served): the fragment
// base class of the app's tabs, written from its callers. Ads are a plain stand-in: a feed renders
// nothing and reports a failed load, a reward video shows nothing and calls back as finished.
package com.cssq.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import org.greenrobot.eventbus.EventBus

/**
 * Fragment base: makes [mViewModel] (class from the first type argument; `BaseViewModel<*>` gives
 * BaseViewModel) and registers with EventBus when [regEvent] in onCreate, inflates [getLayoutId] as
 * data binding [mDataBinding], runs [initView] and [initDataObserver] once the view exists, and
 * [lazyLoadData] on the first resume.
 */
abstract class BaseLazyFragment<VM : BaseViewModel<*>, DB : ViewDataBinding> : Fragment() {

    /** The binding of [getLayoutId]; also readable as [getMDataBinding]. */
    @get:JvmName("dataBinding")
    lateinit var mDataBinding: DB
        private set

    /** This fragment's ViewModel. */
    lateinit var mViewModel: VM
        private set

    /** Whether [lazyLoadData] has run. */
    private var isLoaded = false

    /** The binding of [getLayoutId], call style. */
    fun getMDataBinding(): DB = mDataBinding

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initDataObserver()

    /** Runs once, on the first onResume. */
    open fun lazyLoadData() {}

    /** True registers this fragment with EventBus from onCreate to onDestroy. */
    open fun regEvent(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        mViewModel = ViewModelProvider(this).get(
            firstTypeArgument(javaClass) as? Class<out BaseViewModel<*>> ?: BaseViewModel::class.java
        ) as VM
        if (regEvent()) EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return mDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDataBinding.setLifecycleOwner(viewLifecycleOwner)
        initView()
        initDataObserver()
    }

    override fun onResume() {
        super.onResume()
        if (!isLoaded) {
            isLoaded = true
            lazyLoadData()
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** Feed ad into [container], through the host activity's ad stand-in. */
    fun adStartFeed(container: ViewGroup) {
        (requireActivity() as AdBaseActivity<*, *>).adStartFeed(container)
    }

    /** Reward video, through the host activity's ad stand-in. */
    fun startRewardVideoAD(onRewardSuccess: () -> Unit) {
        (requireActivity() as AdBaseActivity<*, *>).startRewardVideoAD(onRewardSuccess)
    }
}
