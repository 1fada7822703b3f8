/*
 * Turns a URL string into an Intent for opening elsewhere: the string is parsed as an intent URI,
 * and if it matches a fixed pattern, null is returned unless an installed activity matches it with
 * a filter naming data authorities or paths. Otherwise the intent gets a fixed category, loses
 * explicit targets, and carries the caller's package name.
 */
package app.chat.feedback.browser

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import runtime.strings.StringDecoder
import java.net.URISyntaxException
import java.util.regex.Pattern

object BrowsingIntentFactory {
    private val BROWSER_URI_SCHEMA = Pattern.compile(StringDecoder.decode("YMgB"))

    // true if some matching activity declares a filter with specific data authorities or paths
    private fun canHandleIntent(context: Context, intent: Intent): Boolean {
        val packageManager = context.packageManager
        val matchingActivities = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)

        if (matchingActivities.isEmpty()) return false
        // One restricted filter among the matches is enough; a list holding only unrestricted
        // filters yields false.
        for (resolveInfo in matchingActivities) {
            if (!isUnrestrictedFilter(resolveInfo.filter)) return true
        }

        return false
    }

    private fun isUnrestrictedFilter(filter: IntentFilter?): Boolean {
        // A null filter, or one naming neither authorities nor paths, counts as unrestricted.
        return filter == null || filter.countDataAuthorities() == 0 && filter.countDataPaths() == 0
    }

    @Throws(URISyntaxException::class, ActivityNotFoundException::class, SecurityException::class)
    fun createBrowsingIntent(context: Context, url: String): Intent? {
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        // for URLs matching the schema pattern, require an activity with a specific data filter
        if (BROWSER_URI_SCHEMA.matcher(url).matches()) {
            if (!canHandleIntent(context, intent)) return null
        }
        val category = StringDecoder.decode("YMg8")
        intent.addCategory(category)
        // Clearing the component on the intent and its selector makes resolution go by action,
        // category and data rather than a class named in the URI.
        intent.setComponent(null)
        val selector = intent.getSelector()
        selector?.let {
            it.addCategory(category)
            it.component = null
        }
        intent.putExtra(StringDecoder.decode("YMgk"), context.packageName)
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY
                or Intent.FLAG_ACTIVITY_NO_HISTORY
                or Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )

        return intent
    }
}
