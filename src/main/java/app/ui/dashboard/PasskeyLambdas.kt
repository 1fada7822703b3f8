/*
 * Defines three composable lambdas for the dashboard's passkey screens. One draws a centered
 * column with an icon, a heading and a body text, separated by spacers. Another builds a
 * DashboardState once, holds it in a remembered state holder and gives it to AppDrawerHost
 * together with an event handler that ignores every event. The last places that host inside a
 * Surface that fills the available space and uses the theme background color, so it depends only
 * on the second lambda.
 */
package app.ui.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.theme.giant
import app.ui.theme.large
import app.ui.theme.standard
import app.ui.theme.xLarge

import runtime.strings.StringDecoder

/**
 * Each lambda is an object property, so it is created once and can be passed wherever a composable
 * content slot is expected.
 */
internal object PasskeyLambdas {
    /**
     * The horizontal padding uses the same large token that sets the icon size, so both scale
     * together if that token changes.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = large),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon shares the onSurface tint with the heading, while the body text below uses
            // onSurfaceVariant.
            Icon(
                painter = painterResource(R.drawable.passkey_icon),
                contentDescription = stringResource(R.string.passkey),
                modifier = Modifier.size(large),
                tint = MaterialTheme.colorScheme.onSurface
            )
            // Spacing between items runs standard, then xLarge, then giant; changing one token
            // moves every item below it.
            HeightSpacer(standard)
            Text(
                text = stringResource(R.string.thanks_for_setting_up_your_passkey),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall
            )
            HeightSpacer(xLarge)
            Text(
                text = stringResource(R.string.next_time_you_log_in_your_experience_will_be),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            // This trailing spacer follows the last text, so the column reserves extra height
            // below its content.
            HeightSpacer(giant)
        }
    }

    /**
     * remember keeps the same holder and the same no-op handler across recompositions. Because the
     * handler drops each MenuEvent, nothing in this lambda ever changes the state after it is
     * first built.
     */
    internal val lambda_2: @Composable () -> Unit = {
        val dashboard = remember {
            // The arguments are positional, so their order must match DashboardState's constructor
            // exactly. The holder itself, not its current value, is passed to AppDrawerHost.
            mutableStateOf(
                MenuContract.DashboardState(
                    StringDecoder.decode("YN7YQ"),
                    false,
                    1,
                    StringDecoder.decode("YN7Y7"),
                    StringDecoder.decode("YN7Yr"),
                    emptyList(),
                    emptyList(),
                    false,
                    false,
                    StringDecoder.decode("YN7YW"),
                    true,
                    false,
                    false
                )
            )
        }
        val onAction: (MenuContract.MenuEvent) -> Unit = remember {
            { _ -> }
        }
        AppDrawerHost(
            state = dashboard,
            onEvent = onAction
        )
    }

    /**
     * Surface takes the whole screen and paints the theme background, then composes lambda_2 as
     * its only content.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda_2
        )
    }
}
