/*
 * Gates entry to MainActivity on a stored consent flag. With the flag set it forwards at once;
 * otherwise it shows the consent dialog, whose agree action stores the flag so that later launches
 * skip the dialog.
 */
package com.telravio.privacy.ui.splash

import android.content.Intent
import com.cssq.ad.util.ProjectJsonConfig
import com.cssq.base.base.AdBaseActivity
import com.cssq.base.base.BaseViewModel
import com.cssq.base.util.MMKVUtil
import com.telravio.privacy.databinding.ActivitySplashBinding
import com.telravio.privacy.ui.main.MainActivity
import com.telravio.privacy.ui.web.WebViewActivity
import com.volumeamplifyhkfy.enlarge.R
import unnamed.PrivacyConfig
import unnamed.PrivacyDialog
import unnamed.PrivacyPermission

/**
 * 启动页：用户同意过隐私协议时直接进入首页，否则先弹出隐私协议弹窗。
 */
class SplashActivity : AdBaseActivity<BaseViewModel<*>, ActivitySplashBinding>() {

    companion object {
        /** 用户已同意隐私协议的标记 */
        private const val KEY_PRIVACY_AGREED = "KEY_PRIVACY_AGREED"
    }

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initDataObserver() {
    }

    override fun initView() {
        // Compared with == true, so anything other than a stored true counts as not agreed.
        if (MMKVUtil.get(KEY_PRIVACY_AGREED, false) == true) {
            startMain()
            // Returning here keeps the dialog from being built while the activity is already
            // finishing.
            return
        }
        // The dialog's agreement links open the service and privacy URLs from ProjectJsonConfig in
        // WebViewActivity. onAdContent hands the ad content it provides to adStartFeed.
        PrivacyDialog.createDialog(
            // 其余颜色、圆角、标题和勾选式确认用 PrivacyConfig 的默认值
            PrivacyConfig(
                activity = this,
                dialogStartColor = "#FFFFEEF5",
                dialogEndColor = "#FFFFFFFF",
                dialogGradientAngle = 270,
                topImage = R.drawable.icon_app_logo,
                permissionList = listOf(
                    PrivacyPermission("麦克风", "用于录音"),
                    PrivacyPermission("通知使用权", "用于获取正在播放的歌曲信息"),
                    PrivacyPermission("通知", "用于在通知栏显示播放控制")
                ),
                welcomeTip = { "请您仔细阅读以下协议" },
                onServiceAgreementClick = { openWeb(ProjectJsonConfig.serviceLink) },
                onPrivacyAgreementClick = { openWeb(ProjectJsonConfig.policyLink) },
                checkedImage = R.drawable.ic_media_player_selected,
                uncheckedImage = R.drawable.ic_media_player_unselect,
                onAgree = {
                    MMKVUtil.save(KEY_PRIVACY_AGREED, true)
                    startMain()
                },
                // 弹窗随后会结束进程
                onDisagree = { finish() },
                onAdContent = { adStartFeed(it) }
            )
        )
    }

    private fun openWeb(url: String?) {
        // The link travels under the "url" extra; a null link is passed on as a null extra.
        startActivity(Intent(this, WebViewActivity::class.java).putExtra("url", url))
    }

    private fun startMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing the splash removes it from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }
}
