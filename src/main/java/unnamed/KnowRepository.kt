package unnamed

/**
 * 知识页的仓库，文章内容是写在页面里的静态文本。
 */
class KnowRepository
