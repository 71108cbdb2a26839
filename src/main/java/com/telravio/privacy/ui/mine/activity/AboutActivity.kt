/*
 * Shows an about screen with a toolbar title and back button, the version prefixed with V, the
 * channel, the app name and the record number from ProjectJsonConfig. Tapping the record number
 * copies a cleaned form of it to the clipboard, shows a toast, then opens WebViewActivity at
 * ProjectConfig.config.filingLink() through the url extra. The click logic sits in private
 * companion functions that get the activity passed in explicitly.
 */
package com.telravio.privacy.ui.mine.activity

import android.content.Intent
import android.view.View
import com.cssq.ad.util.ProjectJsonConfig
import com.cssq.base.base.AdBaseActivity
import com.cssq.base.base.BaseViewModel
import com.cssq.base.config.AppInfo
import com.cssq.base.config.ProjectConfig
import com.cssq.base.util.ToastUtil
import com.didichuxing.doraemonkit.util.ClipboardUtils
import com.telravio.privacy.databinding.ActivityAboutBinding
import com.telravio.privacy.ui.web.WebViewActivity
import com.volumeamplifyhkfy.enlarge.R

class AboutActivity : AdBaseActivity<BaseViewModel<*>, ActivityAboutBinding>() {


    companion object {

        private fun onBackClick(activity: AboutActivity, view: View) {
            activity.finish()
        }
        private fun onCopyIcpClick(activity: AboutActivity, view: View) {
            // The label text and both the full-width and ASCII colons are removed. For example, a
            // value of the label, a full-width colon and 12345 is copied as 12345. Any other
            // spaces or text stay in the copied value.
            ClipboardUtils.copyText(ProjectJsonConfig.appIcpRecordNumber.replace("备案号", "")
                .replace("：", "")
                .replace(":", ""))
            ToastUtil.showShort("复制成功")
            // The copy and the toast happen before navigation, so the clipboard is already set
            // when the web page opens.
            activity.startActivity(Intent(activity.requireContext(), WebViewActivity::class.java).also {
                it.putExtra("url", ProjectConfig.config.filingLink())

            })
        }
    }

    override fun statusBarView(): View {
        return mDataBinding.toolbar.vStatusBar
    }


    override fun getLayoutId() = R.layout.activity_about
    override fun initDataObserver() {
    }


    override fun initView() {
        mDataBinding.toolbar.tvTitle.text = "关于我们"
        mDataBinding.toolbar.ivBack.setOnClickListener {
            onBackClick(this, it)
        }
        mDataBinding.tvVersion.text = "V" + AppInfo.versionName
        mDataBinding.tvChannel.text = AppInfo.channel.toString()
        mDataBinding.tvAppName.text = "音量增强王"
        // The view shows the raw record number, label and colon included. Only the clipboard copy
        // is cleaned.
        mDataBinding.tvIcp.text = ProjectJsonConfig.appIcpRecordNumber
        mDataBinding.tvIcp.setOnClickListener {
            onCopyIcpClick(this, it)
        }
    }

}
