/*
 * Immutable settings for a date field (label, value, format, placeholder, range limits), capping
 * dates at today by default; both custom bounds start from one decoded default.
 */
package app.ui.components

import runtime.strings.StringDecoder

data class DateFieldState(
    val labelText:String,
    val dateValue:String,
    val dateFormat: String = StringDecoder.decode("YosmS"),
    val todayAsRangeLimit: DateRangeLimit = DateRangeLimit.TODAY_IS_MAX_DATE,
    val placeHolder:String = StringDecoder.decode("Yosm2"),
    val customMinDateRange: String = StringDecoder.decode("Yosmd"),
    val customMaxDateRange: String = StringDecoder.decode("Yosmd")
)
