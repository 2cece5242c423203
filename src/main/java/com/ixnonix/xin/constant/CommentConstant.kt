/*
 * String constants used in the registration and third-party binding flows. Most of them are
 * snake_case or camelCase names for phone, verification code, password, gender, age range and
 * binding fields. USER_GENDER_MAN and USER_GENDER_WOMAN instead hold Chinese text values that are
 * meant to be stored under the USER_GENDER key.
 */
package com.ixnonix.xin.constant

/**
 * Every member is a compile-time const String, so any use is inlined at the call site.
 */
object CommentConstant {
    /**
     * 注册 手机号输入框获取焦点
     */
    const val USER_INPUT_REGISTER_PHONE = "user_input_register_phone"
    /**
     * 注册 验证输入框获取焦点
     */
    const val USER_INPUT_REGISTER_VERIFICATION_CODE = "user_input_register_verification_code"

    /**
     * 注册 再次输入密码
     */
    const val USER_INPUT_REGISTER_PASSWORD_AGAIN = "user_input_register_password_again"
    /**
     * 注册 输入密码
     */
    const val USER_INPUT_REGISTER_PASSWORD = "user_input_register_password"

    /**
     * 注册 输入性别
     */
    const val USER_GENDER = "userGender"
    /**
     * 注册 性别男
     */
    const val USER_GENDER_MAN = "性别男"
    /**
     * 注册 性别女
     */
    const val USER_GENDER_WOMAN = "性别女"

    /**
     * 注册 用户年龄段
     */
    const val USER_AGE_DURING = "userAgeDuring"

    /**
     * 注册 绑定手机号
     */
    const val USER_INPUT_BIND_PHONE = "user_bind_register_phone"

    /**
     * 注册 绑定手机验证码
     */
    const val USER_INPUT_BIND_VERIFICATION_CODE = "user_input_bind_verification_code"

    /**
     * 绑定第三方类型
     */
    const val USER_BIND_PLATFORM_TYPE = "user_bind_platform_type"

    /**
     * 绑定第三方授权码
     */
    const val USER_BIND_PLATFORM_ACCESS_TOKEN = "user_bind_platform_access_token"

    /**
     * 绑定第三方用户id
     */
    const val USER_BIND_PLATFORM_LOGIN_UID = "user_bind_platform_login_uid"
}
