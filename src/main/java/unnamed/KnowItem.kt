package unnamed

/**
 * 一篇知识文章：标题与带样式的正文。
 */
data class KnowItem(val title: String, val content: CharSequence)
