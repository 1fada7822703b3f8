/*
 * Renders the identity verification screen, where the user picks which phone number receives a
 * verification code. verificationContent is the entry point: it shows a title, then
 * phoneNumberSelection, and, only when numbers exist, the verify button with its disclosures
 * beneath. The screen keeps no state of its own: the chosen number arrives as selectedPhone and
 * every user action leaves through PhoneNavigationCallbacks. The caller must therefore update
 * selectedPhone and recompose before a radio choice shows as checked. An empty phone list switches
 * the screen to a prompt that leads to the member profile page instead.
 */
package com.example.app.ui.screens.account.verification.phone

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.components.IconLabel
import app.ui.components.LabeledButton
import app.ui.components.MenuItem
import app.ui.components.RadioOption
import app.ui.common.TextFormatter
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

/**
 * Design-time preview with three numbers and the second one selected, so the second radio option
 * renders checked and the verify button renders enabled.
 */
@Preview
@Composable
fun VerificationContentPreview() {
    AppTheme.ThemedContent {
        verificationContent(phoneNumbers = listOf("5550100001","5550100002","5550100003"), selectedPhone = "5550100002", callbacks= PhoneNavigationCallbacks())
    }
}
/**
 * Link shown only in the empty-list branch; tapping it hands control to the caller through
 * onMemberProfilePage.
 */
@Composable
private fun memberProfileButton(
    callbacks: PhoneNavigationCallbacks
) {
    // The icon is a decoded glyph string rendered as text, not an image; it shares the tertiary
    // color with the label so the row reads as one link.
    val iconLabel = IconLabel(
        icon = StringDecoder.decode("YNV08"),
        iconSize = Dimens.iconStandard,
        iconColor = MaterialTheme.colorScheme.tertiary,
        label = stringResource(R.string.member_profile_page),
        labelColor = MaterialTheme.colorScheme.tertiary,
        labelStyle = MaterialTheme.typography.labelLarge
    )
    MenuItem(
        item = iconLabel,
        onClick = { callbacks.onMemberProfilePage() }
    )
}
/**
 * Heading used in both states of the screen, followed by a standard gap before the selection
 * block.
 */
@Composable
private fun identityVerificationTitle() {

    // Section Title
    Text(
        text = stringResource(id = R.string.identity_verification),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.headlineSmall
    )

    HeightSpacer(Dimens.standard)
}

/**
 * Disclosure block placed under the verify button; verifyIdentityButton is its only caller, so it
 * appears only when the phone list is non-empty.
 */
@Composable
private fun plaidDisclosure() {

    // TextFormatter builds the styled text from the short name string and the full sentence that
    // contains it; the third argument is passed as false.
    Text(
        text = TextFormatter.annotatedStringBoldUnderlined(
            stringResource(R.string.plaid),
            stringResource(id = R.string.health_equity_and_plaid_for_verification),
            false
        ),
        color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.bodySmall
    )

    HeightSpacer(Dimens.small)

    // Benefits Disclosures
    infoRow(
        icon = StringDecoder.decode("YNV00"),
        text = stringResource(id = R.string.fast_and_secure_title)
    )

    Text(
        text = stringResource(id = R.string.fast_and_secure_description),
        color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.bodySmall
    )

    HeightSpacer(Dimens.small)

    // Each benefit is a titled glyph row followed by its description paragraph in the same outline
    // color, with small gaps between benefits.
    infoRow(
        icon = StringDecoder.decode("YNV0Y"),
        text = stringResource(id = R.string.how_we_verify_you_title)
    )

    Text(
        text = stringResource(id = R.string.how_we_verify_you_description),
        color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.bodySmall
    )

    HeightSpacer(Dimens.small)

    // Closing paragraph with no gap after it; the bottom spacing comes from the Box padding in
    // verifyIdentityButton.
    Text(
        text = stringResource(id = R.string.health_equity_and_plaid),
        color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.bodySmall
    )


}

/**
 * Row holding a glyph and a title. The glyph Text gets the title as its content description, so
 * accessibility services announce the title rather than the raw glyph characters.
 */
@Composable
private fun infoRow(icon: String, text: String) {

    // The title takes weight(1f), so it gets all the width left after the glyph and wraps there.
    // Top alignment keeps the glyph level with the title's first line when it wraps.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // Icon
        Text(
            text = icon,
            fontSize = Dimens.smallText,
            color = MaterialTheme.colorScheme.outline,
            modifier = Modifier
                .padding(end = Dimens.xxSmall)
                .semantics { contentDescription = text },
            fontFamily = AppTypography.tyrianFontFamily
        )

        // Disclosure
        Text(
            text = text,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.outline,
            fontWeight = FontWeight.Normal,
            modifier = Modifier
                .weight(1f)
                .padding(top = Dimens.xxSmall)
        )
    }
}

/**
 * phoneNumbers defaults to empty, which shows the profile prompt. Each entry is compared to
 * selectedPhone by equality to mark the checked option, and selectedPhone may be empty even when
 * numbers exist.
 */
@Composable
fun verificationContent(
    selectedPhone: String,
    phoneNumbers: List<String> = emptyList(),
    callbacks: PhoneNavigationCallbacks,
) {
    Column(
        modifier = Modifier
            .padding(top = Dimens.mediumLarge, start = Dimens.large, end = Dimens.large)
            .fillMaxSize()
            .verticalScroll(state = rememberScrollState()),
        horizontalAlignment = Alignment.Start
    ) {

        Column(
            modifier = Modifier
                .weight(1f) // Takes remaining space
                .verticalScroll(rememberScrollState()) , // Scrollable
            horizontalAlignment = Alignment.Start
        ) {

            // Title first, then the choice of number, then the action button and disclosures at
            // the end of the column.
            identityVerificationTitle()
            phoneNumberSelection(selectedPhone, phoneNumbers, callbacks)
            // With no numbers there is nothing to send a code to, so the button and disclosures
            // are left out and phoneNumberSelection shows the profile prompt instead.
            if (phoneNumbers.isNotEmpty()) {
                verifyIdentityButton(selectedPhone, callbacks)
            }
        }
    }
}

/**
 * Branches on whether phoneNumbers is empty; both branches share the lead-in text above and the
 * extra-large gap at the end.
 */
@Composable
private fun phoneNumberSelection(
    selectedPhone: String,
    phoneNumbers: List<String>,
    callbacks: PhoneNavigationCallbacks
) {

    Text(
        text = stringResource(id = R.string.to_continue_we_need_to_verify_your_identity),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Medium
    )

    HeightSpacer(Dimens.small)

    // Empty branch: three paragraphs explain what is missing, then a divider and the member
    // profile link.
    if (phoneNumbers.isEmpty()) {
        Text(
            text = stringResource(id = R.string.to_continue_please_update_your_information_in_your_member_profile_page),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface
        )
        HeightSpacer(Dimens.standard)
        // Every occurrence of one decoded token in the resource text is replaced by another before
        // display; if the token is absent, the text shows unchanged.
        Text(
            text = stringResource(
                id = R.string.phone_number_physical_address_email).replace(StringDecoder.decode("YNV2"),StringDecoder.decode("YNVd")),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface
        )
        HeightSpacer(Dimens.standard)
        Text(
            text = stringResource(id = R.string.you_can_update_your_information_on_the_profile_page_and_return_here),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface
        )
        HeightSpacer(Dimens.standard)
        // Divider
        HorizontalDivider()
        HeightSpacer(Dimens.large)
        memberProfileButton(callbacks)
    } else {

        // Non-empty branch: an explanation, the send-code label, one radio option per number, then
        // the link to update phone numbers.
        Text(
            text = stringResource(
                id = R.string.to_help_us_verify_your_identity_and_protect_your_private_information
            ),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface
        )

        HeightSpacer(Dimens.standard)

        // The options below show each number only as its last four characters inserted into the
        // masked_phone_number format, so 5550100002 yields 0002, and a value shorter than four
        // characters is inserted whole. Duplicate entries equal to selectedPhone would all show as
        // checked, and a tap passes the full number to onPhoneNumberSelected.
        Text(
            text = stringResource(id = R.string.send_code_to),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.Medium
        )


        // Phone Number Options
        phoneNumbers.forEach { phone ->
            RadioOption(
                text = String.format(
                    stringResource(R.string.masked_phone_number),
                    phone.takeLast(4)
                ),
                selected = phone == selectedPhone,
                onClick = { callbacks.onPhoneNumberSelected(phone) }
            )
        }

        HeightSpacer(Dimens.standard)

        // Divider
        HorizontalDivider()

        HeightSpacer(Dimens.large)

        // Update Phone Number Link
        updatePhoneNumberButton(callbacks)
    }

    // Extra-large gap after either branch separates the selection block from the verify button.
    HeightSpacer(Dimens.xLarge)
}

/**
 * Link under the radio list; tapping it calls onUpdatePhoneNumberPage. Its icon size and
 * bodyMedium label are smaller than those of the member profile link.
 */
@Composable
private fun updatePhoneNumberButton(
    callbacks: PhoneNavigationCallbacks,
) {
    val iconLabel = IconLabel(
        icon = StringDecoder.decode("YNV07"),
        iconSize = Dimens.smallText,
        iconColor = MaterialTheme.colorScheme.tertiary,
        label = stringResource(R.string.update_phone_number),
        labelColor = MaterialTheme.colorScheme.tertiary,
        labelStyle = MaterialTheme.typography.bodyMedium
    )
    MenuItem(
        item = iconLabel,
        onClick = { callbacks.onUpdatePhoneNumberPage() }
    )
}
/**
 * The Box fills the available size and aligns its content to the bottom center, pushing the button
 * and disclosure toward the foot of the column above a standard bottom padding.
 */
@Composable
private fun verifyIdentityButton(
    selectedPhone: String,
    callbacks: PhoneNavigationCallbacks
) {
    // Verify Identity Button
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(bottom = Dimens.standard),
        contentAlignment = Alignment.BottomCenter)
    {
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            // The button is enabled whenever selectedPhone is non-empty, without checking that the
            // value is one of the listed numbers. onVerifyIdentity receives no argument, so the
            // caller acts on the selectedPhone it already holds.
            LabeledButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.verification_code),
                enabled = !selectedPhone.isEmpty(),
                onClick = { callbacks.onVerifyIdentity() }
            )
            // Standard gap between the button and the disclosure text.
            HeightSpacer(Dimens.standard)
        // Plaid Disclosure
            plaidDisclosure()
        }
    }
}
