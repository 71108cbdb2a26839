package com.telravio.privacy.ui.mine.viewmodel

import com.cssq.base.base.BaseViewModel

/**
 * “我的”页面的 ViewModel，页面不需要仓库，成员全部来自 BaseViewModel。
 */
class MineFragmentViewModel : BaseViewModel<Any>()
