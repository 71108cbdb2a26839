// Stand-in for the maker's base library com.cssq.base (not served): the fragment base of tabs that
// show ads; everything it needs lives in BaseLazyFragment.
package com.cssq.base.base

import androidx.databinding.ViewDataBinding

/** Fragment base of ad-showing tabs; see [BaseLazyFragment]. */
abstract class AdBaseLazyFragment<VM : BaseViewModel<*>, DB : ViewDataBinding> : BaseLazyFragment<VM, DB>()
