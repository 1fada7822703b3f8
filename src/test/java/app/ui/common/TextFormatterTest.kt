package app.ui.common

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Locale

/** How amounts, percentages and chart scales are written on screen. */
@RunWith(AndroidJUnit4::class)
class TextFormatterTest {
    /**
     * The default locale is JVM-wide, so it is saved here and restored afterwards to keep it from
     * leaking into other tests.
     */
    private lateinit var locale: Locale

    @Before
    fun useUsLocale() {
        locale = Locale.getDefault()
        // The expected strings assume US symbols and grouping, for example "$1,234.50".
        Locale.setDefault(Locale.US)
    }

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun amountsAreCurrencyWithTwoDecimals() {
        assertEquals("$1,234.50", TextFormatter.formatCurrency(1234.5))
        // 0.066 is rounded to two decimals: $0.07.
        assertEquals("$0.07", TextFormatter.formatAmount(0.066))
        // A second argument of 0 gives no decimals: "$12".
        assertEquals("$12", TextFormatter.getUSFormattedAmount(12.0, 0))
    }

    @Test
    fun percentagesKeepTwoDecimalsAndTheSign() {
        assertEquals("7.50%", TextFormatter.formatPercent(7.5))
        assertEquals("-0.25%", TextFormatter.formatPercent(-0.25))
    }

    @Test
    fun chartScaleRoundsTheLargestValueUp() {
        // The largest value is rounded up to a step in its leading digit's place: 0.5 → 1, 99.6 →
        // 100, 234 → 300. Zero stays 0.
        assertEquals(0f, TextFormatter.getMaxRoundedNumberFromList(listOf(0f)))
        assertEquals(1f, TextFormatter.getMaxRoundedNumberFromList(listOf(0.2f, 0.5f)))
        assertEquals(100f, TextFormatter.getMaxRoundedNumberFromList(listOf(12f, 99.6f)))
        assertEquals(300f, TextFormatter.getMaxRoundedNumberFromList(listOf(234f, 8f)))
    }

    @Test
    fun unparsableDateGivesNoMillis() {
        // Month 31 gives null rather than rolling over into a later date.
        assertNull(TextFormatter.convertDateToMillis("31/31/2024", "MM/dd/yyyy"))
    }
}
