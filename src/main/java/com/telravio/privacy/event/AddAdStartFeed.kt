package com.telravio.privacy.event

/** 重新显示各页的信息流广告位。 */
class AddAdStartFeed
