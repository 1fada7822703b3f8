/*
 * Profile-screen helpers: date parsing and age/birthday summaries, phone-number normalisation for
 * display, the save dispatch that routes an edited `ProfileState` to `ProfileViewModel` events,
 * and clickable resend text and shimmer placeholders. The save path branches on
 * `profileDataScreenTypeEnums`. Name, family, gender and fallback screens push `UpdateUserStates`
 * and, only when the details are valid, an `UpdateUserProfile` request. Phone, birthday and email
 * screens start their own flows instead. Most screen types finish with a `SaveSuccessfulDialog`.
 * The composables at the end read `LocalConfiguration` so that skeleton widths scale with screen
 * width.
 */
package app.client.main.ui.profile.screen

import android.content.Context
import android.content.res.Resources
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.ui.common.shimmerBrush
import app.ui.components.WidthSpacer
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale

import runtime.strings.StringDecoder

// region Helpers

private fun Date.formatDate(dateFormat: String = "dd-MM-yyyy"): String {
    // A new formatter is built per call using the device default locale; with the default pattern
    // the result is day-month-year with dashes.
    val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
    return sdf.format(this)
}

/**
 * Any failure, not only a parse error, is caught and turned into null, so callers only need a null
 * check.
 */
private fun parseDate(dateString: String): Date? {
    return try {
        // Expects year-month-day order, the reverse of what `formatDate` produces by default.
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateString)
    } catch (_: Exception) {
        return null
    }
}

// Calculates age from a date in "dd MMMM yyyy" (e.g., "15 May 1990") or "dd-MM-yyyy" format.
// Returns a Triple of (age in years, days until birthday, display string).
// If the date is invalid or parsing fails, returns the default value (0, 0, "").
private fun calculateAgeAndBirthdaySummary(
    dateString: String?
): Triple<Int, Int, String> {
    // Blank input short-circuits to the same default triple that is used for unparseable input.
    if (dateString.isNullOrBlank()) return Triple(0, 0, "")
    // Formats are tried in order and the first success wins; "MMMM" expects the full month name in
    // the device locale, so an English month name fails under another locale and falls through to
    // the numeric pattern.
    val dateFormats = listOf("dd MMMM yyyy", "dd-MM-yyyy")
    var birthDate: LocalDate? = null
    var parsedYear: Int? = null
    for (format in dateFormats) {
        try {
            // Each failing format is logged and the loop moves on; if both fail, `birthDate` stays
            // null.
            val formatter = DateTimeFormatter.ofPattern(format, Locale.getDefault())
            birthDate = LocalDate.parse(dateString, formatter)
            parsedYear = birthDate.year
            break
        } catch (e: DateTimeParseException) {
            Dimens.logResponse("Profile Screen parseBirthDate ", e.printStackTrace())
        }
    }
    if (birthDate == null) return Triple(0, 0, "")
    val year = parsedYear ?: return Triple(0, 0, "")
    val today = LocalDate.now()
    // Completed years only; someone whose birthday is tomorrow still gets the lower age.
    val age = Period.between(birthDate, today).years
    // Counts days from today to the birthday moved into the current year, so the value is negative
    // once this year's birthday has passed.
    val days = ChronoUnit.DAYS.between(today, birthDate.withYear(today.year))
    // A passed birthday wraps forward by 365, so a birthday 17 days ago gives 365 - 17 = 348.
    val adjustedDays = if (days < 0) 365 + days else days
    // A non-null year is passed, so the display string keeps the year in "MMMM d yyyy" form.
    return Triple(age, adjustedDays.toInt(), birthDate.formatDateFromString(year))
}

/**
 * Month-first display format; when no year is given, the year is cut off the end.
 */
fun LocalDate.formatDateFromString(parsedYear: Int? = null): String {
    val outputFormatter = DateTimeFormatter.ofPattern("MMMM d yyyy", Locale.getDefault())
    var input: String = this.format(outputFormatter)
    // Any non-null year, whatever its value, just selects the full string; the number itself is
    // not used.
    if (null != parsedYear) return input
    // Removes the last five characters (a space and a four-digit year) wherever that text occurs,
    // leaving only month and day.
    input = input.replace(input.takeLast(5), "")

    return input
}

// Formats the profile phone number for display.
// - If the state's string form is empty, returns an empty string.
// - If isLogin is true and fromLoginPhoneNumber differs from phoneNumber, returns
//   fromLoginPhoneNumber; otherwise strips a "91" prefix and then a "0" prefix from 12-digit numbers.
// - If isLogin is false, trims, strips "91" and "0" prefixes and returns the number when 10 digits remain,
//   else an empty string.
private fun processAndFormatPhoneNumber(
    editProfileDetails: ProfileState,
    isLogin: Boolean = false
): String {
    // Only a `ProfileState` whose string form is empty yields an empty result here.
    return if (editProfileDetails.toString().isEmpty()) {
        return ""
    } else if (isLogin) {
        // In the login case the two stored numbers are compared before any cleanup; if they
        // differ, the login number is returned untouched.
        if (
            editProfileDetails.fromLoginPhoneNumber != editProfileDetails.phoneNumber
        ) {
            // This branch returns the login phone number.
            editProfileDetails.fromLoginPhoneNumber
        } else editProfileDetails
            .phoneNumber
            .trim()
            .let { if (it.length == 12 && it.startsWith("91")) it.substring(2) else it }
            .trim()
            .let { if (it.length == 12 && it.startsWith("0")) it.substring(1) else it }
    } else {
        // The number is trimmed before the prefixes are removed. If fewer or more than 10 digits
        // remain, an empty string is returned.
        editProfileDetails.phoneNumber
            .trim()
            .removePrefix("91")
            .removePrefix("0")
            .trim()
            .takeIf { it.length == 10 }
            ?.let {
                editProfileDetails.copy(
                    fromLoginPhoneNumber = it,
                    phoneNumber = it
                )
                it
            } ?: ""
    }.toString()
}

/**
 * Delegates to `validateCruciaFields`; the lambda supplies `setProfileDataError` with three
 * localized messages: empty name fields, and letters-only for "Name" and "Family name".
 */
@RequiresApi(Build.VERSION_CODES.O)
private fun validateCrucialFields(
    profileUiState: ProfileUiState,
    context: Context,
    isEmailValid: Boolean,
    isFamilyValid: Boolean,
    isFathHusValid: Boolean,
    isBirthDatePartValid: Boolean,
): Boolean {
    return profileUiState.validateCruciaFields {
        setProfileDataError(
            context.getString(R.string.name_fields_cannot_be_empty),
            context.getString(R.string.only_letters_are_allowed, "Name"),
            context.getString(R.string.only_letters_are_allowed, "Family name")
        )
    }
}

// Extension function to perform the gender update action
private fun ProfileState.updateGender(
    viewModel: ProfileViewModel,
    context: Context,
    resources: Resources,
    isEditProfileDetailsIsValid: Boolean
) = also {
    // The saved details get their gender filter set from the edited gender before comparing, so a
    // save counts as a change only when the rest differs from the edit.
    if (editProfileDetails != profileUiState.userProfileDetails.copy(genderTypeRemoveFilter = editProfileDetails.genderTypeEnum)) {
        viewModel.handleProfileEvents(ProfileUiEvents.UpdateUserStates(editProfileDetails))
        // The profile request carries the edit with `genderTypeRemoveFilter` set to its
        // `genderTypeEnum`.
        if (isEditProfileDetailsIsValid) viewModel.handleProfileEvents(
            ProfileUiEvents.ProfileRequest.UpdateUserProfile(
                editProfileDetails.copy(genderTypeRemoveFilter = editProfileDetails.genderTypeEnum),
                context = context,
                resources
            )
        )
    }
}

// Extension function to update user states
private fun ProfileState.updateUserStates(
    viewModel: ProfileViewModel,
    context: Context,
    resources: Resources,
    isEditProfileDetailsIsValid: Boolean
) {
    // Local UI state is updated on every call; the network update request follows only when the
    // edit is valid.
    viewModel.handleProfileEvents(ProfileUiEvents.UpdateUserStates(editProfileDetails))
    if (isEditProfileDetailsIsValid) {
        viewModel.handleProfileEvents(
            ProfileUiEvents.ProfileRequest.UpdateUserProfile(
                editProfileDetails,
                context = context,
                resources = resources
            )
        )
    }
}

// Extension function to process the next action
private fun ProfileState.processNextAction(
    viewModel: ProfileViewModel,
    context: Context,
    resources: Resources,
    isEditProfileDetailsIsValid: Boolean
) = updateUserStates(viewModel, context, resources, isEditProfileDetailsIsValid)

// Updates the profile when the edited details differ from the saved ones, otherwise shows a toast for the screen type
private fun ProfileState.updateDeepLinks(
    viewModel: ProfileViewModel,
    context: Context,
    resources: Resources,
    isEditProfileDetailsIsValid: Boolean
) = also {
    // Both branches compute the same thing: true when the saved details differ from the edit with
    // `genderTypeRemoveFilter` set to its `genderTypeEnum`.
    val hasChanges = with(viewModel) {
        when (this) {
            is ProfileUiEventsHandlerImpl -> profileUiState.userProfileDetails != editProfileDetails.copy(
                genderTypeRemoveFilter = editProfileDetails.genderTypeEnum
            )

            else -> profileUiState.userProfileDetails != editProfileDetails.copy(genderTypeRemoveFilter = editProfileDetails.genderTypeEnum)
        }
    }
    // The local state is pushed first, then one UpdateUserProfile request with the gender filter
    // set is sent when the details are valid.
    if (hasChanges) {
        viewModel.handleProfileEvents(ProfileUiEvents.UpdateUserStates(editProfileDetails))
        if (isEditProfileDetailsIsValid) viewModel.handleProfileEvents(
            ProfileUiEvents.ProfileRequest.UpdateUserProfile(
                editProfileDetails.copy(genderTypeRemoveFilter = editProfileDetails.genderTypeEnum),
                context = context,
                resources
            )
        )
    } else {
        // With nothing changed, a toast is shown instead; email and phone screens get fixed
        // decoded texts, and any other type gets a decoded prefix plus the type's value, which
        // reads "null" when the type is null.
        viewModel.handleProfileEvents(
            when (val selectType = editProfileDetails.profileDataScreenTypeEnums) {
                ProfileDataScreenTypeEnums.ProfileDataEmailScreen -> ProfileUiEvents.ProfileDialog.ToastMessageEvent(
                    StringDecoder.ugp327("Z\\\\QRFXTFr]QbbXZWM")
                )

                ProfileDataScreenTypeEnums.ProfileDataPhoneScreen -> ProfileUiEvents.ProfileDialog.ToastMessageEvent(
                    StringDecoder.ugp327("Z\\\\QRFXZ^HvX\\TfZhT")
                )

                else -> ProfileUiEvents.ProfileDialog.ToastMessageEvent(
                    StringDecoder.ugp327("[_]PUwC") + selectType?.value
                )
            }
        )
    }
}

// Extension function to process the save action
private fun ProfileState.processSaveAction(
    viewModel: ProfileViewModel,
    context: Context,
    resources: Resources,
    isEditProfileDetailsIsValid: Boolean
) {
    // Controls the final `SaveSuccessfulDialog`; the birthday and email branches clear it because
    // they open their own flow.
    var updateUserStateIsRequired = true
    when (editProfileDetails.profileDataScreenTypeEnums) {
        // Name and family saves go through the change check in `updateDeepLinks`; the success
        // dialog is still sent after it, even when only the no-change toast fired.
        ProfileDataScreenTypeEnums.ProfileDataNameScreen,
        ProfileDataScreenTypeEnums.ProfileDataFamilyScreen -> updateDeepLinks(
            viewModel,
            context,
            resources,
            isEditProfileDetailsIsValid
        )

        // Phone ----------------------------------------------------------------------------------
        ProfileDataScreenTypeEnums.ProfileDataPhoneScreen -> viewModel.startAuthScreenFlow(
            phoneNumber = stringResourceMe(
                value = editProfileDetails.phoneNumber ?: StringDecoder.ugp327("j"),
                prefix = StringDecoder.ugp327("OstWk")
            )
        )
        // End %Phone% -----------------------------------------------------------------------------

        ProfileDataScreenTypeEnums.ProfileDataBirthdayScreen -> viewModel.handleProfileEvents(
            ProfileUiEvents.ProfileDialog.ProfileDataDialog.BirthDayDialog
        ).also { updateUserStateIsRequired = false }

        // Gender saves compare against the saved details with the edited gender applied, unlike
        // the name path, which modifies the edit instead.
        ProfileDataScreenTypeEnums.ProfileDataGenderScreen -> updateGender(
            viewModel,
            context,
            resources,
            isEditProfileDetailsIsValid
        )

        // Email sends a verification request rather than saving, so no success dialog follows.
        ProfileDataScreenTypeEnums.ProfileDataEmailScreen -> {
            updateUserStateIsRequired = false
            viewModel.handleProfileEvents(ProfileUiEvents.EmailRequest.sendEmailRequest())
        }

        else -> processNextAction(viewModel, context, resources, isEditProfileDetailsIsValid)
    }
    // The phone branch leaves the flag true, so the success dialog is dispatched right after the
    // auth flow is started.
    if (updateUserStateIsRequired) {
        viewModel.handleProfileEvents(
            ProfileUiEvents.ProfileDialog.ProfileDataDialog.SaveSuccessfulDialog(
                editProfileDetails.profileDataScreenTypeEnums,
                editProfileDetails,
                false
            )
        )
    }
}

/**
 * End padding is tiny and vertical padding extra small; the start side gets none.
 */
private val profileDataRow7Align = Modifier.padding(
    end = Dimens.tiny,
    top = Dimens.extraSmall, bottom = Dimens.extraSmall
)

/**
 * A summary-style editable row with empty label and value; a tap calls `onSummaryClick`, and value
 * selection does nothing.
 */
@Composable
private fun LazyItemScope.ProfileDetailsRowClickableSummary(
    onSummaryClick: () -> Unit,
    profileDataRowSummary4: DimenData,
) = ProfileInfoRow(
    label = "",
    value = "",
    labelColor = profileDataRowSummary4.textColor,
    editable = true,
    summaryText = true,
    updateProfileData = onSummaryClick,
    profileDataRow = profileDataRowSummary4,
    valueToSelect = {},
    isMultiLineValueTwo = true
)

/**
 * Three outcomes: clickable and not cooling down sends `ResumeEvent`; cooling down sends
 * `InfoDialog` whether clickable or not; otherwise nothing is sent.
 */
private fun resendTimerClick(
    isClickable: Boolean,
    profileUiState: ProfileState,
    onEvent: (ProfileEvent) -> Unit
) {
    if (isClickable && !profileUiState.isResendVerificationTimerCoolDown) {
        onEvent(ProfileUiEvents.ResumeEvent)
    } else if (profileUiState.isResendVerificationTimerCoolDown) {
        onEvent(ProfileUiEvents.ProfileDialog.InfoDialog)
    }
}

@Composable
private fun ClickableTextRow(
    profileUiState: ProfileState,
    text: String,
    isClickable: Boolean,
    onEvent: (ProfileEvent) -> Unit
) {
    // Only the clickable variant renders links; otherwise the text is plain.
    if (isClickable) {
        with(profileUiState) {
            // The accessibility label adds a space and the seconds text while the timer runs, but
            // appends the resend label with no space when it is stopped.
            val resendDescription = stringResource(R.string.resend_time_from)
                .plus(if (isTimerRunning) " " + stringResource(
                    R.string.resend_in_s,
                    timerSecondValue,
                ) else stringResource(R.string.resendTimer))
            // Link keys are substrings of `fullText` that are styled as links; when the timer is
            // stopped, both keys are the same string and the map holds one entry.
            HyperlinkText(
                fullText = text,
                hyperLinks = mutableMapOf(
                    stringResource(R.string.resendTimer) to stringResource(R.string.resendTimer),
                    (if (isTimerRunning) stringResource(
                        R.string.resend_in_s,
                        timerSecondValue,
                    ) else stringResource(R.string.resendTimer)) to stringResource(R.string.resendTimer)
                ),
                linkTextColor = Colors.colorPrimary,
                linkTextFontWeight = FontWeight.Medium,
                linkTextDecoration = TextDecoration.None,
                modifier = Modifier.semantics {
                    // Overrides what screen readers announce with the timer-aware description
                    // built above.
                    contentDescription = resendDescription
                }
            ) { _, tag ->
                resendTimerClick(isClickable, profileUiState, onEvent)
                // The tag is ignored and the click is always reported as handled.
                true
            }
        }
    } else {
        // Non-clickable text uses the body-medium style with no link styling.
        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
private fun PhoneNumberPlaceholder() {
    // Create the brush from the shimmerBrush function.
    val shimmerBrush: Brush = shimmerBrush()

    // Retrieve the screen width using Configuration.
    val configuration = LocalConfiguration.current
    // Screen width comes from the current configuration and is read again on recomposition.
    val screenWidthDp = configuration.screenWidthDp.dp

    // Outer container Row with full width and start padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = Dimens.standard)
    ) {
        // First box: small square with fixed size.
        Box(
            modifier = Modifier
                .size(Dimens.standard)
                .background(
                    brush = shimmerBrush,
                    shape = RectangleShape  // Square shape since no corner is specified.
                )
        )
        // The bar's own start padding adds to this spacer, so the gap before the bar is larger
        // than `Dimens.small`.
        WidthSpacer(Dimens.small)
        // Second box: larger rectangle with fixed height and rounded corners.
        Box(
            modifier = Modifier
                .padding(start = Dimens.standard)
                .width(screenWidthDp * 0.75f)
                .height(Dimens.getMediumLarge())
                .clip(RoundedCornerShape(Dimens.small))
                .background(
                    brush = shimmerBrush
                )
        )
    }
}

/**
 * Centered shimmer bar whose width is `fraction` of the screen width; 0.5 on a 360dp screen gives
 * 180dp.
 */
@Composable
private fun CenteredSkeletonBar(
    fraction: Float
) {
    // Create shimmer effect brush
    val shimmerBrush: Brush = shimmerBrush()

    // Get screen width from configuration
    val configuration = LocalConfiguration.current
    // Width is taken from the whole screen, not from the parent's constraints.
    val screenWidthDp = configuration.screenWidthDp.dp

    // Column to center the skeleton laterally
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Skeleton bar with fixed height and rounded corners
        Box(
            modifier = Modifier
                .width(screenWidthDp * fraction) // Responsive width based on screen size
                .height(Dimens.getMediumLarge())
                .clip(RoundedCornerShape(Dimens.small))
                .background(
                    brush = shimmerBrush
                )
        )
    }
}
// endregion
