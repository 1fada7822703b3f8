/*
 * Renders an enrollment overview screen with Jetpack Compose and sends every user action upward as
 * an EnrollmentEvent through onEvent, so changes come back only through the observed state.
 * EnrollmentOverviewHost reads the State: while it is loading it shows NavDialog, otherwise it
 * draws EnrollmentOverviewContent. The content stacks a top bar, a scrollable body with
 * DetailSection and a footer, a continue card, and an exit dialog when the state asks for one.
 * buildContent picks the title, footer and sub items by comparing enrollmentTitle with the ADVISOR
 * type, and both the body and DetailSection call it.
 */
package app.ui.enrollment.overview

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import ixvora.n739h8.nZDmA2.R
import app.ui.components.NavDialog
import app.ui.components.MessageCard
import app.ui.components.TopBar
import app.ui.components.WidthSpacer
import app.ui.components.HeightSpacer
import enrollment.ui.dialogs.ExitEnrollmentDialog
import app.ui.theme.AppFonts
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

@Composable
fun TitledDetailRow(title: String, value: String) {
    // Centering vertically keeps the title and value aligned even though the title uses a larger
    // size and a different font.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.primary,
            fontSize = Dimens.iconStandard,
            fontFamily = AppFonts.tyrianFontFamily,
            style = MaterialTheme.typography.titleLarge
        )
        WidthSpacer(Dimens.small)
        Text(
            text = value,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge
        )
    }
}

@Composable
fun EnrollmentOverviewHost(
    state: State<EnrollmentContract.EnrollmentState>,
    onEvent: (EnrollmentContract.EnrollmentEvent) -> Unit
) {
    // With enabled set to false this handler does not take the system back press, so its lambda
    // does not run while that flag stays false.
    BackHandler(
        enabled = false
    ) {
        onEvent(EnrollmentContract.EnrollmentEvent.ContinueClicked)
    }

    // Reading state.value here subscribes the composable, so a change in isLoading recomposes and
    // switches between the dialog and the content.
    if (state.value.isLoading) {
        // Show loading state
        NavDialog()
    } else {
        EnrollmentOverviewContent(state.value, onEvent)
    }
}

// Builds the title, footer and sub items shown for the current enrollment type.
@Composable
private fun buildContent(di: EnrollmentContract.EnrollmentState): EnrollmentContract.InfoSection {
    // The advisor section is chosen only when the title equals the ADVISOR type's enrollment
    // value; any other title gets the fallback section with no sub items.
    return if(di.enrollmentTitle == EnrollmentType.ADVISOR.enrollment) {
        val title = stringResource(R.string.enrollment_overview_adviser_title)
        // format puts firstName into the resource's placeholder, so the heading depends on that
        // resource keeping a matching format specifier.
        val title_fmt = title.format(di.firstName)
        EnrollmentContract.InfoSection(
            title = title_fmt,
            footer = stringResource(R.string.enrollment_overview_adviser_footer),
            subItems = listOf(
                StringDecoder.decode("Y5fX") to stringResource(R.string.enrollment_overview_adviser_sub_title_1),
                StringDecoder.decode("Y5f1") to stringResource(R.string.enrollment_overview_adviser_sub_title_2),
                StringDecoder.decode("Y5f9") to stringResource(R.string.enrollment_overview_adviser_sub_title_3),

            )
        )
    } else {
        // An empty subItems list makes DetailSection draw only the title and no rows.
        EnrollmentContract.InfoSection(
            title = StringDecoder.decode("Y5ff"),
            footer = StringDecoder.decode("Y5ff"),
            subItems = emptyList()
        )
    }
}

@Composable
fun EnrollmentOverviewContent(
    di: EnrollmentContract.EnrollmentState,
    onEvent: (EnrollmentContract.EnrollmentEvent) -> Unit
) {

    // The body gets weight 1f and takes the leftover height, which keeps the continue card pinned
    // at the bottom while the body scrolls.
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // Header
        TopBar(
            modifier = Modifier.padding(Dimens.standard),
            title = di.enrollmentTitle,
            onBackClick = { onEvent(EnrollmentContract.EnrollmentEvent.ContinueClicked) },
            onExitClick = { onEvent(EnrollmentContract.EnrollmentEvent.ExitRequested) }
        )

        // Body
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = Dimens.standard)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Only the footer is read from this result, because DetailSection builds its own
            // section for the title and rows.
            val k = buildContent(di)
            // Detail Row :
            DetailSection(di)

            // Footer
            Column {
                // The spacers on both sides set the footer apart from the detail rows above and
                // the continue card below.
                HeightSpacer(Dimens.xLarge)

                Text(
                    text = k.footer,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )

                HeightSpacer(Dimens.xLarge)
            }
        }
        MessageCard(
            label = stringResource(R.string.continue_),
            enabled = true,
            onClick = { onEvent(EnrollmentContract.EnrollmentEvent.BackClicked) }
        )
        // The dialog stays visible while isExitDialogShown is true, and it closes only when an
        // event handler changes that flag in the state.
        if (di.isExitDialogShown) {
            ExitEnrollmentDialog(
                onConfirm = {
                    onEvent(EnrollmentContract.EnrollmentEvent.HelpClicked)
                },
                onDismiss = {
                    onEvent(EnrollmentContract.EnrollmentEvent.DismissExitDialog)
                }
            )
        }
    }
}

@Composable
fun DetailSection(
    di: EnrollmentContract.EnrollmentState
) {
    // This calls buildContent again from the same state, so the title and rows match the footer
    // drawn by the caller.
    val k = buildContent(di)

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Column {
            Text(
                text = k.title,
                modifier = Modifier.padding(vertical = Dimens.large),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineMedium
            )

            // Spacers go only between rows. For example, with three items lastIndex is 2, so
            // spacers follow indexes 0 and 1 but not 2.
            k.subItems.forEachIndexed { index, pair ->
                TitledDetailRow(pair.first, pair.second)
                if (index < k.subItems.lastIndex) {
                    HeightSpacer(Dimens.large)
                }
            }
        }


    }
}


@Composable
fun EnrollmentOverviewPreview() {
    // remember keeps the same MutableState across recompositions of the preview instead of
    // creating it again each time.
    val state = remember {
        mutableStateOf(
            EnrollmentContract.EnrollmentState(
                false,
                true,
                StringDecoder.decode("Y5fk"),
                StringDecoder.decode("Y5f8"),
                false
            )
        )
    }

    // The empty onEvent lambda ignores every event, so the preview stays on the state built above.
    EnrollmentOverviewHost(
        state = state,
        onEvent = {}
    )
}
