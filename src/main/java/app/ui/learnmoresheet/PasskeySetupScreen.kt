/*
 * Draws a passkey setup screen from a ViewState and turns each user action into an Event passed to
 * the caller's onEvent handler. The screen never changes state itself. It reads the state once per
 * recomposition and lets the caller update it in response to events. PasskeySetupScreen lays out a
 * top bar and a scrolling column built from private helpers. It then shows the OIDC info dialog
 * and the learn-more sheet according to flags in the current state.
 */
package app.ui.learnmoresheet

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.ui.components.ActionLabel
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.PrivacyTermsRow
import app.ui.components.TopBar
import com.app.auth.ui.components.showOidcInfo
import app.ui.components.showReplenishSheet
import app.ui.learnmoresheet.IdentityJourneyContract.Event
import app.ui.learnmoresheet.IdentityJourneyContract.ViewState
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent
import runtime.strings.StringDecoder

@Composable
fun PasskeySetupScreen(
    state: State<ViewState>,
    onEvent: (Event) -> Unit
) {
    // Back handling is always enabled. System back sends the same event as the top bar's back
    // click, so both routes behave alike.
    BackHandler(true) {
        onEvent(Event.ToggleFlagOn)
    }

    // Reading state.value inside the composable makes it recompose whenever the caller replaces
    // the ViewState.
    val uiState = state.value
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            modifier = Modifier.align(Alignment.Start),
            title = stringResource(R.string.login),
            onBackClick = { onEvent(Event.ToggleFlagOn) }
        )

        // The inner column scrolls, so the stacked content, button and links stay reachable on
        // short screens.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Static content with no state, so it is identical for every ViewState.
            PasskeySetupContent()

            // The primary action only emits PasskeyEducationContinue. What follows is decided by
            // whoever handles the event.
            LabeledButton(
                Modifier.padding(top = Dimens.xxLarge),
                stringResource(R.string.setup_passkey_button),
                onClick = { onEvent(Event.PasskeyEducationContinue) },
            )

            HeightSpacer(Dimens.standard)
            // The click only emits SpinnerOn. The sheet below appears only once the state's
            // showLearnMoreBottomSheet flag is true, not directly from this click.
            ActionLabel(
                stringResource(R.string.learn_more),
                textColor = MaterialTheme.colorScheme.tertiary,
                fontWeight = FontWeight.Medium,
                onClick = { onEvent(Event.SpinnerOn) }
            )

            Spacer(Modifier.weight(1.0f))
            // Terms and privacy clicks map to OpenDebugMenu and OtherEffectRequested respectively.
            PrivacyTermsRow(
                onTermsClick = { onEvent(Event.OpenDebugMenu) },
                onPrivacyClick = { onEvent(Event.OtherEffectRequested) }
            )
        }
    }

    // These values are read after the layout so the dialogs composed below are drawn over the
    // column.
    val loading = uiState.isLoading
    val oidcInfoDialogData = uiState.oidcInfoDialogData
    val showCancelPasskeySetupDialog = uiState.showCancelPasskeySetupDialog

    // Loading, dialog data and the cancel-passkey flag all go to showOidcInfo. Its confirm sends
    // ContinueRequested, its passkey confirm sends ToggleFlagOff and its passkey dismiss sends
    // ExitRequested.
    showOidcInfo(
        showLoading = loading,
        info = oidcInfoDialogData,
        onConfirm = { onEvent(Event.ContinueRequested) },
        showPasskeySetup = showCancelPasskeySetupDialog,
        onPasskeyConfirm = { onEvent(Event.ToggleFlagOff) },
        onPasskeyDismiss = { onEvent(Event.ExitRequested) },
    )

    //Show if user clicks on learn more
    if (uiState.showLearnMoreBottomSheet) {
        // Dismissing sends SpinnerOff. The sheet keeps being composed as long as the state flag
        // stays true.
        LearnMoreSheet {
            onEvent(Event.SpinnerOff)
        }
    }
}


/**
 * Centered bold headline with xxLarge top padding, used for the screen's main title.
 */
@Composable
private fun PasskeyTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = Dimens.xxLarge),
        color = MaterialTheme.colorScheme.onBackground,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.headlineLarge
    )
}

/**
 * The preview wraps a default ViewState in mutableStateOf to satisfy the State parameter and
 * ignores all events.
 */
@Preview
@Composable
fun PasskeySetupPreview() {
    ThemedContent {
        PasskeySetupScreen(
            state = mutableStateOf(ViewState()),
            onEvent = {}
        )
    }
}

/**
 * A check icon followed by text in one row. The caller's modifier sets spacing, so the last row
 * can pass a bare Modifier and leave no bottom gap.
 */
@Composable
private fun CheckedFeatureRow(
    text: String,
    modifier: Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is Dimens.standard square with the same end padding, which spaces it from the
        // text by its own size.
        Icon(
            painter = painterResource(R.drawable.check_icon),
            contentDescription = stringResource(R.string.passkey),
            modifier = Modifier
                .padding(end = Dimens.standard)
                .size(Dimens.standard)
        )
        Text(
            text = text,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * Passkey icon sized Dimens.xxLarge and tinted onSurface so it follows the theme's surface
 * contrast.
 */
@Composable
fun PasskeyIcon() {
    Icon(
        painter = painterResource(R.drawable.passkey_icon),
        contentDescription = stringResource(R.string.passkey),
        modifier = Modifier
            .padding(top = Dimens.standard)
            .size(Dimens.xxLarge),
        tint = MaterialTheme.colorScheme.onSurface
    )
}

/**
 * A bullet in one column and a bold title above a description in the next, with the two columns
 * aligned at the top.
 */
@Composable
private fun PasskeyInfoItem(
    title: String,
    description: String
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The runtime-decoded string is placed on both sides of the bullet character.
        val bulletText = StringDecoder.decode("Y560N")
        val text = buildAnnotatedString {
            // TextIndent restLine indents every line after the first by Dimens.restLine, so
            // wrapped bullet text lines up past the first line.
            withStyle(style = ParagraphStyle(textIndent = TextIndent(restLine = Dimens.restLine))) {
                append(bulletText)
                append('\u2022')
                append(bulletText)
            }
        }

        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge
        )

        // The trailing HeightSpacer adds space after each item, so consecutive items need no extra
        // padding from the caller.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge
            )
            HeightSpacer(Dimens.small)
            Text(
                text = description,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge
            )
            HeightSpacer(Dimens.standard)
        }
    }
}

/**
 * Stacks the icon, the title, three checked rows and two centered body paragraphs in a full-width
 * column.
 */
@Composable
private fun PasskeySetupContent() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PasskeyIcon()

        PasskeyTitle(
            text = stringResource(R.string.setup_passkey_title)
        )

        HeightSpacer(Dimens.large)

        // The start-aligned inner column keeps the check icons in a straight line, even though the
        // outer column centers its children.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CheckedFeatureRow(
                stringResource(R.string.setup_passkey_description_1),
                Modifier.padding(bottom = Dimens.standard)
            )
            CheckedFeatureRow(
                stringResource(R.string.setup_passkey_description_2),
                Modifier.padding(bottom = Dimens.standard)
            )
            // The third row gets no bottom padding because the paragraph below supplies its own
            // top padding.
            CheckedFeatureRow(
                stringResource(R.string.setup_passkey_description_3),
                Modifier
            )
        }

        // titleLarge for the first paragraph and bodyLarge for the second set the two paragraphs
        // apart.
        Text(
            text = stringResource(R.string.setup_passkey_info_body_1),
            modifier = Modifier
                .padding(top = Dimens.xxLarge),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge,
        )

        Text(
            text = stringResource(R.string.setup_passkey_info_body_2),
            modifier = Modifier
                .padding(top = Dimens.large),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * Wraps a single full-width account-status text in the sheet composable and forwards its dismiss
 * request to onDismiss.
 */
@Composable
fun LearnMoreSheet(
    onDismiss: () -> Unit
) {
    showReplenishSheet(
        content = {
            Text(
                text = stringResource(R.string.account_status),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Dimens.large)
            )
        },
        onDismissRequest = { onDismiss() }
    )
}
