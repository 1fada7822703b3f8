/*
 * Draws a full-width clickable card with a heading and picture row above one or two lines of text,
 * and turns a tap into one of the allocation events passed to the caller's onEvent. Its only
 * inputs are accountType and two flags. accountType picks between the advisor and default text and
 * picture, and together with the flags it decides which event a tap sends.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ixvora.n739h8.nZDmA2.R
import runtime.strings.StringDecoder
import app.ui.common.TextFormatter
import ui.investments.AllocationModels.Event
import ui.investments.AllocationModels.Event.AdvisorAllowedAction
import ui.investments.AllocationModels.Event.Dismiss
import ui.investments.AllocationModels.Event.SelfDirectAction
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

/**
 * Renders the banner inside the app theme with both flags false and a handler that ignores every
 * event, for design-time display.
 */
@Composable
fun ArcherBannerPreview() {
    AppTheme.ThemedContent {
        ArcherBanner(accountType = "", isAdvisorAllowed = false, isSelfDirect = false) {}
    }
}

@Composable
fun ArcherBanner(
    accountType: String,
    isAdvisorAllowed: Boolean,
    isSelfDirect: Boolean,
    onEvent: (Event) -> Unit,
) {
    // Uses the default elevated-card shadow. The container color comes from a color resource
    // rather than the theme, while all texts use the theme's onPrimary color.
    val cardElevation: CardElevation = CardDefaults.elevatedCardElevation()
    val cardColors: CardColors =
        CardDefaults.cardColors(containerColor = colorResource(id = R.color.archer_background))

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // The accountType checks run before the flags, so for these two matched types
                // isAdvisorAllowed and isSelfDirect are ignored. Each comparison decodes its
                // literal again on every tap.
                if (accountType == StringDecoder.decode("Yos1j")) {
                    onEvent(Dismiss)
                } else if (accountType == StringDecoder.decode("Yos1h")) {
                    // The event carries the same decoded value that was just matched.
                    onEvent(AdvisorAllowedAction(StringDecoder.decode("Yos1h")))
                } else {
                    // For any other account type, isAdvisorAllowed takes priority. isSelfDirect is
                    // read only when isAdvisorAllowed is false, and it is forwarded as is, so a
                    // false value still sends a SelfDirectAction.
                    if (isAdvisorAllowed)
                        onEvent(AdvisorAllowedAction(StringDecoder.decode("Yos1S")))
                    else
                        onEvent(SelfDirectAction(isSelfDirect))
                }
            },
        colors = cardColors,
        elevation = cardElevation,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(Dimens.standard)
                .fillMaxWidth(),
        ) {
            // first line heading and image
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
            ) {

                // The title, picture and bottom text each compare accountType with the same
                // decoded literal separately, so changing it means updating all three checks. The
                // click handler does not use this comparison. weight(1f) gives the title whatever
                // width the image leaves.
                Text(
                    text = if (accountType == StringDecoder.decode("Yos7E")) {
                        stringResource(R.string.investment_hqy_advisor_banner_title)
                    } else {
                        stringResource(R.string.archer_banner_title)
                    },
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onPrimary,
                    modifier = Modifier.weight(1f),
                )
                val bannerRowImagePainter =
                    if (accountType == StringDecoder.decode("Yos7E")) {
                        painterResource(R.drawable.advisor_icon)
                    } else {
                        painterResource(R.drawable.archer_msa_section_diagram)
                    }
                // Inside only shrinks a picture that is larger than its space and never enlarges
                // it. Both pictures share one content description.
                Image(
                    painter = bannerRowImagePainter,
                    contentDescription = stringResource(R.string.archer_investments),
                    contentScale = ContentScale.Inside,
                )
            }
            // Advisor bottom row text.
            if (accountType == StringDecoder.decode("Yos7E")) {
                // The advisor layout shows one formatted line with a smaller top gap than the
                // default body text.
                Text(
                    text = TextFormatter.annotatedStringBoldUnderlined(R.string.learn_more, R.string.investment_hqy_advisor_banner_sub_title,  true),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onPrimary,
                    modifier = Modifier.padding(top = Dimens.small)
                )
            } else {
                // NON-Advisor bottom row text.
                Text(
                    text = stringResource(id = R.string.archer_banner_text),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onPrimary,
                    modifier = Modifier.padding(top = Dimens.standard)
                )
                // The same resource is passed as both formatter arguments.
                Text(
                    text = TextFormatter.annotatedStringBoldUnderlined(R.string.invest_with_health_equity, R.string.invest_with_health_equity,  true),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onPrimary,
                    modifier = Modifier.padding(top = Dimens.small)
                )
            }
        }
    }
}
