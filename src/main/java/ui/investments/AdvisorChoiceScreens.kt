/*
 * Builds a Compose alert dialog whose body text and buttons are chosen by two flags,
 * isAdvisorAllowed and isSelfDirectBrokerageAllowed. Each button press or outside dismissal is
 * reported to the caller as an AllocationModels.Event through onEventSent. ChoiceDialog passes
 * isAdvisorAllowed to ChoiceContent, which picks AdvisorContent or SelfDirectedContent, and passes
 * both flags to ActionButtons. The dialog keeps no state of its own, so it stays on screen until
 * the caller reacts to the events and stops composing it. The small row helpers at the end place a
 * leading marker text beside a line of copy and are shared by both bodies.
 */
package ui.investments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp

import app.ui.components.HeightSpacer
import app.ui.components.WidthSpacer
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import app.ui.common.TextFormatter
import runtime.strings.StringDecoder

import ixvora.n739h8.nZDmA2.R

/**
 * Entry point. Tapping outside the dialog or pressing back sends Dismiss, which is the same event
 * the remind-later buttons send, so the caller receives the same event either way.
 */
@Composable
fun ChoiceDialog(
    isAdvisorAllowed: Boolean,
    isSelfDirectBrokerageAllowed: Boolean,
    onEventSent: (event: AllocationModels.Event) -> Unit
) {
    // With the advisor body, the dialog is capped at 90% of the available height so the weighted,
    // scrolling column in AdvisorContent has a bounded space to fill. The self-directed body gets
    // no cap, and the dialog sizes to its content.
    val modifier = if (isAdvisorAllowed) {
        Modifier.fillMaxHeight(0.9F)
    } else Modifier
    // The dismiss slot is given an empty lambda, so every visible button comes from ActionButtons
    // in the confirm slot.
    AlertDialog(
        onDismissRequest = {
            onEventSent(AllocationModels.Event.Dismiss)
        },
        title = {
            Text(
                text = StringDecoder.decode("YNT6w"),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = Dimens.textSmall,
                fontFamily = AppTypography.tyrianFontFamily,
                style = MaterialTheme.typography.bodyMedium
            )
        },
        text = {
            ChoiceContent(isAdvisorAllowed)
        },
        dismissButton = {

        },
        confirmButton = {
            ActionButtons(isAdvisorAllowed, isSelfDirectBrokerageAllowed, onEventSent)
        },
        containerColor = MaterialTheme.colorScheme.background,
        shape = RoundedCornerShape(28.dp),
        modifier = modifier

    )
}

@Composable
fun Preview() {
    AppTheme.ThemedContent {
        AppTheme.ThemedContent {

        }
    }
}

/**
 * Lays out the buttons for the current flags. With the advisor allowed there are three stacked
 * buttons: Continue, SelfDirectAction and Dismiss. Otherwise there are two: Dismiss and
 * SelfDirectAction. SelfDirectAction always carries isSelfDirectBrokerageAllowed, so the receiver
 * decides what that press means. For example, with both flags false, the second button is labelled
 * remind_me_later yet sends SelfDirectAction(false), not Dismiss.
 */
@Composable
private fun ActionButtons(
    isAdvisorAllowed: Boolean,
    isSelfDirectBrokerageAllowed: Boolean,
    onEventSent: (event: AllocationModels.Event) -> Unit
) {
    // The Column with Alignment.End stacks the three buttons vertically and right-aligns them
    // instead of leaving them in the dialog's single button area.
    if (isAdvisorAllowed) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // Continue is sent only from this branch, so the caller sees it only when an advisor
            // is allowed.
            TextButton(
                onClick = {
                    onEventSent(AllocationModels.Event.Continue)
                },
                contentPadding = PaddingValues(
                    top = Dimens.none,
                    end = Dimens.medium,
                    bottom = Dimens.none
                ),
                content = {
                    Text(
                        text = stringResource(R.string.choose_advisor),
                        color = MaterialTheme.colorScheme.secondaryContainer,
                        fontSize = Dimens.textSmall,
                        fontFamily = AppTypography.tyrianFontFamily,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            )
            // The label follows the brokerage flag, but the event type is the same either way.
            // This button is drawn in onSurface while its two neighbours use secondaryContainer.
            TextButton(
                onClick = {
                    onEventSent(
                        AllocationModels.Event.SelfDirectAction(
                            isSelfDirectBrokerageAllowed
                        )
                    )
                },
                contentPadding = PaddingValues(
                    top = Dimens.none,
                    end = Dimens.medium,
                    bottom = Dimens.none
                ),
                content = {
                    Text(

                        text = if (isSelfDirectBrokerageAllowed)
                            stringResource(R.string.invest_myself)
                        else
                            stringResource(R.string.no_advisor_choice_remind_me_later),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = Dimens.textSmall,
                        fontFamily = AppTypography.tyrianFontFamily,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            )
            // This button keeps TextButton's default content padding. The two above set top, end
            // and bottom explicitly, and PaddingValues leaves their start at zero.
            TextButton(
                onClick = {
                    onEventSent(AllocationModels.Event.Dismiss)
                },
                content = {
                    Text(
                        text = stringResource(R.string.remind_me_later),
                        color = MaterialTheme.colorScheme.secondaryContainer,
                        fontSize = Dimens.textSmall,
                        fontFamily = AppTypography.tyrianFontFamily,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            )
        }
    } else {
        // These two buttons are emitted straight into the confirm slot with no wrapper, so the
        // dialog's own button area arranges them. This first one sends Dismiss even though its
        // label is no_advisor_choice_remind_me_later.
        TextButton(
            onClick = {
                onEventSent(AllocationModels.Event.Dismiss)
            },
            contentPadding = PaddingValues(
                top = Dimens.none,
                end = Dimens.medium,
                bottom = Dimens.none
            ),
            content = {
                Text(
                    text = stringResource(R.string.no_advisor_choice_remind_me_later),
                    color = MaterialTheme.colorScheme.secondaryContainer,
                    fontSize = Dimens.textSmall,
                    fontFamily = AppTypography.tyrianFontFamily,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        )
        // With the flag false this button is labelled remind_me_later, while the advisor branch
        // labels the same SelfDirectAction(false) as no_advisor_choice_remind_me_later. Labels
        // must be kept in step with how the caller handles the flag.
        TextButton(
            onClick = {
                onEventSent(AllocationModels.Event.SelfDirectAction(isSelfDirectBrokerageAllowed))
            },
            contentPadding = PaddingValues(
                top = Dimens.none,
                end = Dimens.medium,
                bottom = Dimens.none
            ),
            content = {
                Text(
                    text = if (isSelfDirectBrokerageAllowed)
                        stringResource(R.string.invest_myself)
                    else
                        stringResource(R.string.remind_me_later),
                    color = MaterialTheme.colorScheme.secondaryContainer,
                    fontSize = Dimens.textSmall,
                    fontFamily = AppTypography.tyrianFontFamily,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        )
    }
}

/**
 * Uses the same flag that ChoiceDialog uses for the height cap, so the two choices stay paired:
 * AdvisorContent depends on that bounded height.
 */
@Composable
fun ChoiceContent(isAdvisorAllowed: Boolean) {
    if (isAdvisorAllowed) {
        AdvisorContent()
    } else {
        SelfDirectedContent()
    }
}

/**
 * Advisor body: an intro heading, a TitledRow, three AnnotatedLine bullets built by TextFormatter,
 * and an italic footnote in the outline colour.
 */
@Composable
private fun AdvisorContent() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this scrolling column only the height left in the outer Column. A long
        // body therefore scrolls inside the capped dialog rather than growing past it.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.lets_walk_through_process),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.labelLarge
            )
            // TitledRow adds no spacing of its own, so spacers are placed on both sides of it
            // here.
            HeightSpacer(Dimens.standard)
            TitledRow(stringResource(R.string.try_advisor_90_days))
            HeightSpacer(Dimens.standard)
            // Each TextFormatter call pairs highlighted text with an instruction string and passes
            // false. The result is an AnnotatedString, as AnnotatedLine requires.
            AnnotatedLine(
                TextFormatter.annotatedStringBoldUnderlined(
                    stringResource(R.string.web_based_automated_investment_tool),
                    stringResource(R.string.new_to_investment_advisor_instruction_1),
                    false
                )
            )
            // This call takes a list, so three separate phrases are paired with instruction 2 in
            // one line.
            AnnotatedLine(
                TextFormatter.annotatedStringBoldUnderlined(
                    listOf(
                        stringResource(R.string.which_funds_to_choose),
                        stringResource(R.string.how_to_diversify_your_money),
                        stringResource(R.string.ongoing_oversight_and_maintenance)
                    ),
                    stringResource(R.string.new_to_investment_advisor_instruction_2),
                    false
                )
            )
            AnnotatedLine(
                TextFormatter.annotatedStringBoldUnderlined(
                    stringResource(R.string.cancel_anytime),
                    stringResource(R.string.new_to_investment_advisor_instruction_3),
                    false
                )
            )
            // The AnnotatedLines above already end with their own small spacer, so this adds a
            // second gap before the footnote.
            HeightSpacer(Dimens.small)
            Text(
                text = stringResource(R.string.new_to_investment_advisor_bottom_text),
                color = MaterialTheme.colorScheme.outline,
                fontStyle = FontStyle.Italic,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Body used when no advisor is allowed: four BodyLine bullets, a SectionHeader and the footnote.
 * It scrolls without a weight because ChoiceDialog does not cap the height in this case.
 */
@Composable
private fun SelfDirectedContent() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.lets_walk_through_process),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelLarge
        )
        HeightSpacer(Dimens.standard)
        // BodyLine supplies the gap after each bullet, so consecutive calls need no spacers
        // between them.
        BodyLine(stringResource(R.string.new_to_investment_no_advisor_instruction_1))
        BodyLine(stringResource(R.string.new_to_investment_no_advisor_instruction_2))
        BodyLine(stringResource(R.string.new_to_investment_no_advisor_instruction_3))
        BodyLine(stringResource(R.string.new_to_investment_no_advisor_instruction_4))
        HeightSpacer(Dimens.standard)
        SectionHeader(stringResource(R.string.your_investment_partner))
        HeightSpacer(Dimens.small)
        Text(
            text = stringResource(R.string.new_to_investment_no_advisor_bottom_text),
            color = MaterialTheme.colorScheme.outline,
            fontStyle = FontStyle.Italic,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Shows the same decoded marker string used for the dialog title beside a titleSmall header.
 * Because the trailing HeightSpacer is emitted after the Row, it takes effect in the caller's
 * layout, here the Column of SelfDirectedContent.
 */
@Composable
fun SectionHeader(sectionHeader: String) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The rows are centred vertically, so the top padding of Dimens.xxxSmall shifts the marker
        // down from that centred position.
        Text(
            text = StringDecoder.decode("YNT6w"),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = Dimens.textSmall,
            modifier = Modifier.padding(
                top = Dimens.xxxSmall
            ),
            fontFamily = AppTypography.tyrianFontFamily,
            style = MaterialTheme.typography.bodyMedium
        )
        WidthSpacer(Dimens.xxSmall)
        Text(
            text = sectionHeader,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleSmall
        )
    }
    HeightSpacer(Dimens.small)
}


/**
 * Top alignment keeps the marker beside the first line when the body text wraps onto several
 * lines.
 */
@Composable
fun BodyLine(bodyText: String) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The marker uses secondaryContainer while the body text uses onSurface, so the marker
        // stands apart from the copy.
        Text(
            text = StringDecoder.decode("YNT6A"),
            modifier = Modifier.padding(
                top = Dimens.xxxSmall
            ),
            color = MaterialTheme.colorScheme.secondaryContainer,
            fontSize = Dimens.textSmall,
            fontFamily = AppTypography.tyrianFontFamily,
            style = MaterialTheme.typography.bodyMedium
        )
        WidthSpacer(Dimens.xxSmall)
        Text(
            text = bodyText,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
    }
    // The gap below each bullet sits outside the Row, so it spaces this row from the next item in
    // the caller's Column.
    HeightSpacer(Dimens.small)
}


/**
 * Unlike the other helpers, this adds no spacer after itself, so callers must place their own. The
 * marker is sized with Dimens.iconMedium rather than textSmall.
 */
@Composable
fun TitledRow(
    upText: String,
) {
    // Bottom alignment lines up the larger marker and the titleMedium text along their lower
    // edges.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        Text(
            text = StringDecoder.decode("YNT6m"),
            color = MaterialTheme.colorScheme.secondaryContainer,

            fontSize = Dimens.iconMedium,
            modifier = Modifier.padding(
                top = Dimens.xxxSmall
            ),
            fontFamily = AppTypography.tyrianFontFamily,
            style = MaterialTheme.typography.bodyMedium
        )
        WidthSpacer(Dimens.xxSmall)
        // Both the marker and this text use secondaryContainer, so the whole row is drawn in that
        // colour.
        Text(
            text = upText,
            color = MaterialTheme.colorScheme.secondaryContainer,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

/**
 * Same layout as BodyLine with its own marker string, but it takes an AnnotatedString so the spans
 * built by TextFormatter reach the Text unchanged.
 */
@Composable
fun AnnotatedLine(
    upText: AnnotatedString,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = StringDecoder.decode("YNT67"),
            color = MaterialTheme.colorScheme.secondaryContainer,
            fontSize = Dimens.textSmall,
            modifier = Modifier.padding(
                top = Dimens.xxxSmall
            ),
            fontFamily = AppTypography.tyrianFontFamily,
            style = MaterialTheme.typography.bodyMedium
        )
        WidthSpacer(Dimens.xxSmall)
        Text(
            text = upText,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
    }
    // As in BodyLine, this trailing gap separates consecutive AnnotatedLines, so AdvisorContent
    // calls them back to back.
    HeightSpacer(Dimens.small)
}
