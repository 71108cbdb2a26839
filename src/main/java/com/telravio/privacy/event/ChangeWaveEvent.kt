package com.telravio.privacy.event

/** 助眠页波形开关：isOpen 为 true 时显示波形。 */
class ChangeWaveEvent(val isOpen: Boolean)
