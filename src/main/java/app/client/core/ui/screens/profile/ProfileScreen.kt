/*
 * Builds pieces of a profile screen in Jetpack Compose, with StatusContent as the entry point that
 * puts them together. StatusContent takes ProfileScreenData, a checked flag and an onAction
 * callback. While data.isLoading is true it shows skeleton placeholder rows in place of the two
 * top rows, and it always appends AddressSection. No state is held here: the caller owns checked,
 * and every tap leaves only through onAction as a ProfileState value. Taps send either Click or
 * SwitchStateChange carrying the negated checked flag, so the caller flips the switch and
 * recomposes. Each piece has a preview that wraps it in a preview theme with sample data.
 */
package app.client.core.ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ixvora.n739h8.nZDmA2.R
import app.ui.components.VerticalSpacer
import app.ui.theme.AppFonts
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * Generic card whose clickableItem is handed back unchanged to onClick, so the caller chooses the
 * payload. In this file that payload is a Boolean in one use and the data object in another. The
 * card stays clickable even when onClick is null, because the safe call then turns the tap into a
 * no-op.
 */
@Composable
fun <T> InfoCard(
    headerText: String? = null,
    headerImageResId: Int? = null,
    contentText: String,
    clickableItem: T,
    contentDescription: String? = null,
    onClick: ((T) -> Unit)? = null
) {
    // The clickable and semantics modifiers sit on the outer Column, so the tap target and the
    // accessibility description cover the whole padded card, not only the inner row.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.contentPadding)
            .clickable { onClick?.invoke(clickableItem) }
            .semantics { this.contentDescription = contentDescription.toString() }
    ) {
        Row(
            modifier = Modifier.padding(Dimens.contentPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Header text and header icon are each optional. When both are null, only the content
            // text is shown; otherwise they appear in the order text, icon, content.
            if (headerText != null) {
                Text(
                    text = headerText,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = Dimens.labelTextSize,
                    fontFamily = AppFonts.labelFont
                )
            }
            if (headerImageResId != null) {
                // The icon sits in an IconButton with an empty handler, so a tap on the icon is
                // handled by that button rather than by the card's onClick.
                IconButton(
                    onClick = {},
                    modifier = Modifier.size(Dimens.large)
                ) {
                    Icon(
                        painter = painterResource(id = headerImageResId),
                        contentDescription = StringDecoder.decode("Y5JB")
                    )
                }
            }
            // The start padding of Dimens.standard separates the content text from whichever
            // header items come before it.
            Text(
                text = contentText,
                modifier = Modifier.padding(start = Dimens.standard),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}

/**
 * T is inferred as Unit from clickableItem, and no onClick is given, so taps in this preview do
 * nothing.
 */
@Preview
@Composable
private fun InfoCardPreview() {
    SpurThemePreviewLocal {
        InfoCard(
            headerText = "Primary Phone",
            contentText = "(000) 555-0101, (000) 555-0102",
            clickableItem = Unit
        )
    }
}

/**
 * The address argument becomes the secondary line of PhoneNumberRow, not of AddressSection.
 * AddressSection takes its text from data.description and data.updatedAt instead.
 */
@Composable
fun StatusContent(
    data: ProfileScreenSections.ProfileScreenData,
    phoneNumbers: String?,
    address: String,
    checked: Boolean,
    onAction: (ProfileScreenSections.ProfileState) -> Unit
) {
    Column {
        // Each top row is swapped for the same ClickableTextRowPlaceholder while loading. The real
        // rows differ from each other, but their placeholders do not.
        if (data.isLoading) {
            ClickableTextRowPlaceholder()
        } else {
            ClickableTextRow(
                data = data,
                phoneNumbers = phoneNumbers,
                checked = checked,
                onAction = onAction
            )
        }
        // This spacer sits outside the if, so it shows in both states, while the second spacer
        // shows only when loaded. Loading gives placeholder, spacer, placeholder, then
        // AddressSection. Loaded gives row, spacer, row, spacer, then AddressSection.
        VerticalSpacer(Dimens.large)

        if (data.isLoading) {
            ClickableTextRowPlaceholder()
        } else {
            PhoneNumberRow(
                data = data,
                contentText = address,
                checked = checked,
                onAction = onAction
            )
            VerticalSpacer(Dimens.large)
        }

        // AddressSection is not gated by isLoading, so it renders from whatever data holds even
        // during loading.
        AddressSection(
            data = data,
            checked = checked,
            onAction = onAction
        )
    }
}

/**
 * The sample data is built with stringResource, which is allowed here only because this runs
 * inside a composable.
 */
@Preview
@Composable
private fun StatusContentPreview() {
    SpurThemePreviewLocal {
        StatusContent(
            data = ProfileScreenSections.ProfileScreenData(
                headerText = stringResource(R.string.primary_phone),
                updatedAt = "2 hours ago",
                description = "Some description"
            ),
            phoneNumbers = "(000) 555-0101, (000) 555-0102",
            address = "Some address",
            checked = false,
            onAction = {}
        )
    }
}

/**
 * The first card passes !checked as its item, so a tap sends SwitchStateChange(!checked). For
 * example, checked = false sends SwitchStateChange(true). The second card passes data with an
 * empty onClick lambda, so tapping it sends nothing.
 */
@Composable
private fun AddressSection(
    data: ProfileScreenSections.ProfileScreenData,
    checked: Boolean,
    onAction: (ProfileScreenSections.ProfileState) -> Unit
) {
    InfoCard(
        headerText = stringResource(id = R.string.primary_phone),
        headerImageResId = R.drawable.ic_phone,
        contentText = data.description,
        clickableItem = !checked,
        contentDescription = stringResource(id = R.string.cd_profile_info_address),
        onClick = { onAction(ProfileScreenSections.ProfileState.SwitchStateChange(it)) }
    )
    InfoCard(
        headerText = stringResource(id = R.string.app_name),
        contentText = data.updatedAt,
        clickableItem = data,
        contentDescription = stringResource(id = R.string.cd_profile_phone_numbers),
        onClick = {}
    )
}

/**
 * Both the surrounding Box and the icon send ProfileState.Click, so a tap anywhere on the row
 * leads to the same action. The icon's own clickable handles taps that land on the icon itself.
 */
@Composable
private fun ClickableTextRow(
    data: ProfileScreenSections.ProfileScreenData,
    phoneNumbers: String?,
    checked: Boolean,
    onAction: (ProfileScreenSections.ProfileState) -> Unit
) {
    Box(
        modifier = Modifier
            .padding(all = Dimens.large)
            .fillMaxWidth()
            .background(color = MaterialTheme.colorScheme.surface)
            .clickable {
                onAction(ProfileScreenSections.ProfileState.Click)
            }
    ) {
        Row(
            modifier = Modifier.padding(all = Dimens.medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Besides its string resource description, the icon gets the Button role and a
            // semantics description taken at runtime from the simple class name of Click.
            Icon(
                painter = painterResource(id = R.drawable.ic_phone),
                contentDescription = stringResource(id = R.string.cd_profile_status_icon),
                modifier = Modifier
                    .clickable { onAction(ProfileScreenSections.ProfileState.Click) }
                    .semantics {
                        role = Role.Button
                        contentDescription = ProfileScreenSections.ProfileState.Click::class.java.simpleName
                    }
            )
            Column(
                modifier = Modifier.padding(horizontal = Dimens.small),
                verticalArrangement = Arrangement.Center
            ) {
                // The header text sits above data.updatedAt. The second line uses the smaller body
                // style with the label font and the outline color, to set it apart as secondary
                // text.
                Text(
                    text = data.headerText,
                    modifier = Modifier.padding(top = Dimens.standard),
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurface
                )
                Text(
                    text = data.updatedAt,
                    modifier = Modifier.padding(bottom = Dimens.medium),
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontFamily = AppFonts.labelFont
                    ),
                    color = MaterialTheme.colorScheme.outline
                )
            }
        }
    }
}

@Preview
@Composable
private fun ClickableTextRowPreview() {
    SpurThemePreviewLocal {
        ClickableTextRow(
            data = ProfileScreenSections.ProfileScreenData(
                headerText = stringResource(R.string.primary_phone),
                updatedAt = "2 hours ago",
                description = "Some description"
            ),
            phoneNumbers = "(000) 555-0102",
            checked = false,
            onAction = {}
        )
    }
}

/**
 * The Box and the inner Row both send SwitchStateChange(!checked), so with checked = true a tap on
 * the row sends SwitchStateChange(false). Only the icon sends Click instead. The title is always
 * the app_name string, and contentText appears below it.
 */
@Composable
private fun PhoneNumberRow(
    data: ProfileScreenSections.ProfileScreenData,
    contentText: String,
    checked: Boolean,
    onAction: (ProfileScreenSections.ProfileState) -> Unit
) {
    // This row has horizontal padding only, unlike ClickableTextRow's padding on all sides, so
    // there is no outer vertical gap between the two rows apart from the caller's spacer.
    Box(
        modifier = Modifier
            .padding(horizontal = Dimens.large)
            .fillMaxWidth()
            .background(color = MaterialTheme.colorScheme.surface)
            .clickable { onAction(ProfileScreenSections.ProfileState.SwitchStateChange(!checked)) }
    ) { // Main container box
        Row(
            modifier = Modifier
                .padding(all = Dimens.medium)
                .clickable { onAction(ProfileScreenSections.ProfileState.SwitchStateChange(!checked)) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_info),
                contentDescription = stringResource(id = R.string.cd_profile_phone_numbers),
                modifier = Modifier
                    .clickable { onAction(ProfileScreenSections.ProfileState.Click) }
                    .semantics {
                        role = Role.Button
                        contentDescription = ProfileScreenSections.ProfileState.Click::class.java.simpleName
                    }
            )
            Column(modifier = Modifier.padding(horizontal = Dimens.small)) {
                Text(
                    text = stringResource(id = R.string.app_name),
                    modifier = Modifier.padding(top = Dimens.standard),
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurface
                )
                Text(
                    text = contentText,
                    modifier = Modifier.padding(bottom = Dimens.medium),
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontFamily = AppFonts.labelFont
                    ),
                    color = MaterialTheme.colorScheme.outline
                )
            }
        }
    }

}

@Preview
@Composable
private fun PhoneNumberRowPreview() {
    SpurThemePreviewLocal {
        PhoneNumberRow(
            data = ProfileScreenSections.ProfileScreenData(
                headerText = stringResource(R.string.primary_phone),
                updatedAt = "2 hours ago",
                description = "Some description"
            ),
            contentText = "(000) 555-0102",
            checked = true,
            onAction = {}
        )
    }
}

/**
 * Mirrors the layout of ClickableTextRow while data loads. A rounded square of Dimens.large stands
 * in for the icon, and two AppWidget bars stand in for the two text lines. The empty clickable
 * gives it the same click modifier as the real row but sends no action.
 */
@Composable
private fun ClickableTextRowPlaceholder() {
    Box(
        modifier = Modifier
            .padding(all = Dimens.large)
            .fillMaxWidth()
            .background(color = MaterialTheme.colorScheme.surface)
            .clickable { }
    ) {
        Row(
            modifier = Modifier.padding(all = Dimens.medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(Dimens.large)
                    .clip(MaterialTheme.shapes.medium)
                    .background(color = MaterialTheme.colorScheme.surfaceVariant)
            )
            Column(
                modifier = Modifier.padding(horizontal = Dimens.small)
            ) {
                // The first bar has a fixed width of 50dp. The second bar passes no width, so its
                // width comes from AppWidget's default.
                AppWidget(
                    width = 50.dp,
                    height = 10.dp,
                    radius = 12.dp,
                    start = 2.dp,
                    top = 4.dp
                )
                // This empty Box with bottom padding acts as a vertical gap of Dimens.xsmall
                // between the bars.
                Box(modifier = Modifier.padding(bottom = Dimens.xsmall))
                AppWidget(height = 10.dp, radius = 12.dp, start = 2.dp, top = 2.dp)
            }
        }
    }
}

@Preview
@Composable
private fun ClickableTextRowPlaceholderPreview() {
    SpurThemePreviewLocal { ClickableTextRowPlaceholder() }
}

/**
 * A public placeholder whose caller-supplied modifier is applied before its own padding,
 * background and click. Its column holds five bars: a 50dp header bar, three 200dp lines and a
 * last bar at the default width. Unlike the other placeholders it aligns its content to the top. A
 * Dimens.xlarge square is pushed to the end of the row.
 */
@Composable
fun PhoneNumberPlaceholder(
    modifier: Modifier = Modifier
) {
    Box(             // Main container box for the entire row
        modifier = modifier
            .padding(horizontal = Dimens.large)
            .fillMaxWidth()
            .background(color = MaterialTheme.colorScheme.surface)
            .clickable { }
    ) {
        Row(
            modifier = Modifier.padding(all = Dimens.medium),
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .size(Dimens.large)
                    .clip(MaterialTheme.shapes.medium)
                    .background(color = MaterialTheme.colorScheme.surfaceVariant)
            )
            Column(
                modifier = Modifier.padding(horizontal = Dimens.small)
            ) {
                AppWidget(
                    width = 50.dp,
                    height = 10.dp,
                    radius = 12.dp,
                    start = 2.dp,
                    top = 4.dp
                )
                Box(modifier = Modifier.padding(bottom = Dimens.xsmall))
                AppWidget(
                    width = 200.dp,
                    height = 10.dp,
                    radius = 12.dp,
                    start = 2.dp,
                    top = 2.dp
                )
                // The gaps between the body bars use Dimens.xlsmall, while the gap after the
                // header bar uses Dimens.xsmall.
                Box(modifier = Modifier.padding(bottom = Dimens.xlsmall))
                AppWidget(
                    width = 200.dp,
                    height = 10.dp,
                    radius = 12.dp,
                    start = 2.dp,
                    top = 2.dp
                )
                Box(modifier = Modifier.padding(bottom = Dimens.xlsmall))
                AppWidget(
                    width = 200.dp,
                    height = 10.dp,
                    radius = 12.dp,
                    start = 2.dp,
                    top = 2.dp
                )
                Box(modifier = Modifier.padding(bottom = Dimens.xlsmall))
                AppWidget(
                    height = 10.dp,
                    radius = 12.dp,
                    start = 2.dp,
                    top = 2.dp
                )
            }
            // weight(1f) comes from RowScope and takes up all the width that is left, which pushes
            // the trailing square against the row's end edge.
            Spacer(modifier = Modifier.weight(1f))
            Box(
                modifier = Modifier
                    .size(Dimens.xlarge)
                    .clip(MaterialTheme.shapes.medium)
                    .background(color = MaterialTheme.colorScheme.surfaceVariant)
            )
        }
    }

}

/**
 * Uses the default Modifier, so only the placeholder's own padding and background apply.
 */
@Preview
@Composable
private fun PhoneNumberPlaceholderPreview() {
    SpurThemePreviewLocal { PhoneNumberPlaceholder() }
}
