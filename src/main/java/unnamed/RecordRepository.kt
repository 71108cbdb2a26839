package unnamed

/**
 * 录音页的仓库，数据库访问在 RecordDataRepository 中。
 */
class RecordRepository
