/*
 * Decrypts Base64 text with AES/CBC/PKCS5Padding. The password's UTF-8 bytes serve as both the key
 * and the IV, and the input comes back unchanged on failure.
 */
package unnamed

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 *采用AES算法进行解密
 * @param content 待解密内容
 * @param password 解密密码
 * @return 解密结果，解密失败时返回原内容，内容或密码为空时返回空串
 * */
fun decrypt(content: String, password: String): String {
    if (content.isNotEmpty() && password.isNotEmpty()) {
        try {
            var charset: Charset = Charsets.UTF_8
            // The IV must be exactly 16 bytes, so only a 16-byte password gets past init; any
            // other length throws and falls through to the catch.
            val iv = IvParameterSpec(password.toByteArray(charset))
            val sKey = SecretKeySpec(password.toByteArray(charset), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, sKey, iv)
            val dec = cipher.doFinal(Base64.decode(content, Base64.DEFAULT))
            return String(dec, charset)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return content
    }
    return ""
}
