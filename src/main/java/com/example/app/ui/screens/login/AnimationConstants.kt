package com.example.app.ui.screens.login

/**
 * 界面动画的常量类
 */
object AnimationConstants {
    //登录表单往下滑的动画持续时间
    const val SLIDE_DOWN_LOGIN_FORM_DURATION = 300
    //登录表单呈现出的延时
    const val LOGIN_FORM_DELAY = 1L
    //Card动画结束时的垂直位置
    const val CARD_ANIMATION_FINAL_VERTICAL_POSITION = 0f
    //底部文字淡入动画的持续时间
    const val BOTTOM_TEXT_FADE_IN_DURATION = 600L
    //底部弹窗弹出来的延时
    const val BOTTOM_SHEET_DISPLAY_DELAY_DURATION = 1000L
}
