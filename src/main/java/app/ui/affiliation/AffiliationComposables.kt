/*
 * Defines three composable lambdas for the advisor affiliation step: a scrollable explanation of
 * why affiliation is asked, a prompt that renders AffiliationContent from a fixed state, and a
 * full-size surface around that prompt. The surface reuses the prompt lambda as its content, so
 * both show the same state. The prompt builds its state once per composition with every enable
 * flag false, and it discards events, so input never changes what is shown.
 */
package app.ui.affiliation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import ui.advisor.model.AdvisorOnboardingStep
import ui.advisor.model.AffiliationChoice
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

object AffiliationComposables {

    /**
     * The outer column fills the width and scrolls vertically, so long text stays reachable on
     * short screens. The inner column groups the heading, the body and the trailing gap.
     */
    internal val AffiliationInfoComposable: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .padding(horizontal = Dimens.standard)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
        ) {
            Column {
                Text(
                    text = stringResource(R.string.advisor_why_ask_about_affiliation),
                    modifier = Modifier.padding(vertical = Dimens.large),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineSmall,
                )
                Text(
                    text = stringResource(R.string.advisor_knowing_you_are_affiliated),
                    modifier = Modifier.padding(vertical = Dimens.small),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge,
                )
                // The extra-large gap keeps the last line of body text from ending flush at the
                // bottom of the scroll area.
                HeightSpacer(Dimens.xxLarge)
            }
        }
    }

    internal val AffiliationPromptComposable: @Composable () -> Unit = {
        val state = remember {
            BottomNavContract.AgencyScreenState(
                screenLoading = false,
                onboardingStep = AdvisorOnboardingStep.CompletedStep,
                chooseAffiliationEnabled = false,
                agencyChoice = AffiliationChoice.NO,
                pickAgencyEnabled = false,
                agencyInput = StringDecoder.decode("YMFO"),
                nextEnabled = false,
            )
        }
        AffiliationContent(uiState = state, onEvent = {})
    }

    /**
     * The prompt lambda itself is the Surface content, so the theme background is painted behind
     * the same fixed prompt.
     */
    internal val AffiliationSurfaceComposable: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = AffiliationPromptComposable
        )
    }
}
