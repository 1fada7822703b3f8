package app.support

import backend.jsonArrayOf
import backend.jsonOf
import com.google.gson.JsonArray
import java.time.LocalDate

/**
 * Makes the server's contribution years this year and last year (with these limits), so the
 * contribution screens, which work on the current year, find them whatever the date. Last year has
 * no last contribution date: the app reads that date in a pattern that a hidden string names, which
 * the stand-in decoder hands back as its key, and without one it offers no contribution to last year.
 */
fun RunningApp.contributionYears(lastYearLimit: Double, thisYearLimit: Double) {
    // Read once, so both years and the date below come from the same year even at a year's turn.
    val year = LocalDate.now().year
    val con = server.store.obj("contributions")
    // This year's last contribution date is in the next year, so it is still ahead whatever today
    // is.
    con.add("TaxYears", jsonArrayOf(listOf(
        jsonOf("year" to year - 1, "contributionLimit" to lastYearLimit),
        jsonOf("year" to year, "contributionLimit" to thisYearLimit, "lastContributionDate" to "04/15/${year + 1}")
    )))
    // The ledger starts empty: only contributions added by contribution() count.
    con.add("Records", JsonArray())
}

/** Adds a contribution of this year to the server's ledger. */
fun RunningApp.contribution(date: String, amount: Double, source: String) {
    // date is month and day, e.g. "03-10" becomes "<this year>-03-10"; the id joins date and
    // source, so two entries with the same date and source share an id.
    server.store.arr(server.store.obj("contributions"), "Records").add(
        jsonOf("id" to date + source, "taxYear" to LocalDate.now().year, "date" to "${LocalDate.now().year}-$date",
            "amount" to amount, "source" to source, "description" to source)
    )
}
