package com.cyvoro.miaocard.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

/**
 * 微信回调Activity
 * 微信应用转向后开启的Activity
 *
 */
class WXEntryActivity : WXCallbackActivity()
