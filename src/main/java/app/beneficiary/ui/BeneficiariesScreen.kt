/*
 * Renders the beneficiaries screen from a BeneficiaryState snapshot. It turns every user gesture
 * into a BeneficiaryAction passed to the single onEvent callback, so the screen keeps no state of
 * its own except the list's scroll position. ScreenContent chooses between a loading view, the
 * service-unavailable view and the normal layout. BeneficiariesList, AddButtons and InfoDialog
 * then build that layout from the same state and callback. BulletText lays out the dialog's lines,
 * and Preview drives ScreenContent with a fixed empty state and a no-op callback.
 */
package app.beneficiary.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.ui.components.ActionLabel
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.IconType
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.AppTheme.ThemedContent
import app.ui.theme.large
import app.ui.theme.small
import app.ui.theme.standard

import runtime.strings.StringDecoder

/**
 * The caller owns the State and decides what each action does; this function only reads the state
 * and forwards actions.
 */
@Composable
@Suppress("UnusedPrivateMember")
fun ScreenContent(
    state: State<BeneficiaryContract.BeneficiaryState>,
    onEvent: (BeneficiaryContract.BeneficiaryAction) -> Unit
) {
    // Reading state.value here subscribes the composable to the State, so each new
    // BeneficiaryState recomposes the whole screen.
    val uiState = state.value
    // The system back gesture and the top bar's back arrow send the same AddBeneficiary action, so
    // both routes reach one handler.
    BackHandler {
        onEvent(
            BeneficiaryContract.BeneficiaryAction.AddBeneficiary
        )
    }
    // While loading, only NavDialog is composed and the info dialog is skipped as well. A
    // shouldShowInfoDialog flag set during loading therefore shows its dialog once isLoading turns
    // false.
    if (uiState.isLoading) {
        NavDialog()
    } else {
        Column(
            modifier = Modifier.padding(large)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopBar(
                title = stringResource(R.string.profile),
                onBackClick = {
                    onEvent(BeneficiaryContract.BeneficiaryAction.AddBeneficiary)
                }
            )

            // When the service is unavailable, ServiceUnavailableScreen replaces the header, list
            // and add buttons, but the top bar above stays, so its back arrow still sends its
            // action.
            if (!uiState.isServiceUnavailable) {
                SectionHeader(
                    title = stringResource(R.string.account_beneficiaries),
                    showAction = true
                ) {
                    onEvent(BeneficiaryContract.BeneficiaryAction.RemoveBeneficiary)
                }

                // weight(1f) gives this column whatever height the top bar, header and buttons
                // leave. For example, with 800dp available and 350dp used by the rest, the list
                // gets 450dp and scrolls when its content is taller.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                ) {
                    BeneficiariesList(uiState, onEvent)
                }

                // The buttons sit outside the scrolling column, so they stay visible below the
                // list however long it grows.
                AddButtons(onEvent)
            } else {
                ServiceUnavailableScreen()
            }
        }

        // This check sits outside the isServiceUnavailable branch, so the dialog can appear over
        // either the normal layout or ServiceUnavailableScreen.
        if (uiState.shouldShowInfoDialog) {
            InfoDialog(
                onEvent
            )
        }
    }
}

@Composable
@Suppress("UnusedPrivateMember")
private fun BeneficiariesList(
    state: BeneficiaryContract.BeneficiaryState,
    onEvent: (BeneficiaryContract.BeneficiaryAction) -> Unit
) {
    // The banner is inside the scrolling column, so it scrolls away with the list instead of
    // staying pinned.
    if (state.shouldShowSuccessfulUpdateMessage) {
        Banner(
            iconType = IconType.SUCCESS,
            message = AnnotatedString(stringResource(R.string.beneficiaries_successfully_updated)),
            modifier = Modifier.padding(bottom = standard)
        )
    }

    // The hint is chosen from beneficiaries, but the rows come from beneficiariesUI. For example,
    // two beneficiaries with an empty beneficiariesUI show the edit-allocations label and no rows.
    if (state.beneficiaries.isEmpty()) {
        Text(
            text = stringResource(R.string.beneficiaries_add_beneficiaries_hint),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge
        )
    } else {
        // The label's postfix is produced by StringDecoder.decode, which runs on each
        // recomposition of this list.
        ActionLabel(
            text = stringResource(R.string.edit_allocations),
            // Decoded at runtime
            postfix = StringDecoder.decode("Y5gX")
        ) {
            onEvent(BeneficiaryContract.BeneficiaryAction.DismissInfoDialog)
        }
        HeightSpacer(large)
        // Each row receives its position along with its item. The spacer after every row, the last
        // one included, also separates the list from the add buttons.
        state.beneficiariesUI.forEachIndexed { index, beneficiary ->
            BeneficiaryRow(
                beneficiary = beneficiary,
                index = index,
                onEvent = onEvent
            )
            HeightSpacer(standard)
        }
    }
}

/**
 * Both buttons only forward their actions: add_beneficiary sends LoadBeneficiaries and
 * add_trust_or_estate sends SaveBeneficiaries.
 */
@Composable
private fun AddButtons(
    onEvent: (BeneficiaryContract.BeneficiaryAction) -> Unit
) {
    HeightSpacer(standard)
    IconOutlinedButton(
        text = stringResource(R.string.add_beneficiary)
    ) {
        onEvent(BeneficiaryContract.BeneficiaryAction.LoadBeneficiaries)
    }
    HeightSpacer(standard)
    IconOutlinedButton(
        text = stringResource(R.string.add_trust_or_estate)
    ) {
        onEvent(BeneficiaryContract.BeneficiaryAction.SaveBeneficiaries)
    }
    // The trailing large spacer keeps the last button clear of the bottom of the padded column.
    HeightSpacer(large)
}

/**
 * The dialog only emits events; whether it shows is decided by shouldShowInfoDialog in
 * ScreenContent.
 */
@Composable
@Suppress("UnusedPrivateMember")
private fun InfoDialog(
    onEvent: (BeneficiaryContract.BeneficiaryAction) -> Unit
) {
    // Tapping outside or pressing back, tapping Cancel and tapping OK all send the same event.
    AlertDialog(
        onDismissRequest = {
            onEvent(BeneficiaryContract.BeneficiaryAction.RefreshBeneficiaries)
        },
        confirmButton = {
            TextButton(
                onClick = {
                    onEvent(BeneficiaryContract.BeneficiaryAction.RefreshBeneficiaries)
                }
            ) {
                Text(text = stringResource(R.string.ok))
            }
        },
        dismissButton = {
            TextButton(
                onClick = {
                    onEvent(BeneficiaryContract.BeneficiaryAction.RefreshBeneficiaries)
                }
            ) {
                Text(
                    text = stringResource(
                        R.string.cancel
                    )
                )
            }
        },
        title = {
            Text(text = stringResource(R.string.account_beneficiaries))
        },
        text = {
            Column {
                // The introductory line has no bullet, and the four points after it are bulleted.
                BulletText(stringResource(R.string.beneficiaries_informational_text), false)
                BulletText(stringResource(R.string.beneficiaries_bullet_point_text1), true)
                BulletText(stringResource(R.string.beneficiaries_bullet_point_text2), true)
                BulletText(stringResource(R.string.beneficiaries_bullet_point_text3), true)
                BulletText(stringResource(R.string.beneficiaries_bullet_point_text4), true)
            }
        },
        containerColor = MaterialTheme.colorScheme.surfaceVariant
    )
}

// Text line, optionally preceded by a bullet mark
@Composable
@Suppress("UnusedPrivateMember")
private fun BulletText(
    text: String,
    showBullet: Boolean
) {
    // Because the bullet and the text are separate children of a Row, wrapped lines of the text
    // stay indented past the bullet. Top alignment keeps the bullet level with the first line.
    Row(
        modifier = Modifier.padding(bottom = small),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (showBullet) {
            Text(
                text = stringResource(R.string.beneficiaries_bullet_point),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * The state has empty lists and both flags off, so the preview shows the top bar, header,
 * empty-list hint and both add buttons, with no banner or dialog.
 */
@Preview(showBackground = true)
@Composable
@Suppress("UnusedPrivateMember")
fun Preview() {
    ThemedContent {
        Scaffold { _ ->
            ScreenContent(
                state = mutableStateOf(
                    BeneficiaryContract.BeneficiaryState(
                        isLoading = false,
                        isServiceUnavailable = false,
                        beneficiaries = listOf(), beneficiariesUI = listOf(),
                        shouldShowInfoDialog = false, shouldShowSuccessfulUpdateMessage = false
                    )
                ),
                onEvent = {}
            )
        }
    }
}
