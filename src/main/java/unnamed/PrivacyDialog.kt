/*
 * Builds and shows a full-screen privacy consent dialog that can't be cancelled, from a
 * PrivacyConfig. It styles the gradient background and fills in the title, the welcome line and
 * the permission list. It then inflates one of two button layouts. With requireCheck, the user
 * must tick a box before confirm calls onAgree. Without it, tapping the allow area ticks the box
 * and calls onAgree after a delay. In both layouts, exit calls onDisagree, dismisses and ends the
 * process. Every color string in the config must be accepted by Color.parseColor, or building
 * throws.
 */
package unnamed

import android.app.Dialog
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.allen.library.shape.ShapeLinearLayout
import com.allen.library.shape.ShapeTextView
import com.dramero.privacy_dialog.R
import com.dramero.privacy_dialog.databinding.DialogPrivacy12Binding
import kotlin.system.exitProcess

/**
 * 隐私协议弹窗
 */
object PrivacyDialog {

    /**
     * 弹出隐私协议 Dialog
     */
    fun createDialog(privacyConfig: PrivacyConfig): Dialog {
        val dialog = Dialog(privacyConfig.activity, R.style.PrivacyDialogStyle)
        val dialogPrivacyBinding = DialogPrivacy12Binding.inflate(privacyConfig.activity.layoutInflater)

        // shapeBuilder may be null, in which case the safe calls skip all of the background
        // styling.
        dialogPrivacyBinding.shapeRelativeLayout.shapeBuilder?.setShapeGradientStartColor(
            Color.parseColor(
                privacyConfig.dialogStartColor
            )
        )?.setShapeGradientEndColor(
            Color.parseColor(
                privacyConfig.dialogEndColor
            )
        )?.setShapeCornersRadius(privacyConfig.dialogCornerRadius)?.setShapeGradientAngle(privacyConfig.dialogGradientAngle)?.into(dialogPrivacyBinding.shapeRelativeLayout)

        val appName = privacyConfig.activity.resources.getString(R.string.app_name)

        // 标题
        dialogPrivacyBinding.firstText.text = privacyConfig.title ?: "个人信息保护指引"
        dialogPrivacyBinding.bottomImage.setImageResource(privacyConfig.topImage)
        // The body starts with a fixed intro paragraph. Then each permissionList entry adds one
        // line of its name and description joined by 、, all in permissionTextColor.
        dialogPrivacyBinding.thirdText.text = span {
            span("我们依据最新的法律，向您说明本软件的政策的相关提示。 请你阅读并充分理解相关条款。为了给您提供全面、稳定的产品功能服务，我们将向您申请获取：\n", {
                textColor(
                    Color.parseColor(
                        privacyConfig.permissionTextColor
                    )
                )
            })
            privacyConfig.permissionList.map {
                span("${it.name}、${it.description}\n", {
                    textColor(Color.parseColor(privacyConfig.permissionTextColor))
                })
            }
        }

        // When welcomeTip returns an empty string, secondText keeps the layout's own text.
        var promptText = privacyConfig.welcomeTip.invoke()
        if (promptText.isNotEmpty()) {
            dialogPrivacyBinding.secondText.text = "欢迎使用" + appName + "!（$promptText)"
        }

        // requireCheck picks which stub is inflated. Both layouts must contain tv_agreement,
        // tv_exit and iv_check_box; the first also needs ll_check and tv_confirm, and the second
        // needs ll_allow. Otherwise the lookups below fail.
        val rootView = if (privacyConfig.requireCheck) {
            dialogPrivacyBinding.firstStub.viewStub!!.inflate().apply {
                visibility = View.VISIBLE
            }
        } else {
            dialogPrivacyBinding.secondStub.viewStub!!.inflate().apply {
                visibility = View.VISIBLE
            }
        }
        rootView.apply {
            findViewById<TextView>(R.id.tv_agreement).run {
                text = span {
                    span("查看完整版", {
                        textColor(Color.parseColor(privacyConfig.agreementTextColor))
                    })
                    span("《服务协议》", {
                        textColor(Color.parseColor(privacyConfig.agreementLinkColor))
                        onClick { privacyConfig.onServiceAgreementClick.invoke() }
                    })
                    span("及", {
                        textColor(Color.parseColor(privacyConfig.agreementTextColor))
                    })
                    span("《隐私协议》", {
                        textColor(Color.parseColor(privacyConfig.agreementLinkColor))
                        onClick { privacyConfig.onPrivacyAgreementClick.invoke() }
                    })
                }
                // LinkMovementMethod lets the two agreement spans receive taps, and the
                // transparent highlight hides the background shown on tap.
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT
            }

            val tvExit = findViewById<TextView>(R.id.tv_exit)
            val ivCheckBox = findViewById<ImageView>(R.id.iv_check_box)

            // Captured by the listeners as shared state. It only changes in the requireCheck
            // layout, where it starts false to match the unchecked image.
            var isCheckPrivacy = false
            ivCheckBox.setImageResource(privacyConfig.uncheckedImage)

            if (privacyConfig.requireCheck) {
                val tvConfirm = findViewById<ShapeTextView>(R.id.tv_confirm)
                tvConfirm.shapeBuilder?.setShapeGradientStartColor(
                    Color.parseColor(
                        privacyConfig.buttonStartColor
                    )
                )?.setShapeGradientEndColor(
                    Color.parseColor(
                        privacyConfig.buttonEndColor
                    )
                )?.setShapeCornersRadius(privacyConfig.buttonCornerRadius)?.setShapeGradientAngle(
                    privacyConfig.buttonGradientAngle
                )?.into(tvConfirm)

                // Each tap flips the flag and swaps the image, so two taps return the box to
                // unchecked.
                findViewById<View>(R.id.ll_check).setOnClickListener {
                    isCheckPrivacy = !isCheckPrivacy
                    ivCheckBox.setImageResource(if (isCheckPrivacy) privacyConfig.checkedImage else privacyConfig.uncheckedImage)
                }

                tvConfirm.setOnClickListener {
                    // Confirm only agrees when the box is ticked; otherwise a toast asks the user
                    // to accept first and the dialog stays open.
                    if (isCheckPrivacy) {
                        privacyConfig.onAgree.invoke()
                        dialog.dismiss()
                    } else {
                        Toast.makeText(context, "请先阅读并同意协议", Toast.LENGTH_SHORT).show()
                    }
                }

                tvExit.setOnClickListener {
                    privacyConfig.onDisagree.invoke()
                    dialog.dismiss()
                    // exitProcess ends the process right after the callback, so onDisagree must
                    // finish its work synchronously.
                    exitProcess(0)
                }

            } else {
                val allowView = findViewById<ShapeLinearLayout>(R.id.ll_allow)
                allowView.shapeBuilder?.setShapeGradientStartColor(
                    Color.parseColor(
                        privacyConfig.buttonStartColor
                    )
                )?.setShapeGradientEndColor(
                    Color.parseColor(
                        privacyConfig.buttonEndColor
                    )
                )?.setShapeCornersRadius(privacyConfig.buttonCornerRadius)?.setShapeGradientAngle(
                    privacyConfig.buttonGradientAngle
                )?.into(allowView)

                allowView.setOnClickListener {
                    // Agreeing is scheduled once; later taps before it runs do nothing.
                    allowView.setOnClickListener(null)
                    // The box shows as checked at once, while the agree callback and the dismiss
                    // wait 700 ms, so the user sees the tick.
                    ivCheckBox.setImageResource(privacyConfig.checkedImage)
                    //延时回调同意
                    ivCheckBox.postDelayed({
                        privacyConfig.onAgree.invoke()
                        dialog.dismiss()
                    }, 700)
                }

                ivCheckBox.setOnClickListener {
                    // Forwards the tap to the allow area; after the first tap that area's listener
                    // is null, so performClick then does nothing.
                    allowView.performClick()
                }

                tvExit.setOnClickListener {
                    privacyConfig.onDisagree.invoke()
                    dialog.dismiss()
                    exitProcess(0)
                }

                // In this layout only, the exit label becomes 退出 unless useDefaultExitText is
                // true.
                if(!privacyConfig.useDefaultExitText){
                    tvExit.text = "退出"
                }
            }

        }

        // onAdContent receives the frame layout to fill before the content view is set.
        privacyConfig.onAdContent.invoke(dialogPrivacyBinding.shapeFrameLayout)
        dialog.setContentView(dialogPrivacyBinding.root)
        // Once shown, the window is sized to match its parent on both axes.
        dialog.setOnShowListener {
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
        // Back presses and outside taps don't close the dialog, so only agree or exit can.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // The dialog is already showing when it is returned.
        dialog.show()
        return dialog
    }
}
