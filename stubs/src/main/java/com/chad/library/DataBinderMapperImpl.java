/* Stand-in for BRVAH's data-binding mapper (its androidx.databinding dependency is not served): it maps no layouts. */
package com.chad.library;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
