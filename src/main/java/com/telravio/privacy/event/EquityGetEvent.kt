package com.telravio.privacy.event

/** 用户领取了权益（首页音量设为 200%，助眠页打开波形）。 */
class EquityGetEvent
