/*
 * Builds the settings tab. It wires rows to web pages (service agreement, privacy policy, filing
 * link), to FeedbackActivity and AboutActivity, to a contact-service dialog, to a music-player
 * picker and to an audio-mode dialog. The click logic lives in private companion functions that
 * take the fragment explicitly. Every click path triggers ClickFeedback first. The player name and
 * mode label are read from the shared MusicManager and AppSettings. They are refreshed on resume
 * and after the related dialogs. An ad feed is loaded into flAd on lazy load, and EventBus events
 * hide or restore it while setting ProjectConfig.removeAdFeed.
 */
package com.telravio.privacy.ui.mine.fragment

import android.content.Intent
import android.view.View
import com.cssq.ad.util.ProjectJsonConfig
import com.cssq.ad.util.clickDelay
import com.cssq.base.base.AdBaseActivity
import com.cssq.base.base.BaseLazyFragment
import com.cssq.base.config.ProjectConfig
import com.cssq.base.util.ToastUtil
import com.didichuxing.doraemonkit.util.ClipboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.telravio.privacy.databinding.FragmentMineBinding
import com.telravio.privacy.event.AddAdStartFeed
import com.telravio.privacy.event.RemoveAdStartFeed
import com.telravio.privacy.ui.mine.activity.AboutActivity
import com.telravio.privacy.ui.mine.activity.FeedbackActivity
import com.telravio.privacy.ui.mine.viewmodel.MineFragmentViewModel
import com.telravio.privacy.ui.web.WebViewActivity
import com.volumeamplifyhkfy.enlarge.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppSettings
import unnamed.ClickFeedback
import unnamed.CommonDialogs
import unnamed.MusicManager
import unnamed.gone
import unnamed.visible

class MineFragment : BaseLazyFragment<MineFragmentViewModel, FragmentMineBinding>() {

    override fun regEvent(): Boolean {
        return true
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine
    override fun initDataObserver() {
    }

    companion object {
        /**
         * Does the same clean-and-copy as the record-number handler in AboutActivity. The label
         * and both colon forms are stripped, the clipboard is set, a toast is shown, and then the
         * filing link opens in WebViewActivity.
         */
        private fun onIcpClick(mineFragment: MineFragment, it: View) {
            ClickFeedback.getInstance().trigger()
            ClipboardUtils.copyText(ProjectJsonConfig.appIcpRecordNumber.replace("备案号", "")
                .replace("：", "")
                .replace(":", ""))
            ToastUtil.showShort("复制成功")
            mineFragment.startActivity(
                Intent(
                    mineFragment.requireContext(),
                    WebViewActivity::class.java
                ).also { intent: Intent ->
                    intent.putExtra("url", ProjectConfig.config.filingLink())
                }
            )
        }

        private fun onDialogClick(mineFragment: MineFragment, it: View) {
            ClickFeedback.getInstance().trigger()

            // Opens the same contact-service dialog as the toolbar button in FeedbackActivity.
            CommonDialogs.showContactServiceDialog(mineFragment.requireActivity())
        }

        /**
         * Every web row passes its target through the url extra. The service and policy links come
         * from ProjectJsonConfig, while the filing link comes from ProjectConfig.config.
         */
        private fun onServiceClick(mineFragment: MineFragment, it: View) {
            ClickFeedback.getInstance().trigger()

            mineFragment.startActivity(
                Intent(
                    mineFragment.requireContext(),
                    WebViewActivity::class.java
                ).also { intent: Intent ->
                    intent.putExtra("url", ProjectJsonConfig.serviceLink)
                }
            )
        }

        private fun onPolicyClick(mineFragment: MineFragment, it: View) {
            ClickFeedback.getInstance().trigger()
            mineFragment.startActivity(
                Intent(
                    mineFragment.requireContext(),
                    WebViewActivity::class.java
                ).also { intent: Intent ->
                    intent.putExtra("url", ProjectJsonConfig.policyLink)
                }
            )
        }

        private fun onFeedbackClick(mineFragment: MineFragment, it: View) {
            ClickFeedback.getInstance().trigger()
            mineFragment.startActivity(Intent(mineFragment.requireContext(), FeedbackActivity::class.java))
        }

        private fun onAboutClick(mineFragment: MineFragment, it: View) {
            ClickFeedback.getInstance().trigger()
            mineFragment.startActivity(Intent(mineFragment.requireContext(), AboutActivity::class.java))
        }

        private fun onPlayerPickClick(mineFragment: MineFragment, it: View) {
            ClickFeedback.getInstance().trigger()

            // Players are queried only inside the runWithPermission callback. With an empty result the user
            // gets a toast and no dialog.
            MusicManager.getInstance().runWithPermission(mineFragment.requireActivity()) {
                val players = MusicManager.getInstance().getMusicPlayers(mineFragment.requireContext())
                if (players.isNotEmpty()) {
                    // The current selection is passed along with the list and may be null, as
                    // refreshPlayerName shows. The trailing lambda receives the chosen player as
                    // it.
                    CommonDialogs.showMediaPlayerDialog(
                        mineFragment.requireActivity(),
                        MusicManager.getInstance().getSelectedPlayer(),
                        players
                    ) {
                        // Opens the chosen player, then relabels tvPlayer from whatever
                        // getSelectedPlayer returns afterwards, not from it directly.
                        MusicManager.getInstance().openPlayer(mineFragment.requireContext(), it)
                        refreshPlayerName(mineFragment)
                    }
                } else {
                    ToastUtil.showShort("未找到音乐播放器")
                }
            }
        }

        /**
         * Runs the same permission, query and dialog flow as onPlayerPickClick. This one is bound
         * to the itemPlayer row instead of the tvPlayer label.
         */
        private fun onSecondaryPlayerPickClick(mineFragment: MineFragment, it: View) {
            ClickFeedback.getInstance().trigger()

            MusicManager.getInstance().runWithPermission(mineFragment.requireActivity()) {
                val players = MusicManager.getInstance().getMusicPlayers(mineFragment.requireContext())
                if (players.isNotEmpty()) {
                    CommonDialogs.showMediaPlayerDialog(
                        mineFragment.requireActivity(),
                        MusicManager.getInstance().getSelectedPlayer(),
                        players
                    ) {
                        MusicManager.getInstance().openPlayer(mineFragment.requireContext(), it)
                        refreshPlayerName(mineFragment)
                    }
                } else {
                    ToastUtil.showShort("未找到音乐播放器")
                }
            }
        }

        /**
         * Connects the companion to the fragment's private refreshPlayerName. A Kotlin companion
         * may call private members of its containing class.
         */
        private fun refreshPlayerName(mineFragment: MineFragment) {
            mineFragment.refreshPlayerName()
        }
    }

    private fun refreshModeLabel() {
        val mDataBinding = getMDataBinding()
        // A mode of 0 gets the first label and 1 gets the second. Every other value, such as 2, 5
        // or -1, falls to the third label.
        when(AppSettings.getWaveMode()){
            0-> mDataBinding.tvMode.text = "模式1"
            1-> mDataBinding.tvMode.text = "模式2"
            else-> mDataBinding.tvMode.text = "模式3"
        }

    }

    override fun initView() {
        // Makes the status bar transparent with dark icons and text, and uses vStatusBar as the
        // view that fills the status-bar area.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true)
            .statusBarView(getMDataBinding().vStatusBar)
            .init()
        val mDataBinding = getMDataBinding()
        // Like AboutActivity, the view shows the raw record number. Only the copy made in
        // onIcpClick is cleaned.
        mDataBinding.tvIcp.text = ProjectJsonConfig.appIcpRecordNumber
        mDataBinding.tvIcp.setOnClickListener {
            onIcpClick(this, it)
        }
        //联系客服
        mDataBinding.itemContactService.setOnClickListener {
            onDialogClick(this, it)
        }

        //服务协议
        mDataBinding.itemServiceAgreement.setOnClickListener {
            onServiceClick(this, it)
        }
        //隐私政策
        mDataBinding.itemPrivacyPolicy.setOnClickListener {
            onPolicyClick(this, it)
        }
        //联系反馈
        mDataBinding.itemFeedback.setOnClickListener {
            onFeedbackClick(this, it)
        }
        //关于
        mDataBinding.itemAbout.setOnClickListener {
            onAboutClick(this, it)
        }
        //选择音乐播放器
        mDataBinding.tvPlayer.setOnClickListener {
            onPlayerPickClick(this, it)
        }
        // The itemPlayer row and the tvPlayer label open the same picker. Either one leaves the
        // result in tvPlayer.
        mDataBinding.itemPlayer.setOnClickListener {
            onSecondaryPlayerPickClick(this, it)
        }

        // Sets the label once here. Later changes are picked up by onResume and by the callback of
        // the audio-mode dialog.
        refreshModeLabel()
        mDataBinding.llRhythm.clickDelay {
            ClickFeedback.getInstance().trigger()

            // The callback reads AppSettings again, so the label follows any mode change made
            // through the dialog.
            CommonDialogs.showAudioModelDialog(requireActivity()) {
                refreshModeLabel()
            }
        }
    }

    /**
     * Asks the host activity, cast to AdBaseActivity, to load its start feed into flAd. This runs
     * from the lazy-load hook of BaseLazyFragment.
     */
    override fun lazyLoadData() {
        (requireContext() as AdBaseActivity<*, *>).adStartFeed(getMDataBinding().flAd)
    }

    /**
     * Runs on the main thread because it changes views. The flag is also stored in the shared
     * ProjectConfig, not just applied as hiding this container.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {

        ProjectConfig.removeAdFeed = true
        getMDataBinding().flAd.gone()
    }

    override fun onResume() {
        super.onResume()
        // MusicManager and AppSettings are shared, so changes made while this fragment was hidden
        // appear once it returns.
        refreshPlayerName()
        refreshModeLabel()
    }


    /**
     * Reverses onRemoveAdStartFeedEvent: it clears the flag, shows flAd and requests a new feed.
     * It calls adStartFeed unqualified, not through the activity cast used in lazyLoadData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        ProjectConfig.removeAdFeed = false
        getMDataBinding().flAd.visible()
        adStartFeed(getMDataBinding().flAd)
    }

    /**
     * Falls back to the prompt text whenever getSelectedPlayer returns null, so the label never
     * keeps a stale player name.
     */
    private fun refreshPlayerName() {
        val selectedPlayer = MusicManager.getInstance().getSelectedPlayer()
        if (selectedPlayer != null) {
            getMDataBinding().tvPlayer.text = selectedPlayer.name
        } else {
            getMDataBinding().tvPlayer.text = "请选择"
        }
    }
}
