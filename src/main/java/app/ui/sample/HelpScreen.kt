/*
 * Draws the member support screen from a State<MemberSupportState> and turns every tap into a
 * SupportEvent passed to the caller's onEvent; no composable here changes the state itself.
 * helpScreen reads the state once per composition. While loading it shows NavDialog; otherwise it
 * shows a top bar, a header and the scrollable helpContent, which stacks the menu rows, the chat
 * section and the contact section. The contact sheet is drawn on top whenever showContactUsSheet
 * is set. A lifecycle observer starts or stops TokenRefreshService on pause and resume, based on
 * the shared MainApplication.isIntercomChatOpen flag.
 */
package app.ui.sample

import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Badge
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

import ixvora.n739h8.nZDmA2.R
import app.core.MainApplication
import app.main.TokenRefreshService
import app.ui.components.ActionLabel
import app.ui.components.HeightSpacer
import app.ui.components.IconButton
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.components.WidthSpacer
import app.ui.components.showReplenishSheet
import app.ui.sample.MemberSupportUi.MemberSupportState
import app.ui.sample.MemberSupportUi.SupportEvent
import app.ui.theme.AppTheme.ThemedContent
import app.ui.theme.buttonHeight
import app.ui.theme.large
import app.ui.theme.mediumLarge
import app.ui.theme.small
import app.ui.theme.standard
import app.ui.theme.tyrianFontFamily
import app.ui.theme.xLarge
import app.ui.theme.xxLarge
import app.ui.theme.xxSmall

import runtime.strings.StringDecoder

/**
 * Preview only: it uses a default MemberSupportState and wraps it in mutableStateOf because
 * helpScreen takes a State. The no-op onEvent means taps do nothing here.
 */
@Preview
@Composable
fun helpScreenPreview() {
    ThemedContent {
        val state = MemberSupportState()

        helpScreen(state = mutableStateOf(state), onEvent = {})
    }
}

@Composable
private fun observeIntercomLifecycle() {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // The effect is keyed on the lifecycle owner. If the owner changes, the old observer is
    // removed through onDispose before a new one is added, so only one observer is attached at a
    // time. It is also detached when the screen leaves composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            handleIntercomEvent(context, event)
        }

        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

// Runs the service while the Intercom chat covers this screen and stops it on return.
private fun handleIntercomEvent(
    context: Context,
    event: Lifecycle.Event,
) {
    // The flag is cleared only on resume, so a pause followed by a resume uses it exactly once.
    // For example, with the flag set, ON_PAUSE starts the service and the next ON_RESUME stops it
    // and resets the flag. Later pauses then start nothing until other code sets the flag again.
    // With the flag unset, both events are ignored.
    when (event) {
        Lifecycle.Event.ON_RESUME -> {
            if (MainApplication.isIntercomChatOpen) {
                context.stopService(Intent(context, TokenRefreshService::class.java))
                MainApplication.isIntercomChatOpen = false
            }
        }

        Lifecycle.Event.ON_PAUSE -> {
            if (MainApplication.isIntercomChatOpen) {
                context.startService(Intent(context, TokenRefreshService::class.java))
            }
        }

        else -> Unit
    }
}

@Composable
private fun contactUsSection(onEvent: (SupportEvent) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The trailing lambda is the label's click handler. Any change in what is shown, such as
        // the sheet, depends on how the state holder handles ContactUsClicked.
        ActionLabel(
            text = stringResource(R.string.contact_us),
        ) {
            onEvent(SupportEvent.ContactUsClicked)
        }
        HeightSpacer(mediumLarge)
        Text(
            text = stringResource(R.string.call_our_team),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

@Composable
private fun contactUsSheet(
    state: MemberSupportState,
    onEventSent: (SupportEvent) -> Unit,
) {
    // Dismissing the sheet only sends ContactUsSheetDismissed. It stays visible as long as the
    // caller keeps showContactUsSheet set.
    showReplenishSheet(
        content = {
            Column(
                modifier = Modifier.padding(
                    horizontal = large
                ),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.call_us_at),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.titleMedium
                )
                HeightSpacer(small)
                // The number comes straight from the state. Tapping it only sends an event; any
                // dialing is left to the event handler.
                Text(
                    text = state.memberServicesNumber,
                    modifier = Modifier.clickable { onEventSent(SupportEvent.MemberServicesNumberClicked) },
                    color = MaterialTheme.colorScheme.tertiary,
                    style = MaterialTheme.typography.titleLarge
                )
                HeightSpacer(large)
                // This is the same chat section as in the main list, but showAvailable adds the
                // extra availability line only inside this sheet.
                chatWithUsSection(onEvent = onEventSent, showAvailable = true)
                HeightSpacer(40.dp)
                Text(
                    text = stringResource(R.string.mailing_address),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.titleMedium
                )
                HeightSpacer(xxSmall)
                Text(
                    text = stringResource(R.string.mailing_address_1),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyLarge
                )
                HeightSpacer(xxSmall)
                Text(
                    text = stringResource(R.string.mailing_address_2),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        },
        onDismissRequest = {
            onEventSent(SupportEvent.ContactUsSheetDismissed)
        },
        true
    )
}

@Composable
private fun helpContent(
    state: MemberSupportState,
    onEvent: (SupportEvent) -> Unit,
) {
    // rememberScrollState keeps the scroll position across recompositions, so a state update such
    // as a new message count does not jump the list back to the top.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.how_can_we_help),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium,
        )
        // Arguments are positional. The string resource fills description and the decoded string
        // fills title, which the row draws first in tyrianFontFamily.
        helpMenuItem(
            stringResource(R.string.find_articles),
            StringDecoder.decode("YMut"),
            onClick = { onEvent(SupportEvent.FindArticlesClicked) }
        )
        // Each helpMenuItem already adds HeightSpacer(standard) above itself, so the gap between
        // groups is xLarge plus standard, while rows inside a group are separated by standard
        // only.
        HeightSpacer(xLarge)
        // takeIf turns a count of 0 into null, which hides the badge. Any other value, such as 3,
        // is shown.
        helpMenuItem(
            stringResource(R.string.message_center),
            StringDecoder.decode("YMu0Z"),
            onClick = { onEvent(SupportEvent.MessageCenterClicked) },
            badgeCount = state.messageCount.takeIf { it != 0 }
        )
        helpMenuItem(
            stringResource(R.string.profile_screen_about_us),
            StringDecoder.decode("YMu00"),
            onClick = { onEvent(SupportEvent.AboutUsClicked) }
        )
        helpMenuItem(
            stringResource(R.string.app_change_log),
            StringDecoder.decode("YMu0Y"),
            onClick = { onEvent(SupportEvent.ChangeLogClicked) }
        )
        HeightSpacer(xLarge)
        helpMenuItem(
            stringResource(R.string.fill_out_a_form),
            StringDecoder.decode("YMu0o"),
            onClick = { onEvent(SupportEvent.FillOutFormClicked) }
        )
        helpMenuItem(
            stringResource(R.string.send_feedback),
            StringDecoder.decode("YMu06"),
            onClick = { onEvent(SupportEvent.SendFeedbackClicked) }
        )
        HeightSpacer(xxLarge)
        chatWithUsSection(onEvent = onEvent)
        HeightSpacer(xxLarge)
        contactUsSection(onEvent)
    }
}

@Composable
private fun helpMenuItem(
    description: String,
    title: String,
    onClick: () -> Unit,
    badgeCount: Int? = null,
) {
    // The spacer sits above the row and outside the clickable area, so the gap itself does not
    // respond to taps.
    HeightSpacer(standard)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WidthSpacer(standard)
        // The title text is drawn before the description, after a leading standard-width gap.
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontFamily = tyrianFontFamily,
            style = MaterialTheme.typography.headlineSmall
        )
        WidthSpacer(standard)
        Text(
            text = description,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )

        if (badgeCount != null) {
            // The weighted spacer takes up all leftover width, pushing the badge to the row's end.
            // It exists only when a badge is shown.
            Spacer(modifier = Modifier.weight(1f))
            val defaultBadgeModifier = Modifier
                .padding(top = xxSmall, end = standard)
                .height(large)
            Badge(
                modifier = if (badgeCount <= 9) {
                    defaultBadgeModifier.width(large)
                } else {
                    defaultBadgeModifier
                },
                containerColor = colorResource(R.color.message_count_badge_color)
            ) {
                Text(
                    text = badgeCount.toString(),
                    color = MaterialTheme.colorScheme.background,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

@Composable
private fun chatWithUsSection(
    onEvent: (SupportEvent) -> Unit,
    showAvailable: Boolean = false,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconButton(
            modifier = Modifier
                .height(buttonHeight)
                .width(160.dp),
            icon = StringDecoder.decode("YMu0V"),
            buttonLabel = stringResource(R.string.chat_with_us),
            onClick = { onEvent(SupportEvent.ChatWithUsClicked) }
        )
        HeightSpacer(small)
        Text(
            text = stringResource(R.string.chat_with_our_team),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge,
        )
        // False by default. Only the contact sheet passes true.
        if (showAvailable) {
            HeightSpacer(small)
            Text(
                text = stringResource(R.string.available_24_7),
                color = MaterialTheme.colorScheme.outline,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}

@Composable
fun helpScreen(
    state: State<MemberSupportState>,
    onEvent: (SupportEvent) -> Unit,
) {
    // Reading value inside the composable subscribes this screen to the state, so any change to it
    // recomposes the whole screen. The local name shadows the parameter.
    val state = state.value
    // The system back gesture sends the same BackClicked event as the top bar. Navigation is left
    // to whoever handles onEvent.
    BackHandler {
        onEvent(SupportEvent.BackClicked)
    }
    // Only the main content is swapped for NavDialog. The sheet check and the lifecycle observer
    // below run whether or not the screen is loading.
    if (state.isLoading) {
        NavDialog()
    } else {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(large),
            horizontalAlignment = Alignment.Start
        ) {
            TopBar(title = stringResource(R.string.back)) {
                onEvent(SupportEvent.BackClicked)
            }
            SectionHeader(
                title = stringResource(R.string.support),
            )
            helpContent(state, onEvent)
        }
    }
    // Placed after the main branch so the sheet is drawn over the content and can appear even
    // during loading.
    if (state.showContactUsSheet) contactUsSheet(state, onEvent)
    // This is called on every recomposition, but the DisposableEffect inside re-registers only
    // when the lifecycle owner changes.
    observeIntercomLifecycle()
}
