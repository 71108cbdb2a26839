package com.dramero.ali;

/**
 * Mapper of the com.dramero.ali module. The module has no layouts of its own, so, like the
 * data-binding library's own mapper, every lookup answers "not mine".
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
