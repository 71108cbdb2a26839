/*
 * Shows four entry views, each opening KnowActivity with its own index, plus a feed ad container.
 * The ad first loads during lazy data loading through the host activity. Two EventBus events hide
 * or restore the ad, and each one updates the shared ProjectConfig.removeAdFeed flag.
 */
package com.telravio.privacy.ui.know

import com.cssq.ad.util.clickDelay
import com.cssq.base.base.AdBaseActivity
import com.cssq.base.base.AdBaseLazyFragment
import com.cssq.base.config.ProjectConfig
import com.telravio.privacy.databinding.FragmentKnowBinding
import com.telravio.privacy.event.AddAdStartFeed
import com.telravio.privacy.event.RemoveAdStartFeed
import com.telravio.privacy.ui.know.viewmodel.KnowViewModel
import com.volumeamplifyhkfy.enlarge.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.gone
import unnamed.visible

class KnowFragment : AdBaseLazyFragment<KnowViewModel, FragmentKnowBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_know
    }

    override fun initView() {
        mDataBinding.apply {
            // The list order sets the index: ll1 opens index 0 and ll4 opens index 3.
            listOf(ll1, ll2, ll3, ll4).forEachIndexed { index, view ->
                view.clickDelay {
                    startKnowActivity(index)
                }
            }
        }
    }

    private fun startKnowActivity(index: Int) {
        KnowActivity.start(requireContext(), index)
    }

    /**
     * The cast requires the host context to be an AdBaseActivity; any other host throws
     * ClassCastException here.
     */
    override fun lazyLoadData() {
        (requireContext() as AdBaseActivity<*,*>).adStartFeed(mDataBinding.flAd)
    }

    override fun initDataObserver() {

    }

    override fun regEvent() = true
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        ProjectConfig.removeAdFeed = true
        mDataBinding.flAd.gone()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        ProjectConfig.removeAdFeed = false
        mDataBinding.flAd.visible()
        // Unlike lazyLoadData, this reload calls the fragment's own adStartFeed and not the host
        // activity's.
        adStartFeed(mDataBinding.flAd)
    }

}
