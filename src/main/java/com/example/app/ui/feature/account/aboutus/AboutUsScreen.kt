/*
 * Renders a static about-us page: a top bar whose title depends on a flag in the screen state, a
 * section header, and three paragraphs taken from string resources. The system back gesture and
 * the top bar's back button both send the same Proceed event to the caller's handler, so the
 * screen performs no navigation itself. A private helper gives each paragraph the same color,
 * style and trailing gap. A preview shows the screen inside the app theme with a fixed state.
 */
package com.example.app.ui.feature.account.aboutus

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

@Composable
fun AboutUsScreen(
    state: State<AboutUsContract.ScreenState>,
    onEvent: (AboutUsContract.Event) -> Unit,
) {
    // Catches system back so it raises the same Proceed event as the top bar's back button,
    // instead of the default back handling.
    BackHandler { onEvent(AboutUsContract.Event.Proceed) }
    Column(
        modifier = Modifier
            .padding(Dimens.large)
            .fillMaxSize()
    ) {
        TopBar(
            title = if (state.value.isPreviousScreenSupportScreen) {
                stringResource(id = R.string.back)
            } else stringResource(id = R.string.profile),
            onBackClick = { onEvent(AboutUsContract.Event.Proceed) },
        )
        SectionHeader(title = stringResource(id = R.string.profile_screen_about_us))
        // Only the paragraphs scroll; the top bar and section header stay fixed above them.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            ParagraphText(text = stringResource(id = R.string.about_us_paragraph_1))
            ParagraphText(text = stringResource(id = R.string.about_us_paragraph_2))
            ParagraphText(text = stringResource(id = R.string.about_us_paragraph_3))
        }
    }
}

@Composable
private fun ParagraphText(text: String) {
    Text(
        text = text,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyLarge,
    )
    // The spacer follows every paragraph, the last one included, so the scrolling text also ends
    // with a gap.
    HeightSpacer(height = Dimens.standard)
}

@Preview
@Composable
fun AboutUsPreview() {
    AppTheme.ThemedContent {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            // remember keeps permissionState across preview recompositions, and the true flag
            // renders the back title.
            val permissionState = remember {
                mutableStateOf(AboutUsContract.ScreenState(isPreviousScreenSupportScreen = true))
            }
            AboutUsScreen(state = permissionState, onEvent = {})
        }
    }
}
