package app.ui.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R
import runtime.strings.StringDecoder

/** The app's change log (what's new): the releases' notes; back and the top bar's back send [Contract.Event.Clicked]. */
@Composable
fun ChangelogScreen(onEvent: (Contract.Event) -> Unit) {
    // System back and the top bar's back send the same event, so the host handles both exits in
    // one place.
    BackHandler { onEvent(Contract.Event.Clicked) }
    Column(modifier = Modifier.padding(Dimens.large).fillMaxSize()) {
        // The top bar is titled with the back label; the section header below gives the screen's
        // title.
        TopBar(title = stringResource(R.string.back), onBackClick = { onEvent(Contract.Event.Clicked) })
        SectionHeader(title = stringResource(R.string.app_change_log))
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            // This is the only, and so the last, section, so it passes false and no divider
            // follows it.
            VersionSection(
                StringDecoder.decode("YN702"),
                listOf(stringResource(R.string.version_7_1_7_bullet_1), stringResource(R.string.version_7_1_7_bullet_2)),
                false
            )
        }
    }
}
