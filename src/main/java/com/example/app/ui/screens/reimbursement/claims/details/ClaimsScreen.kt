/*
 * Renders a Compose screen that summarises claims for one benefit month: a header with a title and
 * claim count, a card of amounts with tooltips, a footer that either explains a closed submission
 * period or offers an add-claim section, and the list of individual claims. ClaimsScreen is the
 * only public entry point. It reads one State of ClaimsScreenState and sends every user action
 * upward as a ClaimsEvent through onEvent, keeping only scroll and tooltip state locally. The
 * month-specific regions appear only when selectedMonth is non-null, while the list, loading
 * dialog and success dialog each follow their own flags in the same state. Each private helper
 * draws one region from the data passed to it.
 */
package com.example.app.ui.screens.reimbursement.claims.details

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RichTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipState
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import ixvora.n739h8.nZDmA2.R
import com.fenrolor.mobile.features.result.commuter.model.DeductionClaimInfo
import app.main.AccountTypes.ClaimStatus
import app.main.AccountTypes.ClaimType
import app.main.AccountTypes.ExpenseType
import com.example.app.ui.common.CurrencyFormatter
import app.ui.components.HeightSpacer
import app.ui.components.NavDialogs
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.components.WidthSpacer
import com.example.app.ui.screens.reimbursement.claims.components.AddClaimSection
import com.example.app.ui.screens.reimbursement.claims.showTitledDialog
import ui.unavailable.ServiceUnavailableScreen
import app.ui.claims.details.ReimbursementModels
import app.ui.theme.AppFonts
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

/**
 * Feeds ClaimsScreen a fixed state holding two claims, one with status "APPROVED" and one with the
 * NEED_RECEIPT status string, so both the plain and the highlighted row styles are drawn. The
 * month has showAddClaimButton true and isBalanceAvailableAndClaimByDateNull false, so the footer
 * takes the add-claim branch. The empty trailing lambda discards every event.
 */
@Composable
private fun PreviewContentCard() {
    AppTheme.ThemedContent {
        // remember keeps the same MutableState across recompositions; without it, each
        // recomposition would build a fresh state object.
        ClaimsScreen(state = remember {
            mutableStateOf(
                ReimbursementModels.ClaimsScreenState(
                    claims = listOf(
                        ReimbursementModels.ClaimItem(
                            claimDateTitle = "claimDateTitle",
                            amountPaid = 1000.0,
                            amountRequested = 1000.0,
                            status = "APPROVED",
                            type = "Fitness",
                            provider = "provider",
                            planType = ExpenseType.MEDICAL.type,
                            transactionId = "transactionId",
                            claimInstructionId = 1L,
                        ), ReimbursementModels.ClaimItem(
                            claimDateTitle = "claimDateTitle",
                            amountPaid = 1000.0,
                            amountRequested = 1000.0,
                            status = ClaimStatus.NEED_RECEIPT.status,
                            type = "Fitness",
                            provider = "provider",
                            planType = ExpenseType.MEDICAL.type,
                            transactionId = "transactionId",
                            claimInstructionId = 1L,
                        )
                    ),
                    selectedMonth = DeductionClaimInfo(
                        deductionId = 1,
                        fullBenefitMonth = "benefitMonth",
                        benefitMonth = "benefitMonth",
                        electionAmount = 30000.0,
                        paidAmount = 50.0,
                        balanceAmount = 7050000.0,
                        numberOfClaims = 3,
                        claimByDate = "September 2025",
                        convertedToCreditAmount = 0.0,
                        beginningClaimDate = "",
                        showAddClaimButton = true,
                        showClaimByDate = true,
                        enableAddClaimButton = true,
                        showClaimBeginningDate = false,
                        needReceiptCount = 0,
                        needReceiptLabel = "",
                        isBalanceAvailableAndClaimByDateNull = false,
                    )
                )
            )
        }) {

        }
    }
}

/**
 * Builds the section header for the month. The title fills wv.benefitMonth and then s into the
 * monthly_details_title format string, so the resource's placeholders must expect them in that
 * order.
 */
@Composable
private fun MonthSummary(
    wv: DeductionClaimInfo,
    s: String,
) {
    // Kotlin's String.format formats with the default locale, after stringResource has already
    // resolved the localized pattern.
    val text = String.format(
        stringResource(R.string.monthly_details_title),
        wv.benefitMonth,
        s
    )

    SectionHeader(
        title = text,
        subtitle = stringResource(if (wv.numberOfClaims == 1) R.string.number_claim else R.string.number_claims, wv.numberOfClaims),
    )
}

/**
 * Shows the month's amounts in a card as three tooltip, label and amount rows, then a divider and
 * a claim-count row. Every row follows the same order (glyph, label, flexible spacer, value), so
 * values line up on the trailing edge.
 */
@Composable
private fun MonthCard(monthItem: DeductionClaimInfo) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(colorResource(R.color.darker_card_background)),
        elevation = CardDefaults.elevatedCardElevation()
    ) {
        Column(modifier = Modifier.padding(Dimens.large)) {
            InfoRow {
                // The tooltip title reuses the label's string resource, and its body is a format
                // string filled with only monthItem.benefitMonth.
                InfoTooltip(
                    stringResource(R.string.claim_balance_title),
                    String.format(
                        stringResource(R.string.monthly_dropdown_details_remaining_balance_info),
                        monthItem.benefitMonth,
                    ),
                )
                WidthSpacer(Dimens.xxSmall)
                Text(
                    text = stringResource(R.string.claim_balance_title),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyLarge,
                )
                // weight(1f) gives this spacer all the width left in the full-width row, which
                // pushes the amount to the trailing edge. Removing it would place the amount
                // directly after the label.
                Spacer(modifier = Modifier.weight(1f))
                // This row shows electionAmount. The next two rows use the same layout for
                // paidAmount and balanceAmount.
                Text(
                    text = CurrencyFormatter.format(monthItem.electionAmount),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleLarge,
                )
            }

            InfoRow {
                InfoTooltip(
                    stringResource(R.string.current_balance_title),
                    String.format(
                        stringResource(R.string.monthly_dropdown_details_current_balance_info),
                        monthItem.benefitMonth,
                    ),
                )
                WidthSpacer(Dimens.xxSmall)
                Text(
                    text = stringResource(R.string.current_balance_title),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = CurrencyFormatter.format(monthItem.paidAmount),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleLarge,
                )
            }

            InfoRow {
                InfoTooltip(
                    stringResource(R.string.unsubmitted_claims_title),
                    String.format(
                        stringResource(R.string.monthly_dropdown_details_unsubmitted_claims_info),
                        monthItem.benefitMonth,
                    ),
                )
                WidthSpacer(Dimens.xxSmall)
                Text(
                    text = stringResource(R.string.unsubmitted_claims_title),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = CurrencyFormatter.format(monthItem.balanceAmount),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleLarge,
                )
            }
            // Separates the three amount rows from the count row. Vertical padding of Dimens.small
            // adds the same gap above and below the line.
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = Dimens.small),
                thickness = Dimens.line,
                color = MaterialTheme.colorScheme.outlineVariant,
            )
            InfoRow {
                Text(
                    text = stringResource(R.string.number_of_claims),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(modifier = Modifier.weight(1f))
                // The count is shown with toString and no number formatting, so 3 appears as "3",
                // which matches the value passed to the header subtitle.
                Text(
                    text = monthItem.numberOfClaims.toString(),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
    }
}

/**
 * Lays out the given children horizontally in call order across the full width, centred vertically
 * so the glyph, label and amount line up. The full width is what lets a weighted spacer push later
 * children to the edge.
 */
@Composable
private fun InfoRow(content: @Composable () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        content()
    }
}

/**
 * Draws one claim as a fixed-height clickable row preceded by its own divider. Tapping anywhere on
 * the row sends ClaimOpened with the claim's claimInstructionId and transactionId. Status handling
 * compares v.status to the enum's status strings with exact equality, so only an identical string
 * gets the action-needed styling.
 */
@Composable
private fun ClaimItem(
    v: ReimbursementModels.ClaimItem,
    onEvent: (ReimbursementModels.ClaimsEvent) -> Unit
) {
    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.large),
        thickness = Dimens.line,
        color = MaterialTheme.colorScheme.outlineVariant,
    )

    // In the preview, the second claim's status equals ClaimStatus.NEED_RECEIPT.status and gets
    // the action-needed colour resource. The first, "APPROVED", falls to the theme background.
    val backgroundColor = if (v.status == ClaimStatus.NEED_RECEIPT.status) {
        colorResource(R.color.pmb_claim_action_needed_background)
    } else {
        MaterialTheme.colorScheme.background
    }

    // The height is fixed at Dimens.xGiant rather than measured from the content. The background
    // is applied before clickable, so the coloured area and the click target cover the same
    // full-width box.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(Dimens.xGiant)
            .background(backgroundColor)
            .clickable {
                // Both identifiers go into the event. The row itself keeps no selection state;
                // whatever handles ClaimOpened decides what opening means.
                onEvent(
                    ReimbursementModels.ClaimsEvent.ClaimOpened(
                        v.claimInstructionId,
                        v.transactionId
                    )
                )
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Only action-needed claims get a leading bar. fillMaxHeight stretches it to the row's
        // fixed height, and it shifts that row's text by its thickness compared with other rows.
        if (v.status == ClaimStatus.NEED_RECEIPT.status) {
            VerticalDivider(
                modifier = Modifier.fillMaxHeight(),
                thickness = Dimens.xxSmall,
                color = colorResource(R.color.pmb_claim_action_needed_sidebar),
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimens.large, vertical = Dimens.small)
        ) {
            Text(
                text = v.claimDateTitle,
                color = MaterialTheme.colorScheme.outline,
                style = MaterialTheme.typography.labelSmall
            )
            HeightSpacer(Dimens.xxSmall)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Draws a glyph in AppFonts.tyrianFontFamily: one decoded string when planType
                // equals ExpenseType.PARKING.type, and another for every other plan type.
                Text(
                    text = if (v.planType == ExpenseType.PARKING.type) StringDecoder.decode("YFei") else StringDecoder.decode("YFeu"),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = Dimens.fontSize,
                    fontFamily = AppFonts.tyrianFontFamily,
                )
                WidthSpacer(Dimens.small)
                Text(
                    text = v.provider,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Spacer(modifier = Modifier.weight(1f))
                // The top line shows amountRequested; amountPaid appears on the line below with a
                // smaller style.
                Text(
                    text = CurrencyFormatter.format(v.amountRequested),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleLarge,
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The leading Dimens.large spacer indents the second and third lines relative to
                // the provider line above.
                WidthSpacer(Dimens.large)
                Text(
                    text = stringResource(R.string.amount_paid),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelLarge,
                )
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = CurrencyFormatter.format(v.amountPaid),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                WidthSpacer(Dimens.large)
                // Same pattern as the plan glyph, keyed on whether v.type equals
                // ClaimType.ONLINE.type; any other type, such as "Fitness" in the preview, takes
                // the second glyph. The raw type string is shown next to it.
                Text(
                    text = if (v.type == ClaimType.ONLINE.type) StringDecoder.decode("YFeB") else StringDecoder.decode("YFen"),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = Dimens.fontSize,
                    fontFamily = AppFonts.tyrianFontFamily,
                )
                WidthSpacer(Dimens.xxSmall)
                Text(
                    text = v.type,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(modifier = Modifier.weight(1f))
                // The status colour is chosen by exact string match: DENIED uses the theme error
                // colour, NEED_RECEIPT uses the yellow resource, and anything else, including
                // "APPROVED", uses the neutral onSurfaceVariant colour.
                val statusColor = when (v.status) {
                    ClaimStatus.DENIED.status -> MaterialTheme.colorScheme.error
                    ClaimStatus.NEED_RECEIPT.status -> colorResource(R.color.action_required_yellow)
                    else -> MaterialTheme.colorScheme.onSurfaceVariant
                }
                Text(
                    text = v.status,
                    color = statusColor,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Draws the area under the month card between two Dimens.large spacers. The branches are exclusive
 * and the closed-period message wins: if isBalanceAvailableAndClaimByDateNull is true, the
 * add-claim section is hidden even when showAddClaimButton is true. If both flags are false, only
 * the two spacers render.
 */
@Composable
private fun MonthFooter(
    wv: DeductionClaimInfo,
    onClick: () -> Unit
) {
    HeightSpacer(Dimens.large)
    if (wv.isBalanceAvailableAndClaimByDateNull) {
        // The message fills wv.claimByDate into the claim_submission_period_ended_info format
        // string and centres it across the full width.
        Text(
            text = String.format(
                stringResource(R.string.claim_submission_period_ended_info),
                wv.claimByDate
            ),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge,
        )
    } else if (wv.showAddClaimButton) {
        // AddClaimSection receives the whole month info. Its click is forwarded to onClick, which
        // the caller turns into a MonthSelected event.
        AddClaimSection(wv) { onClick() }
    }
    HeightSpacer(Dimens.large)
}

/**
 * Always shows the "claims" heading first. A service error replaces the whole list even if
 * di.claims is non-empty. An empty list shows a centred no_claims_added message. Otherwise there
 * is one row per claim in list order.
 */
@Composable
private fun ClaimsList(
    di: ReimbursementModels.ClaimsScreenState,
    onEvent: (ReimbursementModels.ClaimsEvent) -> Unit
) {
    Text(
        text = stringResource(R.string.claims),
        modifier = Modifier.padding(horizontal = Dimens.large),
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.Normal,
        style = MaterialTheme.typography.headlineMedium,
    )
    HeightSpacer(Dimens.standard)
    if (di.isServiceError) {
        ServiceUnavailableScreen()
    } else {
        if (di.claims.isEmpty()) {
            Text(
                text = stringResource(R.string.no_claims_added),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
        } else {
            // Rows are composed eagerly inside the parent's verticalScroll rather than lazily, so
            // every claim is composed at once. Each ClaimItem draws its own top divider, so n
            // claims produce n dividers.
            di.claims.forEach { ClaimItem(it, onEvent) }
        }
    }
}

/**
 * Entry point of the screen. A fixed header column holds the top bar and month summary, and a
 * scrollable column below holds the month card, footer and claims list. Back presses and the top
 * bar's close action both send ClaimsClose, so the two exits behave the same.
 */
@Composable
fun ClaimsScreen(
    state: State<ReimbursementModels.ClaimsScreenState>,
    onEvent: (ReimbursementModels.ClaimsEvent) -> Unit
) {
    // While this composable is in composition, the system back press is intercepted and turned
    // into ClaimsClose instead of being handled by default navigation.
    BackHandler { onEvent(ReimbursementModels.ClaimsEvent.ClaimsClose) }
    // Reading state.value here subscribes this composable to the state, and every field used below
    // comes from this single snapshot, so one state change recomposes the whole screen
    // consistently.
    val value = state.value
    Column(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.padding(horizontal = Dimens.large)) {
            HeightSpacer(Dimens.large)
            TopBar(title = stringResource(R.string.claims_summary)) {
                onEvent(ReimbursementModels.ClaimsEvent.ClaimsClose)
            }
            // selectedMonth is passed on without a null assertion, relying on Kotlin's smart cast
            // after this check. value.planType becomes MonthSummary's second format argument.
            if (value.selectedMonth != null) {
                MonthSummary(
                    value.selectedMonth,
                    value.planType
                )
            }
        }
        // fillMaxSize plus verticalScroll makes this column take the remaining height and scroll.
        // The header above stays fixed while the card, footer and claims list scroll together.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            if (value.selectedMonth != null) {
                Column(modifier = Modifier.padding(horizontal = Dimens.large)) {
                    MonthCard(value.selectedMonth)
                    // The footer's click sends MonthSelected carrying the same selectedMonth that
                    // is currently shown.
                    MonthFooter(value.selectedMonth) {
                        onEvent(
                            ReimbursementModels.ClaimsEvent.MonthSelected(
                                value.selectedMonth
                            )
                        )
                    }
                }
            }
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(bottom = Dimens.large)) {
                // The lambda forwards each event unchanged, so row clicks reach the caller's
                // onEvent directly as ClaimOpened.
                ClaimsList(value) {
                    onEvent(it)
                }
            }
        }
    }

    // The loading dialog is added alongside the screen content, which stays composed while
    // isLoading is true.
    if (value.isLoading) NavDialogs.NavDialog()

    // The success dialog stays in composition as long as showReceiptSuccessfullySubmittedDialog is
    // true; this composable never clears the flag. Its title depends on isReceiptAttached, and its
    // callback sends ClaimsReload.
    if (value.showReceiptSuccessfullySubmittedDialog) {
        val announcement = if (value.isReceiptAttached) {
            stringResource(R.string.receipt_was_successfully_submitted_title)
        } else {
            stringResource(R.string.claim_was_successfully_submitted_title)
        }
        showTitledDialog(announcement) {
            onEvent(ReimbursementModels.ClaimsEvent.ClaimsReload)
        }
    }
}

/**
 * Shows a small glyph that opens a rich tooltip with a title, body text and a close button.
 * TooltipState.show and dismiss are suspend functions, so both the glyph tap and the close button
 * launch them in a coroutine scope tied to this composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun InfoTooltip(title: String, text: String) {
    // isPersistent true keeps the tooltip open until it is explicitly dismissed, which is why the
    // close action is needed; initialIsVisible false starts it hidden.
    val tooltipState = TooltipState(initialIsVisible = false, isPersistent = true)
    // The scope is cancelled when this composable leaves composition, which also ends any pending
    // show or dismiss call.
    val scope = rememberCoroutineScope()

    TooltipBox(
        positionProvider = TooltipDefaults.rememberRichTooltipPositionProvider(),
        tooltip = {
            RichTooltip(
                modifier = Modifier.padding(Dimens.medium),
                colors = TooltipDefaults.richTooltipColors(
                    containerColor = colorResource(R.color.darker_card_background)
                ),
                title = { Text(text = title) },
                action = {
                    IconButton(onClick = { scope.launch { tooltipState.dismiss() } }) {
                        // contentDescription is null, so the icon adds no accessibility label of
                        // its own; the surrounding IconButton is the click target.
                        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                    }
                },
                text = { Text(text = text) }
            )
        },
        state = tooltipState
    ) {
        // The anchor is a decoded glyph drawn at Dimens.iconMedium size in the custom font.
        // Padding is applied before clickable, so the start padding lies outside the tappable
        // area.
        Text(
            text = StringDecoder.decode("YFe03"),
            modifier = Modifier
                .padding(start = Dimens.small)
                .clickable(onClick = { scope.launch { tooltipState.show() } }),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = Dimens.iconMedium,
            fontFamily = AppFonts.tyrianFontFamily,
        )
    }
}
