/*
 * Declares no members of its own; it only fixes the repository type of BaseViewModel to
 * KnowRepository.
 */
package com.telravio.privacy.ui.know.viewmodel

import com.cssq.base.base.BaseViewModel
import unnamed.KnowRepository

class KnowViewModel : BaseViewModel<KnowRepository>()
