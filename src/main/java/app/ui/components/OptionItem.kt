/*
 * Holds one selectable option: three text fields, a recommendation flag, a selection flag that
 * starts as true, and a click action that does nothing by default.
 */
package app.ui.components

import runtime.strings.StringDecoder

data class OptionItem(
    val title: String = StringDecoder.decode("YosAl"),
    val subTitle: String = StringDecoder.decode("YosAl"),
    val description: String = StringDecoder.decode("YosAl"),
    val isRecommended: Boolean = false,
    val isSelected: Boolean = true, // 초기값: 모두 선택
    val onClickListener: () -> Unit = {}
)
