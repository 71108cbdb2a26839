package unnamed

private open class PrivacyErrorHandler(context: ed, showToast: Boolean) : p<Unit>(context, true, showToast) {
    override fun Z(e: Throwable): Boolean {
        jd.a(context, e)
        return true
    }
}
