/*
 * Draws the profile screen in Jetpack Compose from one ProfileState snapshot and reports every tap
 * back as a ProfileEvent through a single onEventSent callback, leaving navigation and state
 * changes to whoever handles those events. ProfileContent builds a scaffold with a back-arrow top
 * bar and a column holding ProfileHeader and ProfileList. Both branch on the state's loading flag:
 * while loading they show grey placeholder bars, and afterwards they show the name, communications
 * and address cards. The name, email and address edit icons depend on isEditingProfileEnabled. Two
 * "editing unavailable" dialogs are drawn over the scaffold whenever their state flags are set.
 */
package app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import ixvora.n739h8.nZDmA2.R
import app.format.PhoneNumberFormatter
import app.format.ZipCodeFormatter
import app.ui.components.ContentLoadingPlaceholder
import app.ui.components.HeightSpacer
import app.ui.components.LoadingButton
import app.ui.profile.ProfileContract.ProfileEvent
import app.ui.profile.ProfileContract.ProfileState
import app.ui.theme.Dimens
import app.ui.theme.backgroundDark
import app.ui.theme.backgroundLight
import app.ui.theme.editableText

/**
 * Reads viewState.value while composing, so any new ProfileState recomposes the header, the cards
 * and the dialogs. The dialogs are emitted after the Scaffold, so they appear over it.
 */
@Composable
fun ProfileContent(
    viewState: State<ProfileState>,
    onEventSent: (event: ProfileEvent) -> Unit
) {
    // The outer padding applies to the whole scaffold, top bar included. The content lambda's
    // inner padding is applied to the column, so it starts below the top bar.
    Scaffold(
        modifier = Modifier
            .padding(Dimens.standard),
        topBar = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(Dimens.xxxLarge)
            ) {
                // The back icon only emits BackPressed. Leaving the screen is up to the event
                // handler.
                Icon(
                    painterResource(R.drawable.back_icon),
                    stringResource(R.string.back),
                    modifier = Modifier.clickable { onEventSent(ProfileEvent.BackPressed) },
                    tint = MaterialTheme.colorScheme.onBackground
                )
                // weight(1f) gives the title all the width left after the icon. The title is
                // centred within that remaining space, not the full bar, so it sits slightly to
                // the right of the screen centre.
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(id = R.string.profile),
                    style = MaterialTheme.typography.headlineSmall,
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colorScheme.onSurface,
                )
            }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // The header only adds the loading placeholder, and the list adds the loaded cards
            // plus the address section. While loading, the screen shows the member placeholder
            // followed by the address section's placeholder.
            ProfileHeader(viewState.value)
            ProfileList(viewState.value, onEventSent)
        }
    }

    // Conditionally show the Editing Email Unavailable dialog
    if (viewState.value.showEditingEmailUnavailableDialog) {
        // The two flags are checked separately, so if both are true, both dialogs are composed.
        // The positional true selects the email texts and EditEmail events.
        EditUnavailableDialog(
            onEventSent = onEventSent,
            true
        )
    }
    // Conditionally show the Editing Phone Unavailable dialog
    if (viewState.value.showEditingPhoneUnavailableDialog) {
        // false selects the phone texts and the EditPhone dismiss and contact-us events.
        EditUnavailableDialog(
            onEventSent = onEventSent,
            false
        )
    }
}

/**
 * Shows a single bar placeholder while loading, and the address card once loaded. It is called
 * from ProfileList in both cases, so the address area reserves space even before the data arrives.
 */
@Composable
private fun AddressSection(
    di: ProfileState,
    editable: Boolean,
    onEventSent: (event: ProfileEvent) -> Unit
) {
    when {
        // Uses the same full-width, xxxLarge-high bar as MemberPlaceholder, not the multi-bar
        // AddressPlaceholder.
        di.loading -> PhoneNumberPlaceholder()
        else -> {
            // The zip code is formatted here with ZipCodeFormatter, so the card receives display
            // text and only concatenates it.
            MemberAddressCard(
                street1 = di.addressLine1,
                street2 = di.addressLine2,
                city = di.city,
                stateName = di.state,
                zip = ZipCodeFormatter.formatZipCode(di.zipCode),
                onEventSent = onEventSent,
                editable = editable,
            )

            // This medium gap follows the card only. During loading, the placeholder gets just the
            // small gap below.
            HeightSpacer(height = Dimens.medium)
        }
    }
    // Outside the when, so a small gap always ends the section, whether it is loading or loaded.
    HeightSpacer(height = Dimens.small)
}

/**
 * Draws one rounded bar, xxxLarge high, filled with the theme's backgroundDark color, for
 * ProfileHeader to show while loading.
 */
@Composable
fun MemberPlaceholder() {
    ContentLoadingPlaceholder(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.backgroundDark, RoundedCornerShape(Dimens.medium))
            .height(Dimens.xxxLarge)
    )
}

/**
 * Uses the same modifier chain as MemberPlaceholder. AddressSection shows it in place of the
 * address card.
 */
@Composable
private fun PhoneNumberPlaceholder() {
    ContentLoadingPlaceholder(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.backgroundDark, RoundedCornerShape(Dimens.medium))
            .height(Dimens.xxxLarge)
    )
}

/**
 * Stacks four thin bars, each extraSmallHalf high and each followed by a standard gap, so the
 * block ends with a gap rather than a bar.
 */
@Composable
fun AddressPlaceholder() {
    ContentLoadingPlaceholder(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.backgroundDark, RoundedCornerShape(Dimens.medium))
            .height(Dimens.extraSmallHalf)
    )
    HeightSpacer(height = Dimens.standard)
    ContentLoadingPlaceholder(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.backgroundDark, RoundedCornerShape(Dimens.medium))
            .height(Dimens.extraSmallHalf)
    )
    HeightSpacer(height = Dimens.standard)
    ContentLoadingPlaceholder(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.backgroundDark, RoundedCornerShape(Dimens.medium))
            .height(Dimens.extraSmallHalf)
    )
    HeightSpacer(height = Dimens.standard)
    ContentLoadingPlaceholder(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.backgroundDark, RoundedCornerShape(Dimens.medium))
            .height(Dimens.extraSmallHalf)
    )
    HeightSpacer(height = Dimens.standard)
}

/**
 * Shows a fixed "Member Name" label above the name. The edit icon appears only when editable is
 * true.
 */
@Composable
fun MemberDetailCard(
    name: String,
    editable: Boolean,
    onEventSent: (event: ProfileEvent) -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Dimens.extraSmall),
        shape = RoundedCornerShape(Dimens.medium),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
            contentColor = MaterialTheme.colorScheme.onSurface,
            disabledContainerColor = MaterialTheme.colorScheme.surface,
            disabledContentColor = MaterialTheme.colorScheme.onSurface
        )
    ) {
        // Four-value padding, in order start, top, end, bottom: medium sides and large top and
        // bottom.
        Column(
            modifier = Modifier
                .padding(Dimens.medium, Dimens.large, Dimens.medium, Dimens.large)
                .fillMaxWidth(),
        ) {
            Text(
                text = "Member Name",
                style = MaterialTheme.typography.labelMedium,
                maxLines = 1,
                minLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            HeightSpacer(height = Dimens.extraSmall)
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The name goes through the mask_name string resource as its format argument.
                // weight(1f) keeps the edit icon at the trailing edge and lets a long name shrink
                // to one ellipsised line.
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(id = R.string.mask_name, name),
                    style = MaterialTheme.typography.bodyLarge,
                    maxLines = 1,
                    minLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                if (editable) {
                    Icon(
                        modifier = Modifier.clickable {
                            // The current name travels inside the event, so the handler gets the
                            // value shown without reading the state again.
                            onEventSent(ProfileEvent.EditMemberNamePressed(name))
                        },
                        painter = painterResource(R.drawable.edit_icon_blue),
                        contentDescription = stringResource(R.string.edit),
                        tint = MaterialTheme.colorScheme.editableText
                    )
                }
            }

            // A small bottom gap inside the card, added to the column's large bottom padding.
            HeightSpacer(Dimens.small)
        }
    }
}

/**
 * Shows the email row and the phone section. A null phoneNumber hides both the phone row and its
 * Primary label, but the "phone number" heading and both small gaps stay, so the card keeps some
 * height with no number.
 */
@Composable
fun MemberCommunicationsCard(
    phoneNumber: PhoneNumber?,
    email: String,
    editable: Boolean,
    onEventSent: (event: ProfileEvent) -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Dimens.extraSmall),
        shape = RoundedCornerShape(Dimens.medium),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
            contentColor = MaterialTheme.colorScheme.onSurface,
            disabledContainerColor = MaterialTheme.colorScheme.surface,
            disabledContentColor = MaterialTheme.colorScheme.onSurface
        )
    ) {
        // The two-argument padding form: medium horizontally and large vertically.
        Column(
            modifier = Modifier
                .padding(Dimens.medium, Dimens.large)
                .fillMaxWidth(),
        ) {
            Text(
                text = "Communications",
                style = MaterialTheme.typography.labelMedium,
                maxLines = 1,
                minLines = 1,
                overflow = TextOverflow.Ellipsis,
            )

            HeightSpacer(height = Dimens.extraSmall)
            // The email label is not weighted, so SpaceBetween pushes the optional edit icon to
            // the trailing edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = stringResource(id = R.string.email),
                    style = MaterialTheme.typography.bodyLarge,
                    maxLines = 1,
                    minLines = 1,
                    overflow = TextOverflow.Ellipsis
                )

                if (editable) {
                    Icon(
                        modifier = Modifier.clickable {
                            // EditEmailPressed carries no value. In ProfileContent, a dialog
                            // appears once the showEditingEmailUnavailableDialog flag is set in
                            // the state.
                            onEventSent(ProfileEvent.EditEmailPressed)
                        },
                        painter = painterResource(R.drawable.edit_icon_blue),
                        contentDescription = stringResource(R.string.edit),
                        tint = MaterialTheme.colorScheme.editableText
                    )
                }
            }

            HeightSpacer(height = Dimens.small)

            // The email is shown as given. minLines = 1 keeps a blank line's height when it is
            // empty.
            Text(
                text = email,
                style = MaterialTheme.typography.headlineSmall,
                maxLines = 1,
                minLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            HeightSpacer(Dimens.large)

            // Phone details
            Text(
                text = stringResource(id = R.string.phone_number),
                style = MaterialTheme.typography.bodyLarge,
                maxLines = 1,
                minLines = 1,
                overflow = TextOverflow.Ellipsis,
            )

            HeightSpacer(height = Dimens.small)

            // The smart cast after the null check lets PhoneRow take a non-null PhoneNumber.
            if (phoneNumber != null) {
                PhoneRow(phoneNumber = phoneNumber, onEventSent = onEventSent)
            }

            HeightSpacer(height = Dimens.small)

            // The safe call with == true treats a null number as not primary, so the label is
            // hidden when there is no number.
            if (phoneNumber?.isPrimary == true) {
                Text(
                    text = stringResource(id = R.string.primary),
                    style = MaterialTheme.typography.labelMedium,
                    maxLines = 1,
                    minLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Takes no editable flag, so its edit icon appears whenever a phone number is shown. The number is
 * run through PhoneNumberFormatter on every recomposition.
 */
@Composable
fun PhoneRow(phoneNumber: PhoneNumber, onEventSent: (event: ProfileEvent) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Formatted inside the Row scope on each recomposition. The raw number in PhoneNumber is
        // left untouched.
        val displayPhoneNumber = PhoneNumberFormatter.formatPhoneNumber(phoneNumber.number)
        Text(
            modifier = Modifier.weight(1f),
            text = displayPhoneNumber,
            style = MaterialTheme.typography.headlineSmall,
            maxLines = 1,
            minLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // Sends EditPhonePressed with no payload. In ProfileContent, the phone dialog appears once
        // the showEditingPhoneUnavailableDialog flag is set in the state.
        Icon(
            modifier = Modifier.clickable { onEventSent(ProfileEvent.EditPhonePressed) },
            painter = painterResource(id = R.drawable.edit_icon_blue),
            contentDescription = stringResource(R.string.edit),
            tint = MaterialTheme.colorScheme.editableText
        )
    }
}

/**
 * Draws a header row with an optional edit icon, then two address lines and a fixed Primary label.
 * The label is not tied to any state.
 */
@Composable
private fun MemberAddressCard(
    street1: String,
    street2: String,
    city: String,
    stateName: String,
    zip: String,
    editable: Boolean,
    onEventSent: (event: ProfileEvent) -> Unit,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Dimens.extraSmall),
        shape = RoundedCornerShape(Dimens.medium),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
            contentColor = MaterialTheme.colorScheme.onSurface,
            disabledContainerColor = MaterialTheme.colorScheme.surface,
            disabledContentColor = MaterialTheme.colorScheme.onSurface
        )
    ) {
        Column(
            modifier = Modifier
                .padding(Dimens.medium, Dimens.large)
                .fillMaxWidth(),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = stringResource(id = R.string.address),
                    style = MaterialTheme.typography.labelMedium,
                    maxLines = 1,
                    minLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )

                // The edit icon depends on the same editable value that ProfileList passes to the
                // other cards.
                if (editable) {
                    Icon(
                        modifier = Modifier.clickable {
                            onEventSent(ProfileEvent.EditAddressPressed)
                        },
                        painter = painterResource(R.drawable.edit_icon_blue),
                        contentDescription = stringResource(R.string.edit),
                        tint = MaterialTheme.colorScheme.editableText
                    )
                }
            }

            HeightSpacer(Dimens.large)

            // Joins the two street lines with one space. For example, "12 Oak St" and "Apt 4" give
            // "12 Oak St Apt 4", while an empty street2 leaves a trailing space.
            Text(
                text = "$street1 $street2",
                style = MaterialTheme.typography.bodyLarge,
                maxLines = 1,
                minLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            // For example, "Springfield", "IL" and an already formatted zip "62701" give
            // "Springfield, IL 62701". Empty fields still leave the comma and spaces.
            Text(
                text = "$city, $stateName $zip",
                style = MaterialTheme.typography.bodyLarge,
                maxLines = 1,
                minLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            HeightSpacer(height = Dimens.small)

            // Always shown once the card is shown.
            Text(
                text = stringResource(id = R.string.primary),
                style = MaterialTheme.typography.labelMedium,
                maxLines = 1,
                minLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * editing = true selects the email dialog, and false (the default) selects the phone dialog. Each
 * variant's buttons send its own dismiss and contact-us events.
 */
@Composable
fun EditUnavailableDialog(
    onEventSent: (event: ProfileEvent) -> Unit,
    editing: Boolean = false
) {
    if (editing) {
        // The empty onDismissRequest means a back press or outside tap does nothing. The dialog
        // stays until the state's email flag is cleared in response to one of its two button
        // events.
        AlertDialog(
            title = {
                Text(
                    text = stringResource(id = R.string.editing_email_unavailable_title),
                    style = MaterialTheme.typography.headlineSmall
                )
            },
            text = {
                Text(
                    text = stringResource(id = R.string.editing_email_unavailable_description),
                    style = MaterialTheme.typography.bodyLarge,
                )
            },
            onDismissRequest = { },
            containerColor = MaterialTheme.colorScheme.backgroundLight,
            titleContentColor = MaterialTheme.colorScheme.onSurface,
            textContentColor = MaterialTheme.colorScheme.onSurface,
            dismissButton = {
                LoadingButton(
                    onClick = { onEventSent(ProfileEvent.EditEmailDismissClicked) },
                    text = stringResource(id = R.string.dismiss),
                    primaryColor = MaterialTheme.colorScheme.onSurface
                )
            },
            confirmButton = {
                LoadingButton(
                    onClick = { onEventSent(ProfileEvent.EditEmailContactUsClicked) },
                    text = stringResource(R.string.contact_us),
                    primaryColor = MaterialTheme.colorScheme.onSurface
                )
            }
        )
    } else {
        // The phone variant behaves the same way: it closes only when the
        // showEditingPhoneUnavailableDialog flag is cleared after EditPhoneDismissClicked or
        // EditPhoneContactUsClicked.
        AlertDialog(
            title = {
                Text(
                    text = stringResource(id = R.string.editing_phone_unavailable_title),
                    style = MaterialTheme.typography.headlineSmall
                )
            },
            text = {
                Text(
                    text = stringResource(id = R.string.editing_phone_unavailable_description),
                    style = MaterialTheme.typography.bodyLarge,
                )
            },
            onDismissRequest = { },
            containerColor = MaterialTheme.colorScheme.backgroundLight,
            titleContentColor = MaterialTheme.colorScheme.onSurface,
            textContentColor = MaterialTheme.colorScheme.onSurface,
            dismissButton = {
                LoadingButton(
                    onClick = { onEventSent(ProfileEvent.EditPhoneDismissClicked) },
                    text = stringResource(id = R.string.dismiss),
                    primaryColor = MaterialTheme.colorScheme.onSurface
                )
            },
            confirmButton = {
                LoadingButton(
                    onClick = { onEventSent(ProfileEvent.EditPhoneContactUsClicked) },
                    text = stringResource(R.string.contact_us),
                    primaryColor = MaterialTheme.colorScheme.onSurface
                )
            }
        )
    }
}

/**
 * Top of the personal-details screen (written from `ProfileContent`): the member placeholder while
 * the member's details load.
 */
@Composable
private fun ProfileHeader(di: ProfileState) {
    // Once loading ends this draws nothing, and the cards come entirely from ProfileList.
    if (di.loading) {
        MemberPlaceholder()
    }
}

/**
 * The personal-details cards (written from `ProfileContent`): name, communications (the member's
 * one phone number, shown as primary) and address, editable as the state allows.
 */
@Composable
private fun ProfileList(di: ProfileState, onEventSent: (event: ProfileEvent) -> Unit) {
    // Read once, so all three cards use the same editable value within one composition.
    val editable = di.isEditingProfileEnabled
    // The name and communications cards are skipped while loading, and no placeholder replaces
    // them here. Only the member placeholder and the address section fill that space.
    if (!di.loading) {
        MemberDetailCard(name = di.fullName, editable = editable, onEventSent = onEventSent)
        // An empty phone string becomes null, which hides the phone row. Any non-empty string, for
        // example "5550100", is wrapped as a primary PhoneNumber, so a shown number always carries
        // the Primary label.
        MemberCommunicationsCard(
            phoneNumber = di.phoneNumber.takeIf { it.isNotEmpty() }?.let { PhoneNumber(it, isPrimary = true) },
            email = di.email,
            editable = editable,
            onEventSent = onEventSent
        )
    }
    // Called whether loading or not, because AddressSection chooses between its own placeholder
    // and the address card.
    AddressSection(di, editable, onEventSent)
}
