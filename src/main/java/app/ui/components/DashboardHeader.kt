/*
 * Draws a full-width header row with a menu glyph on the left, the given title between, and a
 * profile glyph on the right, with background and text colors chosen by isAccounts. Navigation
 * belongs to the caller: tapping the left glyph calls onMenuClick, and tapping the right glyph
 * sends a ProfileEvent through onEventSent. Both glyph texts come from StringDecoder, while the
 * menu and profile string resources double as test tags and accessibility descriptions.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.ui.dashboard.MenuContract
import app.ui.theme.AppFonts
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import app.ui.common.thenIf

import runtime.strings.StringDecoder

@Composable
fun DashboardHeader(
    title: String,
    isAccounts: Boolean,
    onEventSent: (MenuContract.MenuEvent) -> Unit,
    onMenuClick: () -> Unit
) {
    // Both texts are decoded in the composable body without remember, so decode runs again on
    // every recomposition.
    val additionalRandomValue: String = StringDecoder.decode("Yos11")
    val secondAdditionalRandomValue: String = StringDecoder.decode("Yos19")
    // The menu resource string is used as both the test tag and the content description, so UI
    // tests and screen readers find the menu glyph by the same label.
    val menuTestTag: String = stringResource(R.string.menu)
    val profileTestTag: String = stringResource(R.string.profile)

    // SpaceBetween puts the first and last texts at the row's edges and the title between them.
    Row(
        modifier = Modifier
            .background(
                color = colorResource(
                    id = if (isAccounts) R.color.dashboard_header_accounts_background_color
                    else R.color.dashboard_header_general_background_color
                )
            )
            .padding(Dimens.getMediumLarge())
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A tap here goes straight to onMenuClick and sends no MenuEvent through onEventSent.
        Text(
            modifier = Modifier
                .clickable { onMenuClick() }
                .testTag(tag = menuTestTag)
                .semantics { contentDescription = menuTestTag },
            text = additionalRandomValue,
            color = colorResource(
                id = if (isAccounts) R.color.dashboard_header_accounts_text_and_icons_color
                else R.color.dashboard_header_general_text_and_icons_color
            ),
            fontSize = Dimens.getHeaderTextSize(),
            fontFamily = AppFonts.getTyrianFontFamily()
        )
        Text(
            modifier = Modifier
                .thenIf(
                    false
                ) {
                    pointerInput(key1 = Unit) { detectTapGestures(onLongPress = { onEventSent(MenuContract.MenuEvent.Tap) }) }
                },
            text = title,
            color = colorResource(
                id = if (isAccounts) R.color.dashboard_header_accounts_text_and_icons_color
                else R.color.dashboard_header_general_text_and_icons_color
            )
        )
        // In the general variant this glyph has alpha 0 and its click is disabled, but it still
        // takes up its slot, so the title sits where it does in the accounts variant. Its test tag
        // comes from profile_logo, while its content description comes from profile.
        Text(
            modifier = Modifier
                .clickable(enabled = isAccounts, role = Role.Button) { onEventSent(MenuContract.MenuEvent.ProfileEvent) }
                .testTag(tag = stringResource(R.string.profile_logo))
                .semantics { contentDescription = profileTestTag }
                .alpha(if (isAccounts) 1f else 0f),
            text = secondAdditionalRandomValue,
            color = colorResource(
                id = if (isAccounts) R.color.dashboard_header_accounts_text_and_icons_color
                else R.color.dashboard_header_general_text_and_icons_color
            ),
            fontSize = Dimens.getHeaderTextSize(),
            fontFamily = AppFonts.getTyrianFontFamily()
        )
    }
}

@Preview
@Composable
fun DashboardHeaderPreview() {
    AppTheme.ThemedContent {
        // With an empty title and isAccounts false, only the menu glyph is visible against the
        // general background, since the profile slot is fully transparent.
        DashboardHeader(
            title = "",
            isAccounts = false,
            onEventSent = { },
            onMenuClick = { }
        )
    }
}
