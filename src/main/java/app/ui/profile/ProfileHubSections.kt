package app.ui.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.components.HeightSpacer
import app.ui.components.SwitchSetting
import app.ui.profile.ProfileContract.ProfileEvent
import app.ui.profile.ProfileContract.ProfileState
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R

// The profile hub's list pieces that its lazy-list items and constrained rows draw (written from
// ClickableLinkItems, ProfileHeaderItem, ProfileSectionItem and ConstrainedLayoutContent).

/** A hub row: [clickableInfoItem] with the row's glyph, or its drawable when [imageId] is given. */
@Composable
fun <T> InfoCard(
    icon: String?,
    imageId: Int? = null,
    placeholder: String?,
    itemType: T,
    action: (T) -> Unit,
) = Row(verticalAlignment = Alignment.CenterVertically) {
    // The drawable is drawn before the glyph, not instead of it. A null imageId draws the glyph
    // alone. A null contentDescription makes the drawable decorative, so screen readers skip it.
    if (imageId != null) {
        Icon(painterResource(imageId), contentDescription = null, modifier = Modifier.padding(start = Dimens.standard))
    }
    // A null icon or placeholder becomes an empty string. value is empty and isError is false, so
    // the row shows only the glyph and title, and a tap hands itemType back to action.
    clickableInfoItem(
        icon = icon.orEmpty(),
        title = placeholder.orEmpty(),
        value = "",
        isError = false,
        item = itemType,
        onClick = action,
    )
}

/** The hub's header: the member's name, e-mail and phone, and the passkey line when they signed in with one. */
@Composable
fun StatusContent(
    state: ProfileState,
    emailStatus: String,
    telephoneStatus: String,
    passkeyStatus: Boolean,
    onEventSent: (ProfileEvent) -> Unit,
) = Column(modifier = Modifier.fillMaxWidth().padding(Dimens.standard)) {
    Text(text = state.fullName, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onSurface)
    HeightSpacer(Dimens.small)
    StatusLine(stringResource(R.string.email), emailStatus)
    StatusLine(stringResource(R.string.primary_phone), telephoneStatus)
    // The passkey line is drawn only when passkeyStatus is true; otherwise nothing takes its
    // place.
    if (passkeyStatus) {
        Text(text = stringResource(R.string.passkey), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.outline)
    }
}

/**
 * This emits two Texts into the caller's Column, label above value. It adds no layout of its own.
 */
@Composable
private fun StatusLine(label: String, value: String) {
    Text(text = label, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    Text(text = value, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface)
}

/**
 * The hub's app-settings section: its title and a row for each of the state's appSettingsSection
 * items. The remember-this-device row carries a switch on rememberThisDeviceEnabled whose change
 * sends PendingState (the view model turns remembering off, or opens the MFA set-up when it is off);
 * the view model has no event for the other rows, which show their titles.
 */
@Composable
fun AppSettingsSection(state: ProfileState, onEventSent: (ProfileEvent) -> Unit) {
    HeightSpacer(Dimens.standard)
    Text(
        text = stringResource(R.string.health_equity_app_settings),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleSmall,
    )
    // Rows follow the order of appSettingsSection. An empty list leaves only the title.
    state.appSettingsSection.forEach { item ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                // onClick is empty, so tapping any of these rows does nothing. Only the switch
                // reacts.
                clickableInfoItem(
                    icon = item.icon,
                    title = stringResource(item.title),
                    value = "",
                    isError = false,
                    item = item,
                    onClick = {},
                )
            }
            // The switch is matched to this one entry by identity. onCheckedChange ignores the new
            // value, so the switch shows rememberThisDeviceEnabled until the state changes.
            if (item == ProfileScreenItem.PROFILE_SCREEN_REMEMBER_THIS_DEVICE) {
                SwitchSetting(
                    checked = state.rememberThisDeviceEnabled,
                    onCheckedChange = { onEventSent(ProfileEvent.PendingState) },
                )
            }
        }
    }
}
