/*
 * Renders the disclaimer screen from a single DisclaimerState snapshot and reports every user
 * action to the caller as a DisclaimerEvent, so it keeps no state of its own. DisclaimerScreen
 * builds the scaffold and hands the state and callback down to DisclaimerContent, ScanHeader and
 * DisclaimerFooter. The wasDisclaimerPreviouslyAgreed flag picks between two modes. The first-time
 * agreement mode shows an info banner and the agreement footer. The previously-agreed mode shows
 * different titles, an extra heading and no footer. Ticking the checkbox and pressing continue
 * only emit events, so the screen changes only when the caller supplies a new state.
 */
package app.ui.disclaimer

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import app.ui.components.Banner
import app.ui.components.CheckboxRow
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.disclaimer.DisclaimerContract.DisclaimerEvent
import app.ui.disclaimer.DisclaimerContract.DisclaimerState
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

@Composable
fun DisclaimerScreen(
    state: State<DisclaimerState>,
    onEvent: (DisclaimerEvent) -> Unit
) {
    // Read once per recomposition so the top bar and all content draw from the same snapshot.
    val disclaimerState = state.value

    // Routes the system back gesture to the same CloseEvent as the top bar's back button, so both
    // ways out are handled by the caller.
    BackHandler {
        onEvent(DisclaimerEvent.CloseEvent)
    }
    Scaffold(
        topBar = {
            Column(
                modifier = Modifier
                    .padding(start = Dimens.large, top = Dimens.large, end = Dimens.large)
                    .fillMaxWidth()
                    .height(Dimens.xxxLarge),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The label depends on the mode: R.string.profile once the disclaimer has been
                // agreed before, R.string.back on first-time agreement.
                TopBar(
                    title = stringResource(if (disclaimerState.wasDisclaimerPreviouslyAgreed) R.string.profile else R.string.back),
                    onBackClick = { onEvent(DisclaimerEvent.CloseEvent) },
                )
            }
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier.padding(top = Dimens.xxxLarge),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DisclaimerContent(
                    disclaimerState,
                    onEvent
                )
            }
        }
    )
}

/**
 * Starts with the terms already agreed, so the checkbox draws as checked and the continue button
 * as enabled whenever the footer appears. The empty event lambda makes every interaction a no-op
 * here.
 */
@Preview(widthDp = 412, heightDp = 732)
@Composable
fun DisclaimerScreenPreview() {
    AppTheme.ThemedContent {
        DisclaimerScreen(
            state = remember { mutableStateOf(DisclaimerState(isTermsAndConditionsAgreed = true)) }
        ) {}
    }
}

@Composable
internal fun ScanHeader(di: DisclaimerState) {
    // Like the top bar title, the section title switches on wasDisclaimerPreviouslyAgreed.
    SectionHeader(title = stringResource(if (di.wasDisclaimerPreviouslyAgreed) R.string.barcode_disclaimer else R.string.scan_barcode))
    // The banner needs both flags false. On a first visit with the box unticked it shows. Ticking
    // the box sets isTermsAndConditionsAgreed, which hides it on the next state.
    if (!di.isTermsAndConditionsAgreed && !di.wasDisclaimerPreviouslyAgreed) {
        Banner(
            IconType.INFO,
            message = AnnotatedString(stringResource(R.string.barcode_scanner_usage_info)),
            modifier = Modifier.padding(bottom = Dimens.standard)
        )
        HeightSpacer(Dimens.standard)
    }
    // The extra heading appears only in the previously-agreed mode, the opposite condition to the
    // footer's.
    if (di.wasDisclaimerPreviouslyAgreed) {
        Text(
            text = stringResource(R.string.sigis),
            style = MaterialTheme.typography.titleLarge
        )
        HeightSpacer(Dimens.standard)
    }
}

@Composable
internal fun CopyrightSection() {
    TitleText(text = stringResource(R.string.copyright_notice_and_disclaimer))
    HeightSpacer(Dimens.small)
    Text(
        text = stringResource(R.string.copyright_notice_and_disclaimer_body),
        style = MaterialTheme.typography.bodyMedium
    )
}

@Composable
internal fun DisclaimerContent(di: DisclaimerState, onEvent: (DisclaimerEvent) -> Unit) {
    // BottomCenter alignment draws the footer over the bottom edge of the list rather than below
    // it.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.BottomCenter) {
        LazyColumn(
            modifier = Modifier.padding(
                top = Dimens.standard,
                start = Dimens.large,
                end = Dimens.large
            )
        ) {
            item {
                ScanHeader(di)
                CopyrightSection()
            }
        }
        // The agreement footer is only shown until the disclaimer has been accepted once
        if (!di.wasDisclaimerPreviouslyAgreed) {
            DisclaimerFooter(di, onEvent)
        }
    }
}

@Composable
private fun DisclaimerFooter(di: DisclaimerState, onEvent: (DisclaimerEvent) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RectangleShape,
            elevation = CardDefaults.cardElevation(defaultElevation = Dimens.small)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Dimens.standard, start = Dimens.large, end = Dimens.large),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The event carries the negation of the current flag, so false sends
                    // SetAgreedEvent(true). The box only appears changed once the caller sends
                    // back the updated state.
                    CheckboxRow(
                        text = stringResource(R.string.scan_barcode_terms_and_conditions_footer_note),
                        checked = di.isTermsAndConditionsAgreed,
                        onCheckedChange = {
                            onEvent(
                                DisclaimerEvent.SetAgreedEvent(
                                    !di.isTermsAndConditionsAgreed
                                )
                            )
                        }
                    )
                }
                HeightSpacer(Dimens.standard)
                // Enabled only while the terms are agreed. Pressing it emits SaveAgreedEvent and
                // leaves saving the agreement to the caller.
                LabeledButton(
                    text = stringResource(R.string.continue_),
                    enabled = di.isTermsAndConditionsAgreed,
                    onClick = { onEvent(DisclaimerEvent.SaveAgreedEvent) }
                )

                HeightSpacer(Dimens.mediumSmall)
            }
        }
    }
}

@Composable
internal fun TitleText(text: String) {
    Text(text = text, style = MaterialTheme.typography.titleMedium)
}
