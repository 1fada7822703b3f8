/*
 * Renders one beneficiary row of the allocation editor: the person's name, a radio choice between
 * the PRIMARY and SECONDARY tiers, and a numeric percentage field. No state is held here. Every
 * user action becomes an AllocationRow event carrying the row index and goes to onEvent. The shown
 * selection and percentage change only when the caller passes back an updated item.
 */
package app.ui.beneficiaries.allocation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType

import app.main.AccountTypes
import app.ui.components.HeightSpacer
import app.ui.components.RadioOption
import app.ui.components.TextFieldParams
import app.ui.components.ValidatedTextField
import app.ui.components.WidthSpacer
import app.ui.theme.Dimens

import ixvora.n739h8.nZDmA2.R.string as StringRes

import runtime.strings.StringDecoder

/**
 * The index is copied into every emitted event so the handler can tell which row changed. The
 * default onEvent ignores input, so the row still renders without a handler.
 */
@Composable
@Suppress("LongMethod", "MagicNumber")
fun tierEditor(
    item: AllocationScreen.AllocationItem,
    index: Int,
    onEvent: (AllocationScreen.AllocationRow) -> Unit = {},
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The weights 5 and 3 give this column five eighths of the row width and the percentage
        // box three eighths.
        Column(
            modifier = Modifier.weight(5f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HeightSpacer(Dimens.standard)
            Text(
                text = item.fullName,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
            )
            HeightSpacer(Dimens.small)
            // Calling PRIMARY before SECONDARY puts the primary option on top.
            tierItem(AccountTypes.AllocationTier.PRIMARY, item, index, onEvent)
            tierItem(AccountTypes.AllocationTier.SECONDARY, item, index, onEvent)
            HeightSpacer(Dimens.small)
        }
        // The controller can be absent, hence the safe call in onNext.
        val keyboardController = LocalSoftwareKeyboardController.current
        Box(
            modifier = Modifier.weight(3f),
            contentAlignment = Alignment.TopStart,
        ) {
            // A null percentage falls back to a decoded default. Each keystroke forwards the raw,
            // unparsed text as a PercentRow, and the Next action only hides the keyboard.
            ValidatedTextField(
                params = TextFieldParams(
                    labelText = StringDecoder.decode("Y5d0W"),
                    inputValue = item.percentage?.toString() ?: StringDecoder.decode("Y5d0r"),
                    onTextChanged = { onEvent(AllocationScreen.AllocationRow.PercentRow(it, index)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    trailingIcon = { percentSign() },
                ),
                keyboardActions = KeyboardActions(
                    onNext = { keyboardController?.hide() },
                ),
            )
        }
    }
}

/**
 * Trailing icon that shows the percent sign inside the field.
 */
@Composable
private fun percentSign() {
    Text(
        text = stringResource(StringRes.percent_sign),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyLarge,
    )
}

/**
 * The whole row and the radio button send the same TierRow, so a tap anywhere selects the tier.
 * Tapping an already selected tier sends the event again, so the handler must accept duplicates.
 */
@Composable
private fun tierItem(
    tier: AccountTypes.AllocationTier,
    item: AllocationScreen.AllocationItem,
    index: Int,
    onEvent: (AllocationScreen.AllocationRow) -> Unit,
) {
    // The item stores its tier as the ordinal of AllocationTier
    val selected = item.tier == tier.ordinal
    Row(
        modifier = Modifier
            .fillMaxSize()
            .selectable(
                selected = selected,
                onClick = { onEvent(AllocationScreen.AllocationRow.TierRow(tier, index)) },
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        WidthSpacer(Dimens.small)
        // PRIMARY gets the primary label, and any other tier gets the contingent label.
        RadioOption(
            text = stringResource(if (tier == AccountTypes.AllocationTier.PRIMARY) StringRes.primary else StringRes.contingent),
            selected = selected,
            onClick = { onEvent(AllocationScreen.AllocationRow.TierRow(tier, index)) },
        )
    }
}
