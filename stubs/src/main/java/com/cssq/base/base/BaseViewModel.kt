// Stand-in for the maker's base library com.cssq.base (not served): the ViewModel base class of the
// app's screens, written from its callers (repository, adMap, clearAdMap).
package com.cssq.base.base

import android.view.View
import androidx.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

/**
 * ViewModel base. [R] is the screen's data source: `RecordViewModel : BaseViewModel<RecordRepository>`
 * gets a RecordRepository made by its no-arg constructor on first use of [repository].
 * Screens without a data source use `BaseViewModel<*>` itself.
 */
open class BaseViewModel<R> : ViewModel() {

    /** The data source named by the subclass's type argument, made lazily by its no-arg constructor. */
    @Suppress("UNCHECKED_CAST")
    val repository: R by lazy {
        val type = requireNotNull(firstTypeArgument(javaClass)) {
            "${javaClass.name} names no repository type"
        }
        type.getDeclaredConstructor().newInstance() as R
    }

    /** Feed ad views kept per list slot (key: the adapter position as text). */
    val adMap: MutableMap<String, View> = HashMap()

    /** Forgets every kept feed ad view, so list slots load again. */
    fun clearAdMap() {
        adMap.clear()
    }
}

/**
 * The first type argument of [type]'s generic superclass as a class: `RecordViewModel` for
 * `AdBaseLazyFragment<RecordViewModel, ...>`, the raw `BaseViewModel` for `BaseViewModel<*>`;
 * null when the superclass is not generic.
 */
internal fun firstTypeArgument(type: Class<*>): Class<*>? =
    when (val arg = (type.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.firstOrNull()) {
        is Class<*> -> arg
        is ParameterizedType -> arg.rawType as Class<*>
        else -> null
    }
