/*
 * Renders profile notices as tappable rows. noticesSection filters the notice items from its data
 * argument and builds one clickableInfoItem per item. Each row hands its own item back through a
 * generic callback, and noticesSection turns that item into a value of the ProfileState alias for
 * its caller. Nothing is stored here; each recomposition rereads the data argument.
 */
package app.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.HeightSpacer
import app.ui.theme.AppFonts
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R
import app.ui.profile.ProfileContract.ProfileEvent as ProfileState
import app.ui.profile.ProfileContract.ProfileState as ProfileScreenData

// This file holds part of the ProfileScreen declarations. It covers a clickable info row
// and the notices section.

@Composable
fun <T> clickableInfoItem(
    icon: String,
    title: String,
    value: String,
    isError: Boolean,
    item: T,
    onClick: (T) -> Unit,
) = Column(
    modifier = Modifier
        .fillMaxSize()
        .clickable { onClick(item) },
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    // The icon glyph and the text column sit side by side, both top-aligned, so a title with a
    // value below it still starts level with the icon.
    Row(
        modifier = Modifier.padding(Dimens.standard),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The icon is drawn as a glyph of the icon font
        Text(
            text = icon,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = Dimens.iconStandard,
            fontFamily = AppFonts.tyrianFontFamily,
        )
        Column {
            Text(
                modifier = Modifier.padding(start = Dimens.standard),
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge,
            )
            // An empty value drops the second line instead of leaving a blank gap; noticesSection
            // always passes "", so notice rows show only a title.
            if (value.isNotEmpty()) {
                // isError only switches the value's colour from outline to the theme's error
                // colour.
                Text(
                    modifier = Modifier.padding(start = Dimens.standard),
                    text = value,
                    color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

@Composable
fun noticesSection(data: ProfileScreenData, onClick: (ProfileState) -> Unit) {
    HeightSpacer(Dimens.standard)
    Text(
        text = stringResource(R.string.profile_screen_notices_title),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleSmall,
    )
    // Only the barcode scanner item depends on a flag. With isBarcodeEnabled false, a list of
    // scanner, privacy policy and terms of use renders two rows, and every other item always
    // passes.
    data.noticesSection
        .filter { it != ProfileScreenItem.PROFILE_SCREEN_NOTICES_BARCODE_SCANNER || data.isBarcodeEnabled }
        .forEach { item ->
        clickableInfoItem(
            icon = item.icon,
            title = stringResource(item.title),
            value = "",
            isError = false,
            item = item,
            onClick = { clickedItem ->
                when (clickedItem) {
                    // Each of the three known items maps to one fixed value; other items are still
                    // shown, but tapping them does nothing.
                    ProfileScreenItem.PROFILE_SCREEN_NOTICES_BARCODE_SCANNER -> onClick(ProfileState.ClosedState)
                    ProfileScreenItem.PROFILE_SCREEN_NOTICES_PRIVACY_POLICY -> onClick(ProfileState.ResendState)
                    ProfileScreenItem.PROFILE_SCREEN_NOTICES_TERMS_OF_USE -> onClick(ProfileState.QueuedState)
                    else -> { /* No action for other items */ }
                }
            },
        )
    }
}
