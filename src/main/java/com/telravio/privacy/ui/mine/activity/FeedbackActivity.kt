/*
 * Collects a feedback text and a contact value, checks both, asks for confirmation and passes them
 * to FeedbackViewModel.doCommitContent. The outcome comes back through the submitResult LiveData
 * observed in initDataObserver. The toolbar is recoloured white, and its right button opens the
 * contact-service dialog. A TextWatcher keeps a character counter under the content field up to
 * date while the user types.
 */
package com.telravio.privacy.ui.mine.activity

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.cssq.ad.util.clickDelay
import com.cssq.base.base.AdBaseActivity
import com.cssq.base.util.ToastUtil
import com.telravio.privacy.databinding.ActivityFeedbackBinding
import com.telravio.privacy.ui.mine.viewmodel.FeedbackViewModel
import com.volumeamplifyhkfy.enlarge.R
import unnamed.ClickFeedback
import unnamed.CommonDialogs
import unnamed.visible

class FeedbackActivity : AdBaseActivity<FeedbackViewModel, ActivityFeedbackBinding>() {

    override fun enterLoadInterstitialAd(): Boolean {
        return false
    }

    override fun statusBarView(): View {
        return getMDataBinding().toolbar.vStatusBar
    }

    override fun getLayoutId() = R.layout.activity_feedback
    override fun initDataObserver() {
        // Only a true value acts here. A false value leaves the form filled in, so the user can
        // tap submit again.
        mViewModel.submitResult.observe(this){
            if (it){
                ToastUtil.showShort("感谢您的反馈")
                finish()
            }
        }
    }

    companion object {
        private fun onBackClick(activity: FeedbackActivity, view: View) {
            activity.finish()
        }

        /**
         * Checks run in order, content first and then contact. With both fields empty, only the
         * content toast appears. Text is not trimmed, so input made only of spaces passes both
         * checks.
         */
        private fun onSubmitClick(mDataBinding: ActivityFeedbackBinding, mActivity: FeedbackActivity, view: View) {
            // Click feedback fires on every tap, before validation, even when the submission is
            // then rejected.
            ClickFeedback.getInstance().trigger()
            // A null editable becomes an empty string, so the emptiness checks below also cover
            // it.
            val content = mDataBinding.etContent.text?.toString() ?: ""
            val contact = mDataBinding.contactInput.text?.toString() ?: ""
            if (content.isEmpty()){
                ToastUtil.showShort("请输入反馈的问题或建议")
                return
            }
            if (contact.isEmpty()) {
                ToastUtil.showShort("请输入联系方式")
                return
            }
            // Content and contact are captured before the dialog opens. Edits made while the
            // dialog is showing are not sent. The view model is only called from the onCompleted
            // callback.
            CommonDialogs.showCommonConfirmDialog(mActivity, onCompleted = { mActivity.mViewModel.doCommitContent(content, contact) })
        }
    }

    override fun initView() {
        val mDataBinding = getMDataBinding()

        mDataBinding.toolbar.tvTitle.text = "联系与反馈"
        mDataBinding.toolbar.tvTitle.setTextColor(Color.parseColor("#ffffffff"))
        mDataBinding.toolbar.ivBack.setImageResource(R.drawable.ic_back_white)
        mDataBinding.toolbar.ivBack.setOnClickListener {
            onBackClick(this, it)
        }
        mDataBinding.toolbar.tvRight.text = "联系客服"
        mDataBinding.toolbar.tvRight.setTextColor(Color.parseColor("#FFC3EAFF"))
        mDataBinding.toolbar.tvRight.visible()
        // clickDelay is used here while the submit button uses a plain listener. Both paths
        // trigger ClickFeedback before opening their dialog.
        mDataBinding.toolbar.tvRight.clickDelay {
            ClickFeedback.getInstance().trigger()
            CommonDialogs.showContactServiceDialog(requireActivity())
        }

        // The app name string resource is wrapped in curly quotes. The title therefore follows
        // whatever name the resources define.
        mDataBinding.tipText.text = "“" + getString(R.string.app_name) + "”反馈通道"

        mDataBinding.btCommit.setOnClickListener {
            onSubmitClick(mDataBinding, this, it)
        }

        mDataBinding.etContent.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The count is read from the field again rather than from s. For example, 42
                // characters shows 42/100. The 100 is fixed text in the label.
                mDataBinding.inputCount.text = mDataBinding.etContent.text.toString().length.toString()+"/100"
            }
        })
    }
}
