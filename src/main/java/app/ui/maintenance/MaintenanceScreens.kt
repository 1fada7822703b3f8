/*
 * Renders the server-maintenance screen inside the shared login layout. MaintenanceScreen builds
 * LoginContent with fixed debug-menu, sign-up and animation settings, and fills its about section
 * with the version and year from the splash state. MaintenanceContent supplies the body: a logo, a
 * bold title and three centered info paragraphs. The two about-section callbacks forward splash
 * events to the caller's handler.
 */
package app.ui.maintenance

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import ixvora.n739h8.nZDmA2.R
import app.ui.components.AboutInfo
import app.ui.components.AnimationSettings
import app.ui.components.DebugMenuState
import app.ui.components.HeightSpacer
import app.ui.components.LoginContent
import app.ui.components.Logo
import app.ui.components.SignUpSection
import app.ui.theme.Giant
import app.ui.theme.Large
import app.ui.theme.Medium
import app.ui.theme.Small
import app.ui.theme.Standard
import app.ui.theme.XxxLarge

@Composable
private fun MaintenanceContent() {
    // Every child is centered horizontally inside the Standard padding, so the logo and the
    // centered text share one axis.
    Column(
        modifier = Modifier.fillMaxWidth().padding(Standard),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HeightSpacer(Small)
        Logo()
        HeightSpacer(Large)
        // The title uses titleLarge and bold weight, while the three paragraphs below it use
        // titleMedium with medium, normal and medium weights.
        Text(
            text = stringResource(R.string.server_maintenance_title),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        HeightSpacer(Standard)
        Text(
            text = stringResource(R.string.server_maintenance_info_1),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
        HeightSpacer(Medium)
        Text(
            text = stringResource(R.string.server_maintenance_info_2),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
        HeightSpacer(Medium)
        Text(
            text = stringResource(R.string.server_maintenance_info_3),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
        // Two spacers in a row leave trailing space equal to Giant plus XxxLarge below the last
        // paragraph.
        HeightSpacer(Giant)
        HeightSpacer(XxxLarge)
    }
}

@Composable
fun MaintenanceScreen(
    state: State<SplashContract.SplashState>,
    eventHandler: (SplashContract.SplashEvent) -> Unit
) {
    // Reading state.value during composition subscribes this composable, so a new version name or
    // year triggers recomposition.
    val splashState = state.value
    // Back presses are consumed and ignored on this screen
    BackHandler {}
    // These settings objects take constant flags and empty callbacks, so nothing on this screen
    // reacts to their actions.
    val animationSettings = AnimationSettings(false, true, {}, {})
    val debugMenuState = DebugMenuState(false) {}
    val signUpSection = SignUpSection(false) {}
    LoginContent(
        debugMenuState,
        signUpSection,
        animationSettings,
        AboutInfo(
            splashState.versionName,
            splashState.currentYear,
            { eventHandler(SplashContract.SplashEvent.LinkClickEvent) },
            { eventHandler(SplashContract.SplashEvent.CloseClickEvent) }
        )
    ) {
        MaintenanceContent()
    }
}
