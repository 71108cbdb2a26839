/*
 * Submits the user's feedback text and contact details through the repository on the view-model
 * coroutine scope, and reports success through submitResult.
 */
package com.telravio.privacy.ui.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cssq.base.base.BaseViewModel
import kotlinx.coroutines.launch
import unnamed.FeedbackRepository
import unnamed.checkResult
import unnamed.handleSuccess

class FeedbackViewModel : BaseViewModel<FeedbackRepository>() {
    private val mutableSubmitResult = MutableLiveData<Boolean>()
    val submitResult: LiveData<Boolean>
        get() = mutableSubmitResult

    fun doCommitContent(content:String, contact:String) {
        viewModelScope.launch {
            val params = HashMap<String,Any>()
            params["content"] = content
            params["contact"] = contact
            checkResult(
                repository.submit(params).handleSuccess<Unit> {
                    // Only ever posts true, and only from the success handler, because no other
                    // path in this class writes submitResult.
                    mutableSubmitResult.value = true
                }
            )
        }
    }
}
