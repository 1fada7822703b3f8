/*
 * Renders the notification preferences screen from one NotificationSettingsState snapshot and
 * sends each user action upward as a NotificationEvent through a single onEvent callback. The
 * top-level composable reads the state once per recomposition and passes that same snapshot to two
 * private composables, which keep no screen data of their own. Both the status row and the
 * marketing switch take their text, colour or enabled flag from areNotificationsEnabled. The
 * marketing section appears only when isMarketingFeatureEnabled is set. The loading and
 * permission-prompt dialogs are emitted after the main column, driven by their own flags.
 */
package app.ui.marketing

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import app.ui.components.Banner
import app.ui.components.ConfirmDialogData
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.AlertDialogHost as ShowAlertDialog
import app.ui.components.SwitchSetting
import app.ui.components.TopBar
import com.example.app.ui.feature.settings.marketing.MarketingSettingsContract.NotificationEvent
import com.example.app.ui.feature.settings.marketing.MarketingSettingsContract.NotificationSettingsState
import app.ui.theme.AppFonts
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent
import runtime.strings.StringDecoder

@Preview
@Composable
private fun Preview() {
    ThemedContent {
    }
}

/**
 * Notification preferences screen: shows whether app notifications are enabled (tapping the row
 * sends a permission request event), the marketing opt-in when its feature flag is on, and a
 * dialog pointing to the system notification settings.
 */
@Composable
fun NotificationSettingsScreen(
    state: State<NotificationSettingsState>,
    onEvent: (NotificationEvent) -> Unit
) {

    // Reading state.value here makes the whole screen recompose on any state change, and every
    // branch below uses this one snapshot.
    val value = state.value

    // The handler is registered with enabled = false, so system back is not intercepted here,
    // while the top bar's back action still sends SubscribeClicked.
    BackHandler(enabled = false) {
        onEvent(NotificationEvent.SubscribeClicked)
    }

    // The header content in this outer column stays fixed, and only the inner column below it
    // scrolls.
    Column(
        modifier = Modifier
            .padding(Dimens.large)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        with(value) {
            TopBar(
                title = stringResource(R.string.profile),
                onBackClick = { onEvent(NotificationEvent.SubscribeClicked) }
            )
            SectionHeader(title = stringResource(R.string.profile_screen_notifications))

            // The error banner sits above the scrolling content, and the spacer after it is added
            // only when the banner is shown.
            if (isError) {
                Banner(
                    iconType = IconType.ERROR_EXCLAMATION_ICON,
                    message = AnnotatedString(stringResource(R.string.unexpected_error_message)),
                )
                HeightSpacer(Dimens.standard)
            }
        }

        // This column owns the scroll state, so long preference content scrolls beneath the top
        // bar and section header.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            with(value) {

                NotificationStatusRow(this, onEvent)

                Text(
                    text = stringResource(R.string.notifications_set_your_preferences),
                    modifier = Modifier.padding(vertical = Dimens.medium),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium
                )

                // The opt-in block is left out of composition when the feature flag is off, so no
                // marketing switch or overlay exists then.
                if (isMarketingFeatureEnabled) {
                    MarketingOptIn(this, onEvent)
                }
            }

        }
    }


    // NavDialog is emitted after the content whenever isLoading is true, independent of the error
    // or prompt flags.
    if (value.isLoading) NavDialog()

    // Events follow the button slots rather than their labels: the dismiss slot shows the
    // go-to-settings text and sends DialogDismissed, and the confirm slot shows cancel and sends
    // UnsubscribeClicked.
    if (value.showPermissionPrompt) ShowAlertDialog(
        data = ConfirmDialogData(
            title = stringResource(R.string.allow_app_notifications),
            message = stringResource(R.string.allow_app_notifications_info),
            dismissButtonText = stringResource(R.string.go_to_settings),
            confirmButtonText = stringResource(R.string.cancel),
            onDismiss = { onEvent(NotificationEvent.DialogDismissed) },
            onConfirm = { onEvent(NotificationEvent.UnsubscribeClicked) }
        )
    )
}

/**
 * The whole row is one click target that sends PermissionRequested whatever the current permission
 * state. For example, with areNotificationsEnabled false it shows the disabled string in the error
 * colour, and with true the enabled string in secondaryContainer.
 */
@Composable
private fun NotificationStatusRow(
    di: NotificationSettingsState,
    onEvent: (NotificationEvent) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                onEvent(NotificationEvent.PermissionRequested)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The decoded string is shown as plain text in the tyrian font family at an icon
        // dimension, so how it looks depends on that font's glyphs.
        Text(
            modifier = Modifier.padding(horizontal = Dimens.standard, vertical = 0.dp),
            text = StringDecoder.decode("YNiy"),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = Dimens.iconMedium,
            fontFamily = AppFonts.tyrianFontFamily
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.health_equity_app_settings),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                text = stringResource(
                    if (di.areNotificationsEnabled) R.string.notifications_are_enabled
                    else R.string.notifications_are_disabled
                ),
                color =
                if (di.areNotificationsEnabled) MaterialTheme.colorScheme.secondaryContainer
                else MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

@Composable
private fun MarketingOptIn(
    di: NotificationSettingsState,
    onEvent: (NotificationEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.standard, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The weight(1f) lets the label take the free width, which pushes the switch to the
            // row's end.
            Text(
                text = stringResource(R.string.marketing_updates),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge
            )
            Box(contentAlignment = Alignment.TopStart) {
                with(di) {

                    // The inverted value keeps the switch usable whenever marketing is off, so it
                    // can be turned on even with notifications disabled.
                    val invertedSwitchValue = !isMarketingEnabled

                    // The switch is enabled when notifications are on or marketing is off.
                    // Notifications on gives enabled in every case. Notifications off with
                    // marketing off gives enabled. Notifications off with marketing on gives
                    // disabled, and the overlay below takes the taps.
                    SwitchSetting(
                        checked = isMarketingEnabled,
                        enabled = areNotificationsEnabled || invertedSwitchValue,
                        onCheckedChange = {
                        // Forwards the switch's new value unchanged; the state holder decides what
                        // happens to isMarketingEnabled.
                        onEvent(NotificationEvent.MarketingToggled(it))
                    })

                    // Transparent overlay that catches taps on the switch while notifications are off
                    if (!areNotificationsEnabled && isMarketingEnabled) {
                        // The Box draws this child after the switch and sizes it to the switch
                        // with matchParentSize, so taps on the disabled switch land here and send
                        // MarketingToggled(true), the switch's current value.
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .clickable {
                                    onEvent(NotificationEvent.MarketingToggled(true))
                                }
                                .background(Color.Transparent)
                        )
                    }
                }
            }
        }
        // The small spacer separates the switch row from the explanatory text under it.
        HeightSpacer(Dimens.small)
        Text(
            text = stringResource(R.string.stay_in_the_know_info),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
