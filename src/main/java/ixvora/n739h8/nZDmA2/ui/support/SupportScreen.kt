/*
 * Renders a contact screen as a stateless composable: it reads the current
 * ContactContract.ContactState from the passed State and reports the back, feedback and call
 * actions to the caller through onEvent instead of handling them itself. A fixed header (top bar
 * and title) sits above a scrollable body that fills the remaining height and holds a feedback
 * row, a tappable member services number and a mailing address. The system back gesture and the
 * top bar button both send the same BackClicked event, so the caller alone decides what going back
 * means.
 */
package ixvora.n739h8.nZDmA2.ui.support

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.components.TopBar
import app.ui.components.WidthSpacer
import app.ui.theme.AppFonts
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

@Composable
internal fun SupportScreen(
    state: State<ContactContract.ContactState>,
    onEvent: (ContactContract.Event) -> Unit
) {
    // Reading state.value here subscribes this composable to the State, so a new ContactState
    // triggers recomposition, and that one snapshot is used for the whole pass.
    val uiState = state.value
    Column(
        modifier = Modifier.padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // While this screen is in composition, BackHandler takes over the system back action and
        // sends BackClicked, the same event the top bar sends.
        BackHandler {
            onEvent(ContactContract.Event.BackClicked)
        }
        // The label depends on showLoginForBackButton: true shows the login string and false shows
        // the back string. The click sends BackClicked either way.
        TopBar(
            title = stringResource(
                if (uiState.showLoginForBackButton) R.string.login else R.string.back,
            ),
            onBackClick = { onEvent(ContactContract.Event.BackClicked) }
        )
        HeightSpacer(Dimens.mediumLarge)

        // Screen title
        Text(
            text = stringResource(R.string.contact_us),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium,
        )
        HeightSpacer(Dimens.mediumLarge)
        // weight(1f) gives this inner column all the height left after the top bar, title and
        // spacers. verticalScroll lets its content scroll inside that space while the header stays
        // in place.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // Subtitle
            Text(
                text = stringResource(R.string.we_available_assist_you),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )
            HeightSpacer(Dimens.xLarge)

            // Send Feedback Row
            Row(
                modifier = Modifier.clickable { onEvent(ContactContract.Event.FeedbackClicked) },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The clickable modifier covers the whole row, spacers included, so a tap anywhere
                // in it sends FeedbackClicked.
                WidthSpacer(Dimens.standard)
                Text(
                    text = stringResource(R.string.send_feedback),
                    color = MaterialTheme.colorScheme.tertiary,
                    style = MaterialTheme.typography.bodyLarge,
                )
                // A weighted spacer takes up the free width, which pushes the next text to the
                // row's far end.
                Spacer(modifier = Modifier.weight(1f))
                // This text is decoded from the literal on every composition. It is drawn in
                // tyrianFontFamily at the iconMedium size, in the same tertiary colour as the
                // label.
                Text(
                    text = StringDecoder.decode("Y5bE"),
                    color = MaterialTheme.colorScheme.tertiary,
                    fontSize = Dimens.iconMedium,
                    fontFamily = AppFonts.tyrianFontFamily,
                )
                WidthSpacer(Dimens.mediumLarge)
            }
            HeightSpacer(Dimens.xxLarge)

            // Member Services section
            Text(
                text = stringResource(R.string.hqy_member_services),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.titleMedium,
            )
            HeightSpacer(Dimens.xxSmall)
            // The number comes from state rather than from resources. Tapping it only sends
            // CallClicked, and this composable places no call itself.
            Text(
                text = uiState.memberServicesNumber,
                modifier = Modifier.clickable { onEvent(ContactContract.Event.CallClicked) },
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.bodyMedium,
            )
            HeightSpacer(Dimens.large)

            // Mailing Address section
            Text(
                text = stringResource(R.string.mailing_address),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.titleMedium,
            )
            HeightSpacer(Dimens.xxSmall)
            // The address is split across two string resources, shown as consecutive Text lines
            // with no spacer between them.
            Text(
                text = stringResource(R.string.mailing_address_1),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                text = stringResource(R.string.mailing_address_2),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )

        }
    }
}
