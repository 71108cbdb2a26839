/*
 * Shows a list in which items of type 2 hold a feed ad inside the fl_ad frame, and fills those
 * frames lazily from views cached in the view model's adMap, keyed by adapter position as text. A
 * normal bind only reuses a cached view. A real request happens only when loadAdsInRange finds the
 * first visible type-2 slot with no cached view and calls notifyItemChanged with payload 1; that
 * bind sets feedLoading and calls loadFeed with loadAd true. FeedLoadListener caches the rendered
 * view, attaches it only if its position is still in the last recorded visible range, and clears
 * feedLoading through the callback. registerListeners needs the adapter to be attached already,
 * since it reads recyclerView.
 */
package com.telravio.privacy.ui.record.adpter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cssq.ad.listener.FeedAdListener
import com.cssq.base.base.AdBaseActivity
import com.cssq.base.base.BaseViewModel
import com.cssq.base.config.ProjectConfig
import com.cssq.base.util.LogUtil
import com.ringtone.dudu.repository.bean.MultiItemBean
import com.volumeamplifyhkfy.enlarge.R

import unnamed.gone
import unnamed.visible

open class BaseAdMultiItemQuickAdapter(private val baseViewModel: BaseViewModel<*>) :
    BaseMultiItemQuickAdapter<MultiItemBean, BaseViewHolder>() {

    init {
        // Type 2 is the ad slot; subclasses register their own content types alongside it.
        addItemType(2, R.layout.item_home_vp_ad_layout)
    }

    //直接加载可见的ad
    private fun loadVisibleFeeds() {
        // Without a layout manager there is no visible range, so nothing is loaded.
        val lm = recyclerView.layoutManager ?: return
        val (start, end) = findVisibleRange(lm)
        loadAdsInRange(start, end)
    }

    //获取可见部分的第一条数据和最后一条数据
    private fun findVisibleRange(lm: RecyclerView.LayoutManager): Pair<Int, Int> {
        val first: Int
        val last: Int
        when (lm) {
            is StaggeredGridLayoutManager -> {
                // In a staggered grid each span reports its own first and last visible positions;
                // the range runs from the smallest first to the largest last, e.g. firsts [4,3]
                // and lasts [9,10] give 3..10.
                val firstArr = IntArray(lm.spanCount)
                val lastArr = IntArray(lm.spanCount)
                lm.findFirstVisibleItemPositions(firstArr)
                lm.findLastVisibleItemPositions(lastArr)
                var min = firstArr[0]
                for (i in 1 until firstArr.size) if (min > firstArr[i]) min = firstArr[i]
                first = min
                var max = lastArr[0]
                for (i in 1 until lastArr.size) if (max < lastArr[i]) max = lastArr[i]
                last = max
            }

            is LinearLayoutManager -> {
                first = lm.findFirstVisibleItemPosition()
                last = lm.findLastVisibleItemPosition()
            }

            else -> {
                // Any other layout manager yields -1..-1, which loadAdsInRange rejects.
                first = -1
                last = -1
            }
        }
        return Pair(first, last)
    }

    //监听滑动事件
    fun registerListeners() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // scrollIdle keeps whether the latest state is idle, so onScrolled also loads ads
                // for scrolls that arrive while idle, such as programmatic scrolls or layout
                // changes.
                scrollIdle = newState == RecyclerView.SCROLL_STATE_IDLE
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadVisibleFeeds()
                }

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (scrollIdle) {
                    loadVisibleFeeds()
                }
                // The range is refreshed on every scroll so FeedLoadListener can later tell
                // whether its slot is still on screen.
                updateVisibleRange()
            }
        })


        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                // pendingVisibleCheck starts true and is cleared here, so the delayed load runs
                // only after the first full data change, giving the list time to lay out.
                if (pendingVisibleCheck) {
                    // 延时加载可见范围内的广告
                    recyclerView.postDelayed({ loadVisibleFeeds() }, 1000)
                    pendingVisibleCheck = false
                }
            }
        })

    }

    //获取广告
    private fun loadFeed(
        context: Context,
        adLayout: FrameLayout,
        mAdId: String,
        adMap: MutableMap<String, View>,
        loadAd: Boolean = false,
        callback: () -> Unit = {}
    ) {
        // The frame is cleared and hidden first, so a recycled holder never shows another
        // position's ad when nothing is cached for this one.
        adLayout.removeAllViews()
        adLayout.gone()
        LogUtil.d("feed_tag","====================")
        LogUtil.d("feed_tag","id:$mAdId")
        val feedView = adMap[mAdId]
        if (feedView != null) {
            LogUtil.d("feed_tag","feedView不是null")
            (feedView.parent as? ViewGroup)?.removeView(feedView)
            adLayout.visible()
            adLayout.addView(feedView)
            callback.invoke()
        } else if (loadAd) {
            // A request needs the context to be an AdBaseActivity, because the cast below fails
            // otherwise.
            LogUtil.d("feed_tag","请求广告")
            (context as AdBaseActivity<*, *>).adStartFeed(adLayout, FeedLoadListener(
                mAdId,
                this,
                adLayout,
                adMap,
                callback
            ) ,null,false,false)
        }
    }

    /**
     * 数据首次变化后，延时加载可视范围内的广告
     */
    private var pendingVisibleCheck = true

    //region 加载广告
    private var feedLoading = false
    private var scrollIdle = false

    private fun loadAdsInRange(visibleStart: Int, visibleEnd: Int) {
        // 有效性校验
        if (visibleStart < 0 || visibleEnd < 0) return
        // A range that reaches past the data aborts the whole search rather than being clipped.
        if (visibleStart >= data.size) return
        if (visibleEnd >= data.size) return
        // 查找可见区域中第一个未加载的广告位
        val adPosition = (visibleStart..visibleEnd).firstOrNull {
            // A slot qualifies only if it is an ad item and no view is cached under its position
            // key.
            getItem(it).itemType == 2 && baseViewModel.adMap[it.toString()] == null
        } ?: -1
        // 仅当找到有效广告位且未在加载时触发刷新
        if (adPosition >= 0 && !feedLoading) {
            // Payload 1 routes the rebind to the payload convert, which requests the ad; the
            // feedLoading check keeps at most one request in flight.
            notifyItemChanged(adPosition, 1)  // 使用payload参数局部刷新
        }
    }

    // 可见范围
    private var firstVisiblePos = 0
    private var lastVisiblePos = 0


    // 在滚动监听器中更新可见范围
    private fun updateVisibleRange() {
        val lm = recyclerView.layoutManager ?: return
        val (start, end) = findVisibleRange(lm)
        setVisibleRange(start, end)
    }

    // 广告加载回调
    private inner class FeedLoadListener(
        private val id: String,
        private val adapter: BaseAdMultiItemQuickAdapter,
        private val adLayout: FrameLayout,
        private val adMap: MutableMap<String, View>,
        private val callback: () -> Unit
    ) : FeedAdListener {
        override fun onAdLoadedFail() {
            super.onAdLoadedFail()
            // Failures still run the callback, so feedLoading is reset; nothing is cached, so the
            // slot stays eligible for a later scroll.
            callback.invoke()
        }

        override fun onRenderFail(view: View?) {
            super.onRenderFail(view)
            callback.invoke()
        }

        override fun onRenderSuccess(adView: View, width: Float, height: Float) {
            super.onRenderSuccess(adView, width, height)

            LogUtil.d("feed_tag","id:$id,first:${adapter.firstVisiblePos},last:${adapter.lastVisiblePos}")
            // 使用adapter实例直接访问范围
            val firstVisiblePos = adapter.firstVisiblePos
            val lastVisiblePos = adapter.lastVisiblePos
            // The id is the adapter position as text; a non-numeric id falls back to 0.
            val currentPos = id.toIntOrNull() ?: 0
            // 检查当前位置是否在可见范围内
            if (currentPos in firstVisiblePos..lastVisiblePos) {
                // The view is attached only while its position is inside the last recorded range,
                // because the frame's holder may meanwhile be recycled for another position.
                adLayout.removeAllViews()
                adLayout.visible()
                adLayout.addView(adView)
            }

            // The view is cached even when it is not attached, so a later bind of that position
            // shows it through loadFeed.
            adMap[id] = adView
            callback.invoke()
        }
    }

    private fun setVisibleRange(start: Int, end: Int) {
        firstVisiblePos = start
        lastVisiblePos = end
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemBean) {
        when (holder.itemViewType) {
            //处理广告布局
            2 -> {
                val mAdLayout: FrameLayout = holder.getView(R.id.fl_ad)
                // layoutPosition is the key under which this slot's ad is cached.
                val position = holder.layoutPosition
                LogUtil.d("feed_tag","position:$position")
                //去广告版本
                if (ProjectConfig.config.isAdFree()) {
                    mAdLayout.removeAllViews()
                    mAdLayout.gone()
                } else {
                    // With loadAd false a plain bind only shows a cached view and never requests
                    // one.
                    loadFeed(context,
                        mAdLayout,
                        position.toString(),
                        baseViewModel.adMap,
                        false
                    )
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemBean, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            // An empty payload list means a full rebind, handled by the non-payload convert.
            super.convert(holder, item, payloads)
        } else {
            payloads.forEach { payload ->
                when (payload) {
                    1 -> {
                        val mAdLayout: FrameLayout = holder.getView(R.id.fl_ad)
                        val position = holder.layoutPosition
                        LogUtil.d("feed_tag","position:$position")

                        //去广告版本
                        if (ProjectConfig.config.isAdFree()) {
                            mAdLayout.removeAllViews()
                            mAdLayout.gone()
                        } else {
                            // The callback clears feedLoading on a cache hit, on a load or render
                            // failure, and on success.
                            feedLoading = true
                            loadFeed(context,
                                mAdLayout,
                                position.toString(),
                                baseViewModel.adMap,
                                true
                            ) {
                                feedLoading = false
                            }
                        }
                    }

                    else -> super.convert(holder, item, payloads)
                }
            }
        }
    }
    //endregion
}
