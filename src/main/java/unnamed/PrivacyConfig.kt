package unnamed

import android.app.Activity
import android.view.ViewGroup
import androidx.annotation.DrawableRes

/**
 * 隐私协议弹窗中列出的一项权限，显示为“名称、说明”。
 */
data class PrivacyPermission(val name: String, val description: String)

/**
 * PrivacyDialog.createDialog 的配置。颜色均为 "#AARRGGBB" 形式的字符串，圆角单位为 px。
 */
data class PrivacyConfig(
    val activity: Activity,
    val dialogStartColor: String = "#FFFFFFFF",
    val dialogEndColor: String = "#FFFFFFFF",
    val dialogCornerRadius: Float = 36f,
    val dialogGradientAngle: Int = 0,
    /** 为空时显示“个人信息保护指引” */
    val title: String? = null,
    @DrawableRes val topImage: Int = 0,
    val permissionList: List<PrivacyPermission> = emptyList(),
    /** 欢迎语后的提示，为空时不改欢迎语 */
    val welcomeTip: () -> String = { "" },
    /** true：勾选后点确认同意；false：点同意行即勾选并同意 */
    val requireCheck: Boolean = true,
    val permissionTextColor: String = "#FF666666",
    val agreementTextColor: String = "#FF666666",
    val agreementLinkColor: String = "#FFF44B9D",
    val onServiceAgreementClick: () -> Unit = {},
    val onPrivacyAgreementClick: () -> Unit = {},
    @DrawableRes val checkedImage: Int = 0,
    @DrawableRes val uncheckedImage: Int = 0,
    val buttonStartColor: String = "#FFFF7BB8",
    val buttonEndColor: String = "#FFEF4F9D",
    val buttonCornerRadius: Float = 60f,
    val buttonGradientAngle: Int = 0,
    val onAgree: () -> Unit = {},
    /** 调用后弹窗会结束进程 */
    val onDisagree: () -> Unit = {},
    /** false 时退出按钮显示“退出”（仅 requireCheck 为 false 时） */
    val useDefaultExitText: Boolean = true,
    /** 收到弹窗里的广告容器 */
    val onAdContent: (ViewGroup) -> Unit = {}
)
