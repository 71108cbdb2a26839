/*
 * Builds styled text by appending into one SpannableStringBuilder. The top-level span() runs a
 * block on a fresh SpanScope and returns its builder. text() appends plain text. span(text, block)
 * appends the text, then covers exactly that range with the color, bold and click spans from a
 * Style that the block filled in. Pieces land in call order, and exclusive span flags keep each
 * style from spreading onto text appended later.
 */
package unnamed

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View

/**
 * 富文本构建 DSL：
 * `span { text("普通"); span("加粗") { textColor = c; textStyle = "bold" } }`，
 * 也可写成 `span("链接", { textColor(c); onClick { } })` 或 `span("词") { color(c) }`。
 */
class SpanScope {
    /**
     * Shared by every append in one scope; span(block) returns it once the block has run.
     */
    val builder = SpannableStringBuilder()

    /** 一段文字的样式 */
    class Style {
        var textColor: Int? = null
        /** "bold" 为粗体 */
        var textStyle: String? = null
        var click: (() -> Unit)? = null

        // Has the same effect as color(): both only set textColor, so whichever is called last
        // wins.
        fun textColor(color: Int) {
            textColor = color
        }

        fun color(color: Int) {
            textColor = color
        }

        fun onClick(action: () -> Unit) {
            click = action
        }
    }
}

/** 构建一段富文本 */
fun span(block: SpanScope.() -> Unit): SpannableStringBuilder = SpanScope().apply(block).builder

/** 追加无样式的文字 */
fun SpanScope.text(text: CharSequence) {
    builder.append(text)
}

/** 追加带样式的文字 */
fun SpanScope.span(text: CharSequence, block: SpanScope.Style.() -> Unit) {
    val style = SpanScope.Style().apply(block)
    // start and end bracket only the text appended here. For example, appending "ab" after 3
    // existing characters styles 3..5.
    val start = builder.length
    builder.append(text)
    val end = builder.length
    style.textColor?.let {
        builder.setSpan(ForegroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // Any other textStyle, including null, adds no style span.
    if (style.textStyle == "bold") {
        builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    style.click?.let { action ->
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = action()

            // 保留 textColor 设置的颜色，不加下划线
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
