package unnamed

import android.content.Context
import android.app.Dialog
import com.volumeamplifyhkfy.enlarge.R

/** 通用弹窗：透明背景、无标题，内容由调用方设置。 */
open class BaseDialog(context: Context) : Dialog(context, R.style.NewADDialogStyle)
