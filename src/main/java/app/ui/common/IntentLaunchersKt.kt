/*
 * Helpers that launch other apps and system screens from a Context or Activity, plus a few shared
 * Compose helpers for loading shimmer and filter chip labels. Most launchers build an Intent
 * around a decoded action. They start it and, when no activity handles it, show a toast and log
 * the exception instead of crashing. The @JvmName wrappers expose the same launchers as static
 * calls that take the context first. The remaining functions build a shimmer brush, format date
 * and money filter labels, and check a card's status and reason.
 */
package app.ui.common

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Patterns
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.core.net.toUri
import com.pelleza.link.Plaid
import com.pelleza.link.PlaidHandler
import com.pelleza.link.configuration.LinkTokenConfiguration
import com.pelleza.link.result.LinkResult
import ixvora.n739h8.nZDmA2.R.string as Strings
import app.main.AccountTypes.AmountRange
import app.main.AccountTypes.DateRange
import app.format.DateFormatHelper
import app.ui.cardlist.item.CardModel
import runtime.strings.StringDecoder
import core.util.ObjectEquality
import timber.log.Timber

/**
 * Starts the Plaid Link flow for this token through the caller's result launcher, so the
 * LinkResult arrives in that launcher's callback.
 */
internal fun Context.launchPlaidLink(
    linkToken: String,
    plaidLauncher: ManagedActivityResultLauncher<PlaidHandler, LinkResult>,
) {
    val linkTokenConfiguration =
        LinkTokenConfiguration.Builder()
            .token(linkToken)
            .build()

    // Plaid.create takes an Application, so the application context is cast rather than passing
    // this context.
    plaidLauncher.launch(Plaid.create(applicationContext as Application, linkTokenConfiguration))
}

internal fun Activity.openAppUri(appUri: String) {
    val intent =
        Intent(
            StringDecoder.decode("Y6Y0D"),
        ).apply {
            // Assigning flags replaces all other flags, and NO_HISTORY keeps the launched activity
            // out of the back stack once the user leaves it.
            flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            data = appUri.toUri()
        }

    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast
            .makeText(this, getString(Strings.no_browser_app_found), Toast.LENGTH_LONG)
            .show()
        Timber.w(e)
    }
}

internal fun Context.openUrl(url: String) {
    // Strings that fail the WEB_URL pattern are dropped silently, with no toast and no log.
    if (Patterns.WEB_URL.matcher(url).matches()) {
        try {
            val customTabsIntent = CustomTabsIntent.Builder().build()
            customTabsIntent.launchUrl(this, url.toUri())
        } catch (e: ActivityNotFoundException) {
            // Fallback when no Custom Tabs handler exists: a plain Intent with a decoded action,
            // resolved first so startActivity is only called when some app can take it.
            val intent = Intent(StringDecoder.decode("Y6Y0l"), url.toUri())
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                Toast
                    .makeText(this, getString(Strings.no_browser_app_found), Toast.LENGTH_LONG)
                    .show()
                // Logs the original Custom Tabs exception, since the fallback threw nothing.
                Timber.w(e)
            }
        }
    }
}

// The route hosts call the two launchers in their static form, with the context first.
@JvmName("openUrlIn")
internal fun openUrl(context: Context, url: String) = context.openUrl(url)

@JvmName("dialPhoneIn")
internal fun dialPhone(context: Context, phoneNumber: String) = context.dialPhone(phoneNumber)

@JvmName("sendEmailIn")
internal fun sendEmail(context: Context, email: String) = context.sendEmail(email)

@JvmName("openAppUriIn")
internal fun openAppUri(activity: Activity, appUri: String) = activity.openAppUri(appUri)

@JvmName("openHomeScreenIn")
internal fun openHomeScreen(activity: Activity) = activity.openHomeScreen()

@JvmName("openSystemSettingsIn")
internal fun openSystemSettings(activity: Activity) = activity.openSystemSettings()

internal fun Context.openAppNotificationSettings() {
    // Unlike most launchers here, this has no catch, so a missing handler throws to the caller.
    val intent = Intent(StringDecoder.decode("Y6Y0c"))
    // The package name goes in as an extra, so the settings screen opens for this app.
    intent.putExtra(StringDecoder.decode("Y6Y0T"), this.packageName)
    startActivity(intent)
}

internal fun Context.openPdf(uri: Uri) {
    val target = Intent(StringDecoder.decode("Y6Y0E"))
    target.setDataAndType(uri, StringDecoder.decode("Y6Y0w"))
    // Grants the viewer read access to the uri; assignment also clears any other flags.
    target.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

    try {
        startActivity(target)
    } catch (e: ActivityNotFoundException) {
        Toast
            .makeText(this, getString(Strings.no_pdf_viewer_app_found), Toast.LENGTH_LONG)
            .show()
        Timber.w(e)
    }
}

internal fun Context.shareFile(uri: String) {
    try {
        val uriParsed = uri.toUri()
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriParsed)
        // The MIME type comes from the content resolver and is null when the resolver cannot tell
        // it.
        shareIntent.type = contentResolver.getType(uriParsed)
        startActivity(Intent.createChooser(shareIntent, null))
    } catch (e: Exception) {
        Toast
            .makeText(this, getString(Strings.unexpected_error_title), Toast.LENGTH_LONG)
            .show()
        Timber.w(e)
    }
}

internal fun Context.dialPhone(phoneNumber: String) {
    // The string is parsed as is, so any scheme must already be part of phoneNumber.
    val number = phoneNumber.toUri()
    val intent = Intent(StringDecoder.decode("Y6Y01"), number)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast
            .makeText(this, getString(Strings.no_dialer_app_found), Toast.LENGTH_LONG)
            .show()
        Timber.w(e)
    }
}

internal fun Activity.openHomeScreen() {
    val startMain = Intent(StringDecoder.decode("Y6Y0J"))
    startMain.addCategory(StringDecoder.decode("Y6Y0K"))
    startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    try {
        // A failure here is only logged; the user sees no toast.
        startActivity(startMain, null)
    } catch (e: ActivityNotFoundException) {
        Timber.w(e)
    }
}

/**
 * Walks the ContextWrapper chain down to the first Activity. The Activity check must come first,
 * because an Activity is itself a ContextWrapper and would otherwise be unwrapped past.
 */
internal fun Context.getActivityOrNull(): Activity? =
    when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.getActivityOrNull()
        else -> null
    }

@Suppress("MagicNumber")
internal fun Activity.openSystemSettings() {
    // From API 30 a different settings action is used, which takes an extra int value
    val intent =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent(StringDecoder.decode("Y6Y0b")).apply {
                putExtra(
                    StringDecoder.decode("Y6Y0U"),
                    15,
                )
            }
        } else {
            Intent(StringDecoder.decode("Y6Y0A"))
        }
    // There is no catch, so a missing settings handler throws to the caller.
    startActivity(intent, null)
}

internal fun Context.sendEmail(email: String) {
    val target = Intent(StringDecoder.decode("Y6Y0R"), email.toUri())
    try {
        startActivity(target)
    } catch (e: ActivityNotFoundException) {
        Toast
            .makeText(this, getString(Strings.unable_to_open_email_app), Toast.LENGTH_LONG)
            .show()
        Timber.w(e)
    }
}

internal fun Context.openAppSettings() {
    // The uri's scheme part is decoded, this app's package name is the scheme-specific part, and
    // there is no fragment.
    val uri = Uri.fromParts(StringDecoder.decode("Y6Y0W"), this.packageName, null)
    val intent = Intent(StringDecoder.decode("Y6Y0x"), uri)
    startActivity(intent)
}

// The same, with the context as its argument: the documents and expenses hosts call it so.
@JvmName("openAppSettingsOf")
internal fun openAppSettings(context: Context) = context.openAppSettings()

// Applies block to this modifier only when condition is true
internal fun Modifier.thenIf(
    condition: Boolean,
    block: Modifier.() -> Modifier,
): Modifier =
    if (condition) {
        block()
    } else {
        this
    }

@Composable
internal fun shimmerBrush(): Brush {
    // percent runs linearly from 0 to 1000 every 1000 ms, then jumps back to 0.
    val transition = rememberInfiniteTransition()
    val percent by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec =
            infiniteRepeatable(
                animation = tween(1000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart,
            ),
    )

    // The gradient covers a 200 px diagonal band that slides with percent: at 500 ms it runs from
    // (500,500) to (700,700). The middle stop is fainter, at alpha 0.2 against 0.6, so a light
    // streak moves across the shape.
    return Brush.linearGradient(
        colors =
            listOf(
                MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f),
                MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.2f),
                MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f),
            ),
        start = Offset(percent, percent),
        end = Offset(percent + 200f, percent + 200f),
    )
}

@Composable
internal fun dateRangeLabel(
    dateRange: DateRange?,
    from: String,
    to: String,
): String {
    // A preset range shows its own string. Otherwise each bound is formatted, and a bound whose
    // formatted value is empty shows the "any" text instead.
    val label =
        if (dateRange != null) {
            stringResource(dateRange.id)
        } else {
            String.format(
                stringResource(Strings.filter_chip_from_to_label),
                DateFormatHelper.getDateWithFormat(
                    from,
                    StringDecoder.decode("Y6Y0i"),
                ).ifEmpty { stringResource(Strings.any) },
                DateFormatHelper.getDateWithFormat(
                    to,
                    StringDecoder.decode("Y6Y0i"),
                ).ifEmpty { stringResource(Strings.any) },
            )
        }

    return label
}

@Composable
internal fun moneyRangeLabel(
    amountRange: AmountRange?,
    from: String,
    to: String,
): String {
    val label =
        if (amountRange != null && amountRange == AmountRange.REFUNDS) {
            stringResource(amountRange.id)
        } else {
            String.format(
                stringResource(
                    if (to.isNotEmpty()) {
                        Strings.filter_chip_money_from_to_label
                    } else {
                        Strings.filter_chip_money_from_to_max_label
                    },
                ),
                String.format(StringDecoder.decode("Y6Y0o"), from.ifEmpty { StringDecoder.decode("Y6Y0Y") }.toDouble()),
                if (to.isNotEmpty()) {
                    String.format(StringDecoder.decode("Y6Y0o"), to.toDouble())
                } else StringDecoder.decode("Y6Y0F"),
            )
        }

    return label
}

/**
 * True only when the card is in one of the two inactive states and its reason string equals the
 * decoded value.
 */
internal fun isInactiveCardForReason(
    cardStatus: CardModel.CardStatus,
    statusReasonType: String,
) = (
    cardStatus == CardModel.CardStatus.INACTIVE_BEFORE_10_DAYS ||
        cardStatus == CardModel.CardStatus.INACTIVE_AFTER_10_DAYS
) &&
    ObjectEquality.areEqual(statusReasonType, StringDecoder.decode("Y6Y0P"))
