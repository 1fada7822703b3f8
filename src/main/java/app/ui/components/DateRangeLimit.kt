package app.ui.components

/**
 * Whether today bounds the dates a date picker offers, and from which side.
 */
enum class DateRangeLimit {
    /**
     * The picker offers dates on both sides of today.
     */
    NONE,
    /**
     * Today is the latest date the picker allows.
     */
    TODAY_IS_MAX_DATE,
    TODAY_IS_MIN_DATE
}
