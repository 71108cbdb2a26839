package unnamed

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.cssq.base.util.Utils

/**
 * 录音权限状态。
 */
object RecordPermissionState {
    /** 是否已授予 RECORD_AUDIO */
    fun isGranted(): Boolean =
        ContextCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED
}
