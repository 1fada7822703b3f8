package app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.ui.common.shimmerBrush

// Written from the name, e-mail and phone pieces of ProfileScreenKt.kt (the profile editor's
// private pieces, which nothing draws yet): the editor's data, its two name events, the phone
// row's click and semantics, and the plain field and text pieces it calls.

/** Keys of the verification messages that the editor's [ProfileErrorHandler] translates. */
const val EMAIL_VERIFICATION_MESSAGE_KEY = "email_verification_message"
/**
 * Both keys go through ProfileErrorHandler.translateMessage. A key with no text there is shown as
 * the raw key; nothing fails.
 */
const val PHONE_VERIFICATION_MESSAGE_KEY = "phone_verification_message"

/** The account type that the e-mail row's add-account screen is limited to. */
const val ACCOUNT_TYPE = "com.google"

/** What the editor sends. */
sealed class ProfileState

data class FirstNameChanged(val firstName: String) : ProfileState()

data class SurnameChanged(val surname: String) : ProfileState()

/** A tap on an unverified phone row outside the resend cool-down: ask for a code to [phoneNumber]. */
data class VerifyPhone(val phoneNumber: String?) : ProfileState()

/** Translates a message key; a key it holds no text for comes back as it is. */
class ProfileErrorHandler(private val messages: Map<String, String> = emptyMap()) {
    /**
     * This never throws and never returns null. Any key missing from messages comes back unchanged
     * as the shown text.
     */
    fun translateMessage(key: String): String = messages[key] ?: key
}

/** The editor's data. */
data class ProfileScreenData(
    val firstName: String? = null,
    val firstNameError: String? = null,
    val surname: String? = null,
    val surnameError: String? = null,
    val email: String? = null,
    val isEmailVerified: Boolean = false,
    val newUnverifiedEmail: String? = null,
    val emailVerificationAlerted: String? = null,
    val phoneNumber: String? = null,
    val isPhoneVerified: Boolean = false,
    val errorMessage: String? = null,
    val verificationCode: String? = null,
    val verificationAlerted: String? = null,
    val resendCoolDownEndsAtMillis: Long = 0L,
    val errorHandler: ProfileErrorHandler = ProfileErrorHandler(),
) {
    /** The code as shown to the member: letters and digits only. */
    fun sanitizeText(text: String): String = text.filter { it.isLetterOrDigit() }

    /**
     * This compares against the wall clock, so changing the device time moves the end of the
     * cool-down. The default 0 means no cool-down. For example, if the cool-down ends at
     * 1_000_060_000 and the clock reads 1_000_000_000, this is true for 60 more seconds.
     */
    fun isResendVerificationTimerCoolDown(): Boolean = System.currentTimeMillis() < resendCoolDownEndsAtMillis
}

/** The subtitles of the e-mail row. */
class VerificationText(val allStars: String)

object Verification {
    val emailSubtitle = VerificationText("Verified")
    val pendingEmailSubtitle = VerificationText("Pending")
    val emailUnverifiedText = VerificationText("Your e-mail address is not verified yet.")
}

/** The server's [message] when it sent one, else [verificationAlerted]; [args] fill its placeholders. */
fun localizeMessages(message: String?, verificationAlerted: String, vararg args: String): String {
    // Only a null message falls back to verificationAlerted; an empty message is used as it is.
    val text = message ?: verificationAlerted
    // format runs only when args are given, so a lone % in an unformatted text stays as it is.
    // With args, a text with more placeholders than args throws.
    return if (args.isEmpty()) text else text.format(*args)
}

/** An unverified phone row asks for a code unless a resend is cooling down; a verified one does nothing. */
fun handleRowClick(isPhoneVerified: Boolean, profileData: ProfileScreenData, onState: (ProfileState) -> Unit) {
    // Both conditions must hold. During the cool-down the tap is dropped with no event, so no new
    // code is asked for before resendCoolDownEndsAtMillis. VerifyPhone may carry a null number.
    if (!isPhoneVerified && !profileData.isResendVerificationTimerCoolDown()) {
        onState(VerifyPhone(profileData.phoneNumber))
    }
}

fun applyRowSemantics(phoneNumber: String, semantics: SemanticsPropertyReceiver) {
    // A screen reader announces the row by the number alone.
    semantics.contentDescription = phoneNumber
}

/** The editor's icons are sized by the theme's icon sizes, which the theme gives in sp: as many dp. */
internal fun Modifier.size(size: TextUnit): Modifier = size(size.value.dp)

/**
 * composed gives each use of the modifier its own composition, in which shimmerBrush() is called.
 */
fun Modifier.shimmerEffect(): Modifier = composed { background(shimmerBrush()) }

/**
 * singleLine is true, so Enter never adds a line. imeAction picks the keyboard's action key, and
 * keyboardActions handles it.
 */
@Composable
fun StandardTextField(
    value: String,
    label: String,
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    isError: Boolean = false,
    imeAction: ImeAction = ImeAction.Default,
) = OutlinedTextField(
    value = value,
    onValueChange = onValueChange,
    modifier = modifier,
    label = { Text(label) },
    isError = isError,
    singleLine = true,
    keyboardOptions = KeyboardOptions(imeAction = imeAction),
    keyboardActions = keyboardActions,
)

/**
 * The error colour and small style mark this as the line under a field, not body text.
 */
@Composable
fun FieldErrorMessageText(message: String) =
    Text(text = message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)

@Composable
fun TextBox(inputText: String, color: Color, textAlign: TextAlign) =
    Text(text = inputText, color = color, textAlign = textAlign)
