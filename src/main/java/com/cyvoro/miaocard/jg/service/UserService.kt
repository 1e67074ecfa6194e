/*
 * Registers an empty JPush common service subclass with no custom behaviour.
 */
package com.cyvoro.miaocard.jg.service

import cn.jpush.android.service.JCommonService

class UserService : JCommonService()
