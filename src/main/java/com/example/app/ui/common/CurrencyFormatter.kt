package com.example.app.ui.common

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import java.text.NumberFormat
import java.util.Locale

/**
 * Formats money and percentages the way the app shows them: US dollars with grouping and two
 * decimals, negative amounts with a leading minus sign.
 */
object CurrencyFormatter {
    private const val DEFAULT_FRACTION_DIGITS = 2

    /**
     * A new NumberFormat is built on every call, so no instance is shared between threads. The
     * minimum and maximum are equal, so every amount shows exactly that many decimals: 1234.5
     * gives "$1,234.50", and with 0 digits it gives "$1,234" under the default half-even rounding.
     */
    fun getUSFormattedAmount(amount: Double, fractionDigits: Int = DEFAULT_FRACTION_DIGITS): String {
        val currencyFormat = NumberFormat.getCurrencyInstance(Locale.US).apply {
            minimumFractionDigits = fractionDigits
            maximumFractionDigits = fractionDigits
        }
        return currencyFormat.format(amount)
    }

    /**
     * Same output as getUSFormattedAmount with two decimals.
     */
    fun format(amount: Double): String = getUSFormattedAmount(amount)

    fun formatCurrency(value: Double): String = getUSFormattedAmount(value)

    fun formatAmount(amount: Double): String = getUSFormattedAmount(amount)

    /** A percentage value, e.g. 12.5 as "12.50%". */
    fun formatPercent(value: Double): String {
        // No multiplication by 100, unlike a percent instance: 12.5 gives "12.50%", and 0.125
        // gives "0.12%".
        val numberFormat = NumberFormat.getNumberInstance(Locale.US).apply {
            minimumFractionDigits = DEFAULT_FRACTION_DIGITS
            maximumFractionDigits = DEFAULT_FRACTION_DIGITS
        }
        return numberFormat.format(value) + "%"
    }

    /**
     * [value] with the first occurrence of [valueToAnnotate] in bold, and underlined when asked;
     * if [value] does not contain it, nothing is styled.
     */
    fun annotatedStringBoldUnderlined(
        valueToAnnotate: String,
        value: String,
        underlined: Boolean
    ): AnnotatedString {
        val start = value.indexOf(valueToAnnotate)
        // indexOf("") returns 0, so an empty target would otherwise produce a zero-length span.
        if (start < 0 || valueToAnnotate.isEmpty()) return AnnotatedString(value)
        val style = SpanStyle(
            fontWeight = FontWeight.Bold,
            textDecoration = if (underlined) TextDecoration.Underline else null
        )
        // The end index is exclusive: bolding "$5" in "Pay $5 now" covers 4 until 6.
        return AnnotatedString(value, listOf(AnnotatedString.Range(style, start, start + valueToAnnotate.length)))
    }
}
