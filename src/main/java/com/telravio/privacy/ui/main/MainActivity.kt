/*
 * Hosts the bottom tab bar, with tabs and fragments matched by list index. selectTab keeps one
 * fragment shown and resumed, while the others stay added but hidden and capped at STARTED, so
 * each tab keeps its view state across switches.
 */
package com.telravio.privacy.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.cssq.base.base.AdBaseActivity
import com.cssq.base.base.BaseViewModel
import com.telravio.privacy.databinding.ActivityMainBinding
import com.telravio.privacy.ui.home.HomeFragment
import com.telravio.privacy.ui.know.KnowFragment
import com.telravio.privacy.ui.mine.fragment.MineFragment
import com.telravio.privacy.ui.record.RecordFragment
import com.telravio.privacy.ui.sleep.SleepFragment
import com.volumeamplifyhkfy.enlarge.R

/**
 * 首页：底部五个标签（首页、助眠、录音、知识、我的），切换时显示对应的 Fragment 并隐藏其余的。
 */
class MainActivity : AdBaseActivity<BaseViewModel<*>, ActivityMainBinding>() {

    /**
     * Created once with the activity, in the same order as tabs(), so index i here belongs to tab
     * i.
     */
    private val fragments: List<Fragment> =
        listOf(HomeFragment(), SleepFragment(), RecordFragment(), KnowFragment(), MineFragment())
    /**
     * -1 matches no tab, so the first selectTab(0) in initView is not skipped.
     */
    private var currentIndex = -1

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initDataObserver() {
    }

    override fun initView() {
        tabs().forEachIndexed { index, tab ->
            tab.setOnClickListener { selectTab(index) }
        }
        selectTab(0)
    }

    private fun tabs() = mDataBinding.run { listOf(tabHome, tabSleep, tabRecord, tabKnow, tabMine) }

    /**
     * Fragment 在第一次被选中时才加入 fl_container，之后只做显示/隐藏；隐藏的停在 STARTED，
     * 再显示时 onResume 重新执行（Home/Mine 在 onResume 里刷新模式和播放器）。
     */
    private fun selectTab(index: Int) {
        // Tapping the tab that is already selected does nothing.
        if (index == currentIndex) return
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (i == index) {
                if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.fl_container, fragment)
                // The fragment is added or shown in this same transaction, so the lifecycle cap
                // applies to it once the transaction commits.
                transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            } else if (fragment.isAdded) {
                transaction.hide(fragment).setMaxLifecycle(fragment, Lifecycle.State.STARTED)
            }
        }
        // commitNow runs the transaction synchronously, so isAdded is already true by the time
        // another tab is selected.
        transaction.commitNow()
        tabs().forEachIndexed { i, tab -> tab.isSelected = i == index }
        currentIndex = index
    }
}
