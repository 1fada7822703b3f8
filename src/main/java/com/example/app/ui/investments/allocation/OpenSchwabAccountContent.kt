/*
 * Shows a bottom sheet that describes a brokerage account option: a header, three
 * question-and-answer sections, an open-account button, a learn-more link and HTML fee details
 * read from the view state. None of the composables keep their own state. Every tap or dismissal
 * is sent up as an AllocationModels.Event through the caller's callback. The leaving-portal dialog
 * appears only while state.showOpenSchwabAccountDialog is true, so the caller's event handling
 * decides when it opens and closes.
 */
package com.example.app.ui.investments.allocation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.core.text.HtmlCompat

import ixvora.n739h8.nZDmA2.ui.agreement.viewmodel.toAnnotatedString
import app.ui.components.ActionLabel
import app.ui.components.AlertDialogHost
import app.ui.components.ConfirmDialogData
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.ReplenishSheet
import app.ui.components.WidthSpacer
import app.ui.theme.Dimens
import app.ui.theme.tyrianFontFamily

import ixvora.n739h8.nZDmA2.R
import ui.investments.AllocationModels

import support.strings.decodeString

@Composable
fun OpenSchwabAccountContent(
    state: AllocationModels.ViewState,
    onEventSent: (AllocationModels.Event) -> Unit,
) {
    // ReplenishSheet takes the sheet content first and the dismiss action second, so closing the
    // sheet sends only Dismiss and changes nothing here.
    ReplenishSheet({
        // Padding is applied after verticalScroll, so it sits inside the scrollable area and
        // scrolls with the text.
        Column(
            modifier = Modifier.fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(Dimens.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BrokerageHeader()
            AccountInfo(state, onEventSent)
        }
    }, {
        onEventSent(AllocationModels.Event.Dismiss)
    })

    // The dialog is drawn beside the sheet, not inside its content. Continue and Cancel only send
    // events, so the dialog stays until the caller clears the flag.
    if (state.showOpenSchwabAccountDialog) {
        LeavingPortalDialog(onEventSent)
    }
}

@Composable
private fun LeavingPortalDialog(
    onEvent: (AllocationModels.Event) -> Unit,
) {
    // leaving_hqy_portal_info is the format pattern, and the three info strings fill its
    // placeholders in order. String.format ignores extra arguments but throws if the pattern asks
    // for more than three.
    AlertDialogHost(data = ConfirmDialogData(
        title = stringResource(R.string.you_are_about_to_leave_hqy_portal),
        message = String.format(
            stringResource(R.string.leaving_hqy_portal_info),
            stringResource(R.string.leaving_hqy_portal_info_1),
            stringResource(R.string.leaving_hqy_portal_info_2),
            stringResource(R.string.leaving_hqy_portal_info_3)
        ),
        confirmButtonText = stringResource(R.string.continue_),
        dismissButtonText = stringResource(R.string.cancel),
        onConfirm = { onEvent(AllocationModels.Event.Continue) },
        onDismiss = { onEvent(AllocationModels.Event.Cancel) }))
}

@Composable
private fun BrokerageHeader() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The decoded string is drawn with tyrianFontFamily at the Dimens.iconStandard size. A
        // Dimens.line spacer separates it from the title.
        Text(
            text = "YNTW".decodeString(),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = Dimens.iconStandard,
            fontFamily = tyrianFontFamily
        )
        WidthSpacer(Dimens.line)
        Text(
            text = stringResource(R.string.schwab_health_savings_brokerage_account),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineSmall
        )
    }
    HeightSpacer(Dimens.standard)
}

/**
 * Draws the title in the secondary color, then each answer line followed by an xxSmall gap, then a
 * medium gap that ends the section. An empty list still leaves the title and both spacers.
 */
@Composable
private fun InfoSection(
    title: String,
    answers: List<String>,
) {
    Text(
        text = title,
        color = MaterialTheme.colorScheme.secondary,
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.titleSmall
    )
    HeightSpacer(Dimens.xxSmall)
    answers.forEach {
        Text(
            text = it,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleSmall
        )
        HeightSpacer(Dimens.xxSmall)
    }
    HeightSpacer(Dimens.medium)
}

/**
 * Emits its children straight into the caller's Column, so the order of these calls is the order
 * on screen.
 */
@Composable
private fun AccountInfo(
    state: AllocationModels.ViewState, onEvent: (AllocationModels.Event) -> Unit
) {

    Text(
        text = stringResource(R.string.you_can_access_expanded_hsa_options),
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.titleMedium
    )

    HeightSpacer(Dimens.standard)

    InfoSection(
        title = stringResource(R.string.what_is_it),
        answers = listOf(stringResource(R.string.what_is_it_answer))
    )

    InfoSection(
        title = stringResource(R.string.who_is_it_for),
        answers = listOf(stringResource(R.string.who_is_it_for_answer))
    )

    // The three answers become three separate lines in this order.
    InfoSection(
        title = stringResource(R.string.how_does_it_work), answers = listOf(
            stringResource(R.string.how_does_it_work_answer_1),
            stringResource(R.string.how_does_it_work_answer_2),
            stringResource(R.string.how_does_it_work_answer_3)
        )
    )

    // The button only sends OpenAccount. Any dialog or navigation that follows comes from the
    // caller's handling of that event.
    LabeledButton(
        text = stringResource(R.string.open_an_account),
        onClick = { onEvent(AllocationModels.Event.OpenAccount) },
    )

    HeightSpacer(Dimens.large)

    ActionLabel(
        text = stringResource(R.string.learn_more_about_brokerage_accounts),
        prefix = "YNTV".decodeString(),
        onClick = { onEvent(AllocationModels.Event.LearnMore) },
    )

    HeightSpacer(Dimens.large)

    // brokerageFeeDetails is parsed again on every recomposition. FROM_HTML_MODE_LEGACY puts two
    // line breaks between block elements, and toAnnotatedString turns the resulting spans into
    // Compose styles. An empty string gives empty text, but the spacer after it remains.
    val spanned = HtmlCompat.fromHtml(state.brokerageFeeDetails, HtmlCompat.FROM_HTML_MODE_LEGACY)
    val styledText = spanned.toAnnotatedString()
    Text(
        text = styledText,
        color = MaterialTheme.colorScheme.outline,
        style = MaterialTheme.typography.bodySmall
    )

    HeightSpacer(Dimens.large)
}
