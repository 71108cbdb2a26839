/*
 * Builds, shows and returns the app's dialogs from one object that keeps no fields. Each public
 * show function inflates its layout, either through view binding or LayoutInflater, and wires
 * clicks to small private handlers. It then decides whether back and outside touches may cancel,
 * sizes the window, calls show() and returns the Dialog so the caller can close it later. Most
 * handlers trigger ClickFeedback, dismiss and then run the caller's callback, but the order of
 * dismiss and callback differs between dialogs. Per-dialog state, such as the chosen media app,
 * lives only in locals captured by the listeners, so nothing carries over between calls.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cssq.ad.util.clickDelay
import com.cssq.base.base.AdBaseActivity
import com.cssq.base.config.ProjectConfig
import com.cssq.base.util.ToastUtil
import com.didichuxing.doraemonkit.util.ClipboardUtils
import com.didichuxing.doraemonkit.util.ScreenUtils
import com.didichuxing.doraemonkit.util.ToastUtils
import com.telravio.privacy.databinding.DialogAudioModelBinding
import com.telravio.privacy.databinding.DialogAudioSavePermissionBinding
import com.telravio.privacy.databinding.DialogGuideBinding
import com.telravio.privacy.databinding.DialogMediaPlayerBinding
import com.telravio.privacy.databinding.DialogNofiticationRequestBinding
import com.telravio.privacy.databinding.DialogPermissionTipsBinding
import com.telravio.privacy.databinding.DialogRecordDelBinding
import com.telravio.privacy.databinding.DialogRecordEditNameBinding
import com.telravio.privacy.databinding.DialogVolumeTipsBinding
import com.telravio.privacy.ui.home.adapter.MediaPlayerAdapter
import com.volumeamplifyhkfy.enlarge.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Lint's SetTextI18n check is suppressed for the whole object because several views are given
 * literal or concatenated strings, such as the contact line built from serviceQQ().
 */
@SuppressLint("SetTextI18n")
object CommonDialogs {
    /**
     * Shows a three-choice picker whose chosen row is stored as its position through
     * AppSettings.setWaveMode. The order of the two lists below must therefore match the meaning
     * of the stored mode values.
     */
    fun showAudioModelDialog(
        context: FragmentActivity,
        okCallBack: () -> Unit
    ): Dialog {
        // 使用Dialog类创建一个通用弹窗
        val dialog = Dialog(context, R.style.NewADDialogStyle)
        val binding = DialogAudioModelBinding.inflate(context.layoutInflater)

        // 当前选中项
        val currentMode = AppSettings.getWaveMode()
        
        // iconList and itemLayouts are parallel lists: position 0, 1 or 2 in one pairs with the
        // same position in the other, and that position is the value saved on a tap.
        val iconList = listOf(binding.ivMediaPlayerXiaomi, binding.ivMediaPlayerMiaoyin, binding.ivMediaPlayerMeitu)
        val itemLayouts = listOf(binding.clPlayerXiaomi, binding.clPlayerBiaoyin, binding.clPlayerMyUtt)
        
        // Example: if getWaveMode() returns 1, only the second icon gets the selected image and
        // the others get the unselected one. A stored value outside 0..2 leaves every icon
        // unselected. Icons are not refreshed on a tap, because the tap closes the dialog.
        itemLayouts.forEachIndexed { index, view ->
            view.clickDelay {
                ClickFeedback.getInstance().trigger()
                // 保存用户选择的选项
                AppSettings.setWaveMode(index)
                // The new mode is saved before the dialog closes and before okCallBack runs, so
                // the callback can already read it back from AppSettings.
                dialog.dismiss()
                // 调用回调
                okCallBack()
            }
            
            // 根据当前选项设置选中状态
            if (index == currentMode) {
                iconList[index].setImageResource(R.drawable.ic_media_player_selected)
            } else {
                iconList[index].setImageResource(R.drawable.ic_media_player_unselect)
            }
        }

        // Closing keeps the stored wave mode as it was and never calls okCallBack.
        binding.btnClose.setOnClickListener { 
            onCloseClick(dialog, it)
        }

        // 给弹窗绑定布局
        dialog.setContentView(binding.root)
        // 设置弹窗显示回调，宽高撑满
        dialog.setOnShowListener(
            DialogInterface.OnShowListener {
                onAudioModelShow(dialog, it)
            }
        )
        // 禁用点击外部和返回取消
        dialog.setCanceledOnTouchOutside(false)
        // With both flags false, a row tap or the close button are the only ways out.
        dialog.setCancelable(false)
        // 展示弹窗
        dialog.show()
        return dialog
    }

    /**
     * Plays click feedback and dismisses; no callback runs on this path.
     */
    private fun onCloseClick(
        dialog: Dialog,
        it: View
    ) {
        ClickFeedback.getInstance().trigger()
        dialog.dismiss()
    }

    /**
     * 监听dialog的显示，并设置dialog的宽高充满屏幕
     * @param dialog Dialog
     * @param it DialogInterface
     */
    private fun onAudioModelShow(
        dialog: Dialog,
        it: DialogInterface
    ) {
        // 设置弹窗打开时，宽高撑满
        // This runs in the show callback, after the window exists, so the dialog window is
        // stretched to fill the screen.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Shows a generic confirm/cancel dialog. A null title or content keeps whatever text the
     * layout already holds, and iconAd null is handled the same as false. onCancel defaults to a
     * no-op, so callers that only react to confirmation can leave it out.
     */
    fun showCommonConfirmDialog(
        activity: Activity,
        title: String? = null,
        content: String? = null,
        iconAd: Boolean? = false,
        onCancel: ()->Unit = {},
        onCompleted: ()->Unit
    ): Dialog {
        val dialog = BaseDialog(activity)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_common_confirm, null)

        // Title, content and cancel views are looked up with ids from com.cssq.ad.R, while the
        // confirm button and ad icon use the app's R. The inflated layout has to contain the
        // non-null ones, or the setText and listener calls below fail.
        val tv_title = contentView.findViewById<TextView>(com.cssq.ad.R.id.tv_title)
        val tv_content = contentView.findViewById<TextView>(com.cssq.ad.R.id.tv_content)
        val tv_sure = contentView.findViewById<View>(R.id.tv_sure)
        val tv_cancel = contentView.findViewById<TextView>(com.cssq.ad.R.id.tv_cancel)

        // ivAd is looked up as nullable and checked first, so a layout without it still works;
        // when present it is shown only for iconAd == true.
        val adView = contentView.findViewById<View?>(R.id.ivAd)
        if (adView != null) {
            if (iconAd == true) {
                adView.visible()
            } else {
                adView.gone()
            }
        }

        title?.let {
            tv_title.setText(it)
        }

        content?.let {
            tv_content.setText(it)
        }

        // Both buttons dismiss first and then run their callback, so neither callback sees the
        // dialog still on screen.
        tv_sure.setOnClickListener {
            onConfirmClick(dialog, onCompleted, it)
        }

        tv_cancel.setOnClickListener {
            onCancelClick(dialog, onCancel, it)
        }

        dialog.setContentView(contentView)
        // Under the platform Dialog rules, setCancelable(false) also stops outside touches from
        // cancelling, so only the two buttons close this dialog.
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    /**
     * 显示录制删除操作对话框
     * @param context FragmentActivity
     * @param okCallBack Function0<Unit>
     * @return Dialog
     */
    fun showRecordDeleteDialog(
        context: FragmentActivity,
        okCallBack: () -> Unit
    ): Dialog {
        // 使用Dialog类创建一个通用弹窗
        val dialog = Dialog(context, R.style.NewADDialogStyle)
        // The record-delete dialog follows the full-screen pattern: buttons, non-cancelable flags,
        // then a show listener that stretches the window.
        val binding = DialogRecordDelBinding.inflate(context.layoutInflater)

        binding.btnCancel.setOnClickListener { 
            onRecordDelCancel(dialog, it)
        }

        // The confirm path runs okCallBack before dismissing, so the delete callback executes
        // while the dialog is still showing.
        binding.btnConfirm.setOnClickListener { 
            onRecordDelConfirm(okCallBack, dialog, it)
        }
        // 给弹窗绑定布局
        dialog.setContentView(binding.root)
        // 监听弹窗打开事件，设置弹窗打开时的样式
        dialog.setOnShowListener(
            DialogInterface.OnShowListener {
                onRecordDelShow(dialog, it)
            }
        )
        // 禁用点击外部和返回取消
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        // 展示弹窗
        dialog.show()

        // Window attributes are edited after show(): gravity centers the window and width is set
        // in pixels to the screen width minus 40; for example, a 1080 px wide screen gives 1040.
        val dialogWindow = dialog.window
        val layoutParams = dialogWindow?.attributes
        layoutParams?.gravity = Gravity.CENTER

        layoutParams?.width = ScreenUtils.getScreenWidth() - 40

        layoutParams?.windowAnimations = R.style.MyDialogAnimationCenter

        // Assigning the params back through the window is what makes it apply the new gravity,
        // width and animation; changing the object alone does not trigger an update.
        dialogWindow?.attributes=layoutParams
        return dialog
    }

    /**
     * Used by the common confirm dialog's cancel button; the dialog is dismissed before onCancel
     * runs.
     */
    private fun onCancelClick(
        dialog: BaseDialog,
        onCancel: ()->Unit,
        it: View
    ) {
        ClickFeedback.getInstance().trigger()
        dialog.dismiss()
        onCancel()
    }

    /**
     * Mirror of onCancelClick for the confirm button: feedback, dismiss, then onCompleted.
     */
    private fun onConfirmClick(
        dialog: BaseDialog,
        onCompleted: ()->Unit,
        it: View
    ) {
        ClickFeedback.getInstance().trigger()
        dialog.dismiss()
        onCompleted()
    }

    /**
     * 录制删除操作取消事件
     * @param dialog Dialog 弹窗
     * @param it View 点击View
     */
    private fun onRecordDelCancel(
        dialog: Dialog,
        it: View
    ) {
        // Cancelling only closes the dialog; okCallBack is never reached on this path.
        ClickFeedback.getInstance().trigger()
        dialog.dismiss()
    }

    /**
     * 录制删除操作确定事件
     * @param okCallBack Function0<Unit> 确定事件
     * @param dialog Dialog 弹窗
     * @param it View 点击View
     */
    private fun onRecordDelConfirm(
        okCallBack: () -> Unit,
        dialog: Dialog,
        it: View
    ) {
        // Unlike most handlers here, the callback runs before dismiss(), so an exception from
        // okCallBack leaves the dialog on screen.
        ClickFeedback.getInstance().trigger()
        // 调用回调
        okCallBack()
        dialog.dismiss()
    }

    /**
     * 录制删除操作弹窗事件
     * @param dialog Dialog 弹窗
     * @param it DialogInterface 弹窗接口
     */
    private fun onRecordDelShow(
        dialog: Dialog,
        it: DialogInterface
    ) {
        // 设置弹窗打开时，宽高撑满
        // Same full-screen stretch as the other show callbacks, applied once the window exists.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun showRecordEditNameDialog(
        name: String,
        context: FragmentActivity,
        okCallBack: (name: String) -> Unit
    ): Dialog {
        // 使用Dialog类创建一个通用弹窗
        val dialog = Dialog(context, R.style.NewADDialogStyle)
        // The input is prefilled with name; the edited text comes back through okCallBack only
        // when it is non-empty, otherwise the dialog stays open.
        val binding = DialogRecordEditNameBinding.inflate(context.layoutInflater)

        binding.editContext.setText(name)

        binding.btnCancel.setOnClickListener { 
            onEditNameCancel(dialog, it)
        }

        binding.btnConfirm.setOnClickListener { 
            onEditNameConfirm(binding, okCallBack, dialog, it)
        }
        // 给弹窗绑定布局
        dialog.setContentView(binding.root)
        // 监听弹窗打开事件，设置弹窗打开时的样式
        dialog.setOnShowListener(
            DialogInterface.OnShowListener {
                onEditNameShow(dialog, it)
            }
        )
        // 禁用点击外部和返回取消
        dialog.setCanceledOnTouchOutside(false)
        // Non-cancelable, so the user leaves only through cancel or a confirm with non-empty text.
        dialog.setCancelable(false)

        // 展示弹窗
        dialog.show()
        return dialog
    }

    /**
     * 录制修改名称操作取消事件
     * @param dialog Dialog 弹窗
     * @param it View 点击View
     */
    private fun onEditNameCancel(
        dialog: Dialog,
        it: View
    ) {
        ClickFeedback.getInstance().trigger()
        dialog.dismiss()
    }

    /**
     * 录制修改名称操作确定事件
     * @param binding DialogRecordEditNameBinding 录制修改名称界面绑定对象
     * @param okCallBack Function1<String, Unit> 操作确定事件回调
     * @param dialog Dialog 弹窗
     * @param it View 点击View
     */
    private fun onEditNameConfirm(
        binding: DialogRecordEditNameBinding,
        okCallBack: (name: String) -> Unit,
        dialog: Dialog,
        it: View
    ) {
        ClickFeedback.getInstance().trigger()
        // content is the live Editable and isNotEmpty checks length only, so spaces count as
        // content and are returned untrimmed. Example: "  " has length 2 and reaches okCallBack as
        // "  ".
        val content = binding.editContext.text
        if (content.isNotEmpty()) {
            // 调用回调
            okCallBack(binding.editContext.text.toString())
            // Dismiss comes after the callback, so the dialog remains if okCallBack throws.
            dialog.dismiss()
        } else {
            // Empty input shows a short toast and keeps the dialog open for another try.
            ToastUtils.showShort("不能为空")
        }
    }

    /**
     * 录制修改名称操作弹窗事件
     * @param dialog Dialog 弹窗
     * @param it DialogInterface 弹窗接口
     */
    private fun onEditNameShow(
        dialog: Dialog,
        it: DialogInterface
    ) {
        // 设置弹窗打开时，宽高撑满
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun showGuideDialog(
        activity: AdBaseActivity<*,*>,
        onStart: ()->Unit,
        onClose: ()->Unit
    ): Dialog {
        // 使用Dialog类创建一个通用弹窗
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        // When ProjectConfig.config.isShowAdIcon is true, a native feed ad is loaded into
        // binding.nativeAd and the close button is hidden during a countdown. Until it ends, the
        // start button is the only exit, since the dialog is non-cancelable.
        val binding = DialogGuideBinding.inflate(activity.layoutInflater)

        // 加载广告 设置关闭按钮是否呈现
        if(ProjectConfig.config.isShowAdIcon){
            activity.adStartFeed(binding.nativeAd)
            binding.ivAd.visible()
            binding.ivClose.gone()

            // 开始倒计时
            binding.tvCountdown.visible() // 默认显示倒计时
            // The countdown runs in the activity's lifecycleScope, not one tied to the dialog, so
            // it keeps running after the dialog is dismissed and stops only when that scope ends.
            activity.lifecycleScope.launch {
                kotlinx.coroutines.delay(1000)
                // Trace: after the first 1 s delay, time=1 shows "2"; 1 s later time=2 shows "1";
                // 1 s later time=3 shows "0" with no further delay. The close button therefore
                // appears about three seconds after launch. Before the first second, the text is
                // whatever the layout holds.
                for (time in 1..3) {
                    binding.tvCountdown.text = (3 - time).toString()
                    if (time < 3) {
                        kotlinx.coroutines.delay(1000)
                    }
                }
                // 3秒后显示关闭按钮
                binding.ivClose.visible()
                binding.tvCountdown.gone()
            }
        }else{
            // With ads off, ivClose keeps the visibility defined in the layout.
            binding.ivAd.gone()
        }

        // Close and start both dismiss before running their callback.
        binding.ivClose.setOnClickListener {
            onGuideClose(dialog, onClose, it)
        }

        binding.btnStart.setOnClickListener {
            onGuideStart(dialog, onStart, it)
        }

        // 给弹窗绑定布局
        dialog.setContentView(binding.root)
        // 监听弹窗打开事件，设置弹窗打开时的样式
        dialog.setOnShowListener(
            DialogInterface.OnShowListener {
                onGuideShow(dialog, it)
            }
        )
        // 禁用点击外部和返回取消
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // 展示弹窗
        dialog.show()
        return dialog
    }

    /**
     * 使用引导上关闭按钮
     * @param dialog Dialog 弹窗
     * @param onClose Function0<Unit> 关闭事件回调
     * @param it View 点击View
     */
    private fun onGuideClose(
        dialog: Dialog,
        onClose: () -> Unit,
        it: View
    ) {
        ClickFeedback.getInstance().trigger()
        dialog.dismiss()
        onClose()
    }

    /**
     * 使用引导上开始按钮
     * @param dialog Dialog 弹窗
     * @param onStart Function0<Unit> 开始事件回调
     * @param it View 点击View
     */
    private fun onGuideStart(
        dialog: Dialog,
        onStart: () -> Unit,
        it: View
    ) {
        ClickFeedback.getInstance().trigger()
        dialog.dismiss()
        onStart()
    }

    /**
     * 引导弹窗事件
     * @param dialog Dialog 弹窗
     * @param it DialogInterface 弹窗接口
     */
    private fun onGuideShow(
        dialog: Dialog,
        it: DialogInterface
    ) {
        // 设置弹窗打开时，宽高撑满
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * 显示联系客服对话框
     */
    fun showContactServiceDialog(activity: Activity): Dialog {
        // Bottom-styled contact dialog. serviceQQ() is read once, so the displayed and copied
        // values are the same string.
        val dialog = Dialog(activity, R.style.BottomDialogStyle)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_contact_service, null)

        val bt_commit = contentView.findViewById<android.view.View>(R.id.bt_commit)
        val tv_qq = contentView.findViewById<android.widget.TextView>(R.id.tv_qq)
        val qq = ProjectConfig.config.serviceQQ()
        // The close icon's id comes from com.cssq.base.R; this path dismisses without click
        // feedback.
        contentView.findViewById<android.widget.ImageView>(com.cssq.base.R.id.iv_close).setOnClickListener {
            onContactCloseClick(dialog, it)
        }
        
        tv_qq.text = "官方客服QQ：$qq"

        // The root view is clickable, so a tap anywhere not taken by a child with its own listener
        // dismisses the dialog; the close icon and copy button take their own clicks first.
        contentView.setOnClickListener {
            onContactBodyClick(dialog, it)
        }

        bt_commit.setOnClickListener {
            copyQqToClipboard(dialog, qq, it)
        }

        dialog.setContentView(contentView)
        // Full width and content height are set before show(), leaving vertical placement to
        // BottomDialogStyle.
        dialog.window?.apply {
            val params = this.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.attributes = params
        }
        // Unlike the full-screen dialogs, this one closes on back or outside touch, with no
        // callback.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        return dialog
    }

    /**
     * 联系客服关闭按钮点击
     * @param dialog Dialog 弹窗
     * @param it View 点击View
     */
    private fun onContactCloseClick(
        dialog: Dialog,
        it: View
    ) {
        dialog.dismiss()
    }

    /**
     * 联系客服弹窗背景点击
     * @param dialog Dialog 弹窗
     * @param it View 点击View
     */
    private fun onContactBodyClick(
        dialog: Dialog,
        it: View
    ) {
        // Body taps play click feedback before dismissing, unlike the close icon.
        ClickFeedback.getInstance().trigger()
        dialog.dismiss()
    }

    /**
     * 复制QQ号到剪切板
     * @param dialog Dialog 弹窗
     * @param qq String QQ号
     * @param it View 点击View
     */
    private fun copyQqToClipboard(
        dialog: Dialog,
        qq: String,
        it: View
    ) {
        ClickFeedback.getInstance().trigger()
        // The dialog closes before copying, so it is gone even if the copy fails. A failure only
        // prints the stack trace and skips the success toast.
        dialog.dismiss()
        try {
            ClipboardUtils.copyText(qq)
            ToastUtil.showShort("复制成功")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示选择音乐播放器对话框
     * @param activity Activity 当前Activity
     * @param currentPlayer MediaAppInfo? 当前播放器实体
     * @param dataList ArrayList<MediaAppInfo> 音乐播放器列表
     * @param onSelected Function1<MediaAppInfo, Unit> 选中音乐播放器回调
     */
    fun showMediaPlayerDialog(
        activity: Activity,
        currentPlayer: MediaAppInfo?,
        dataList: ArrayList<MediaAppInfo>,
        onSelected: (app: MediaAppInfo) -> Unit
    ): Dialog {
        val dialog = Dialog(activity, R.style.BottomDialogStyle)
        val binding = DialogMediaPlayerBinding.inflate(activity.layoutInflater)

        // 默认选中列表最后一项
        val selectedApp = Ref.ObjectRef<MediaAppInfo>()
        // dataList must be non-empty: last() throws NoSuchElementException on an empty list before
        // anything is shown. The ObjectRef is a mutable box shared by the item-click and confirm
        // listeners, so a row tap changes what confirm reports.
        selectedApp.element = dataList.last()
        // Stays -1 when currentPlayer is null or its packageName matches no entry. The adapter then marks no
        // row, yet selectedApp still holds the last entry, so confirming without a tap reports
        // that entry.
        var checkedIndex = -1
        if (currentPlayer != null) {
            // Matching is by packageName only, so currentPlayer can be a different instance from
            // the list entries. The first entry with that package wins.
            val app = dataList.find { currentPlayer.packageName == it.packageName }
            if (app != null) {
                selectedApp.element = app
                // Example: for entries [A, B, C] and a currentPlayer whose packageName equals B's,
                // selectedApp becomes B and checkedIndex 1, so the adapter marks the second row.
                checkedIndex = dataList.indexOf(selectedApp.element)
            }
        }
        // The listener passes the adapter itself so the handler can move the check mark. A row tap
        // both selects and reports, closing the dialog without the confirm button.
        val mediaAdapter = MediaPlayerAdapter(dataList, checkedIndex).apply {
            setOnItemClickListener { adapter, view, position ->
                onMediaItemSelected(this, selectedApp, dataList, onSelected, dialog, adapter, view, position)
            }
        }

        with(binding.list) {
            layoutManager = LinearLayoutManager(activity)
            // The divider is a transparent 16 dp gap, so rows are spaced apart with no visible
            // line.
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(activity)
                    .size(16.dp)
                    .drawable(ColorDrawable(Color.TRANSPARENT))
                    .build()
            )
            adapter = mediaAdapter
        }
        
        binding.btnConfirm.setOnClickListener { 
            onMediaConfirmClick(dialog, selectedApp, onSelected, it)
        }
        
        // ivClose dismisses with no feedback and no onSelected call, the same as a back press or
        // outside touch.
        binding.ivClose.clickDelay {
            dialog.dismiss()
        }

        dialog.setContentView(binding.root)
        // The window's attributes are changed inside apply and assigned back, giving full width,
        // content height and centered placement before show().
        dialog.window?.apply {
            this.attributes = this.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        return dialog
    }

    /**
     * 媒体播放器确定事件
     * @param dialog Dialog 弹窗
     * @param selectedApp Ref.ObjectRef<MediaAppInfo> 选中音乐播放器实体
     * @param onSelected Function1<MediaAppInfo, Unit> 选中音乐播放器回调
     * @param it View 点击View
     */
    private fun onMediaConfirmClick(
        dialog: Dialog,
        selectedApp: Ref.ObjectRef<MediaAppInfo>,
        onSelected: (app: MediaAppInfo) -> Unit,
        it: View
    ) {
        // Toasts the chosen app's name, or the fallback text when name is empty, then reports the
        // selection. That is the tapped row, the matched current player, or the last entry if
        // neither exists.
        ClickFeedback.getInstance().trigger()
        dialog.dismiss()
        ToastUtil.showShort("请手动打开${selectedApp.element.name.ifEmpty { "选中音乐播放器" }}")
        onSelected(selectedApp.element)
    }

    /**
     * 媒体播放器项点击事件
     * @param mediaAdapter MediaPlayerAdapter 媒体播放器适配器
     * @param selectedApp Ref.ObjectRef<MediaAppInfo> 选中音乐播放器实体
     * @param dataList ArrayList<MediaAppInfo> 音乐播放器列表
     * @param onSelected Function1<MediaAppInfo, Unit> 选中音乐播放器回调
     * @param dialog Dialog 弹窗
     * @param adapter BaseQuickAdapter<*, *> 适配器
     * @param view View 点击View
     * @param position Int 点击位置
     */
    private fun onMediaItemSelected(
        mediaAdapter: MediaPlayerAdapter,
        selectedApp: Ref.ObjectRef<MediaAppInfo>,
        dataList: ArrayList<MediaAppInfo>,
        onSelected: (app: MediaAppInfo) -> Unit,
        dialog: Dialog,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Order: mark the row, update the shared selection, toast, report, then dismiss, so
        // onSelected runs while the dialog is still showing. position is used directly on
        // dataList, the same list the adapter was built from.
        mediaAdapter.setSelectedPosition(position)
        selectedApp.element = dataList[position]
        ToastUtil.showShort("请手动打开${selectedApp.element.name.ifEmpty { "选中音乐播放器" }}")
        onSelected(selectedApp.element)
        dialog.dismiss()
    }

    /**
     * 显示开启通知权限对话框
     * @param activity Activity 当前Activity
     * @param open Function0<Unit> 确定事件回调
     */
    fun showNotificationRequestDialog(
        activity: Activity,
        open: () -> Unit
    ): Dialog {
        // Bottom-anchored request for notification access. Agree dismisses and then runs open;
        // cancel, back and outside touches only close it.
        val dialog = Dialog(activity, R.style.BottomDialogStyle)
        val binding = DialogNofiticationRequestBinding.inflate(activity.layoutInflater)
        binding.tvTip.text = "允许音量增强王使用通知权限以获取相关的音频/歌曲信息"
        binding.tvAgree.setOnClickListener { 
            onNotificationAllow(dialog, open, it)
        }

        binding.tvCancel.setOnClickListener { 
            onNotificationCancel(dialog, it)
        }
        dialog.setContentView(binding.root)
        // Attributes set before show(): full width, content height, pinned to the bottom edge.
        dialog.window?.let { window ->
            val params: WindowManager.LayoutParams = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            window.setAttributes(params)
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        return dialog
    }

    /**
     * 开启通知权限确定事件
     * @param dialog Dialog 弹窗
     * @param open Function0<Unit> 确定事件回调
     * @param it View 点击View
     */
    private fun onNotificationAllow(
        dialog: Dialog,
        open: () -> Unit,
        it: View
    ) {
        ClickFeedback.getInstance().trigger()
        dialog.dismiss()
        open()
    }

    /**
     * 开启通知权限取消事件
     * @param dialog Dialog 弹窗
     * @param it View 点击View
     */
    private fun onNotificationCancel(
        dialog: Dialog,
        it: View
    ) {
        // Cancelling closes the request without calling open.
        ClickFeedback.getInstance().trigger()
        dialog.dismiss()
    }

    /**
     * 显示录音权限说明对话框
     * @param context FragmentActivity 当前Activity上下文
     * @param okCallBack Function0<Unit> 点击同意事件回调
     */
    fun showAudioSavePermissionDialog(
        context: FragmentActivity,
        okCallBack: () -> Unit
    ): Dialog {
        // 使用Dialog类创建一个通用弹窗
        val dialog = Dialog(context, R.style.NewADDialogStyle)
        // Explains why the microphone is needed. The tip text comes from span() built with
        // PrivacyMessageSpan, and the dialog cannot be cancelled, so confirm is the only exit.
        val binding = DialogAudioSavePermissionBinding.inflate(context.layoutInflater)

        // PrivacyMessageSpan is an object implementing the function type span() receives, so the
        // same builder instance is reused instead of a new lambda on each call.
        binding.tvTip.text = span(PrivacyMessageSpan)

        binding.btnConfirm.setOnClickListener { 
            onAudioSaveConfirm(okCallBack, dialog, it)
        }
        // 给弹窗绑定布局
        dialog.setContentView(binding.root)
        // 监听弹窗打开事件，设置弹窗打开时的样式
        dialog.setOnShowListener(
            DialogInterface.OnShowListener {
                onAudioPermissionShow(dialog, it)
            }
        )
        // 禁用点击外部和返回取消
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // 展示弹窗
        dialog.show()
        return dialog
    }

    /**
     * 录制操作权限弹窗确定事件
     * @param okCallBack Function0<Unit> 点击同意事件回调
     * @param dialog Dialog 弹窗
     * @param it View 点击View
     */
    private fun onAudioSaveConfirm(
        okCallBack: () -> Unit,
        dialog: Dialog,
        it: View
    ) {
        // okCallBack runs before dismiss, as in the delete confirm, so the dialog stays if the
        // callback throws.
        ClickFeedback.getInstance().trigger()
        // 调用回调
        okCallBack()
        dialog.dismiss()
    }

    /**
     * 录制权限事件
     * @param dialog Dialog 弹窗
     * @param it DialogInterface 弹窗接口
     */
    private fun onAudioPermissionShow(
        dialog: Dialog,
        it: DialogInterface
    ) {
        // 设置弹窗打开时，宽高撑满
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * 显示权限提示对话框
     * @param context Activity 当前Activity
     */
    fun showPermissionTipsDialog(
        context: Activity,
        tipIndex: Int
    ): Dialog {
        // 使用Dialog类创建一个通用弹窗
        val dialog = Dialog(context)
        // Uses the default Dialog theme, unlike the other dialogs here, and tipIndex is not read
        // by this function.
        val binding = DialogPermissionTipsBinding.inflate(context.layoutInflater)
        // When recording permission is already granted, the audio permission row is hidden and
        // only the rest of the tips remain.
        if(RecordPermissionState.isGranted()){
            binding.llAudioPermission.gone()

        }
        // 设置弹窗背景透明
        dialog.getWindow()?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context,R.color.transparent)))
        // A transparent background plus zero dim leave the screen behind fully visible, so the
        // tips appear as a light overlay.
        dialog.getWindow()?.setDimAmount(0f)
        // 给弹窗绑定布局
        dialog.setContentView(binding.root)

        // 允许点击外部和返回取消
        dialog.setCanceledOnTouchOutside(true)
        // Back and outside touches dismiss it, and no callback is attached to any exit.
        dialog.setCancelable(true)
        // 展示弹窗
        dialog.show()
        val dialogWindow = dialog.window
        val layoutParams = dialogWindow?.attributes
        layoutParams?.gravity = Gravity.TOP

        // After show(), the window is pinned to the top and given the screen width minus 80
        // pixels; for example, 1080 gives 1000.
        layoutParams?.width = ScreenUtils.getScreenWidth() - 80

        layoutParams?.windowAnimations = R.style.MyDialogAnimationCenter

        dialogWindow?.attributes=layoutParams
        return dialog
    }

    fun showVolumeTipsDialog(
        activity: Activity,
        onContinue: () -> Unit,
        onRollback: () -> Unit
    ): Dialog {
        // Full-screen, non-cancelable tips dialog. firstClick and secondClick both end in
        // onContinue through separate handlers, and btnRollback ends in onRollback.
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        val binding = DialogVolumeTipsBinding.inflate(activity.layoutInflater)

        binding.firstClick.setOnClickListener {
            onVolumeFirstClick(dialog, onContinue, it)
        }

        binding.secondClick.setOnClickListener {
            onVolumeSecondClick(dialog, onContinue, it)
        }

        binding.btnRollback.setOnClickListener {
            onVolumeRollbackClick(dialog, onRollback, it)
        }

        dialog.setContentView(binding.root)
        dialog.setOnShowListener(
            DialogInterface.OnShowListener {
                onVolumeTipsShow(dialog, it)
            }
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    /**
     * Each volume handler plays feedback and dismisses before its callback, so the callback runs
     * with the dialog already closing.
     */
    private fun onVolumeFirstClick(
        dialog: Dialog,
        onContinue: () -> Unit,
        it: View
    ) {
        ClickFeedback.getInstance().trigger()
        dialog.dismiss()
        onContinue()
    }

    private fun onVolumeSecondClick(
        dialog: Dialog,
        onContinue: () -> Unit,
        it: View
    ) {
        ClickFeedback.getInstance().trigger()
        dialog.dismiss()
        onContinue()
    }

    private fun onVolumeRollbackClick(
        dialog: Dialog,
        onRollback: () -> Unit,
        it: View
    ) {
        ClickFeedback.getInstance().trigger()
        dialog.dismiss()
        onRollback()
    }

    /**
     * Runs from the show listener, once the window exists, to stretch it to full screen.
     */
    private fun onVolumeTipsShow(
        dialog: Dialog,
        it: DialogInterface
    ) {
        // 设置弹窗打开时，宽高撑满
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Helper object for building a spanned string with pink text.
     */
    private object PrivacyMessageSpan : Function1<SpanScope, Unit> {
        /**
         * Appends three segments in order: plain text, a word with its own color, then plain text.
         * The color is parsed from the hex literal each time invoke runs.
         */
        override fun invoke(span: SpanScope) {
            span.text("录制需要使用")
            span.span("麦克风") {
                color(Color.parseColor("#f44b9d"))
            }
            span.text("，请您授予权限")
        }
    }
}
