package com.telravio.privacy.event

/** 隐藏各页的信息流广告位。 */
class RemoveAdStartFeed
