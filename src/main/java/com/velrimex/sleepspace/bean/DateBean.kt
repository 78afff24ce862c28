package com.velrimex.sleepspace.bean

/**
 * Answer of user/get_login_code (验证码已发送). The login screen reads only whether the call
 * succeeded; no field of it is read.
 */
class DateBean
