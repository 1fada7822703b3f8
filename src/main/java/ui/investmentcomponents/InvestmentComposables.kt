/*
 * Stateless Compose building blocks for investment screens. Each function draws text, rows, an
 * error banner, a confirm dialog or an amount field from the values and callbacks its caller
 * passes in. The only state kept between recompositions is the remembered focus requester in
 * showFocusedInput, so callers own every flag, value and handler. Styling comes from MaterialTheme
 * colors and typography plus the app's Dimens spacing.
 */
package ui.investmentcomponents

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight

import ixvora.n739h8.nZDmA2.R
import app.ui.components.AlertDialogHost
import app.ui.components.AmountField
import app.ui.components.Banner
import app.ui.components.ConfirmDialogData
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.SwitchSetting
import app.ui.components.WidthSpacer
import app.ui.theme.AppTypography
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

/**
 * Emits title and body as two sibling Texts with no container of their own, so the caller's
 * enclosing Column or Row decides how they are laid out.
 */
@Composable
fun showTitleAndBody(
    title: String,
    body: String,
) {
    Text(
        text = title,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium,
    )

    Text(
        text = body,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/**
 * Lays out a title, a link row and a body with mediumSmall gaps between them. Only the link label
 * reacts to taps, through onClick.
 */
@Composable
fun showThresholdRow(
    title: String,
    onClick: () -> Unit,
    body: String,
) {
    Text(
        text = title,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )

    HeightSpacer(Dimens.mediumSmall)
    Row(verticalAlignment = Alignment.CenterVertically) {
        // This text is decoded at runtime and drawn in the tertiary color with the app's own font
        // family, just before the link label.
        Text(
            text = StringDecoder.decode("YNzm"),
            color = MaterialTheme.colorScheme.tertiary,
            fontFamily = AppTypography.tyrianFontFamily,
            style = MaterialTheme.typography.bodyMedium,
        )
        WidthSpacer(Dimens.xxSmall)
        Text(
            text = stringResource(R.string.what_is_my_investment_treshold),
            modifier = Modifier.clickable(onClick = onClick),
            color = MaterialTheme.colorScheme.tertiary,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    HeightSpacer(Dimens.mediumSmall)
    Text(
        text = body,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/**
 * The label takes all spare width through weight(1f), which pushes the optional switch to the
 * trailing edge. When showSwitch is false, checked and onCheckedChange are ignored.
 */
@Composable
fun showCheckableRow(
    label: String,
    showSwitch: Boolean,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium,
        )
        if (showSwitch) {
            SwitchSetting(
                checked = checked,
                onCheckedChange = onCheckedChange,
            )
        }
    }
}

/**
 * Draws nothing when visible is false. Otherwise it shows a fixed generic error banner and adds
 * bottom padding to the caller's modifier.
 */
@Composable
fun showErrorMessage(visible: Boolean, modifier: Modifier = Modifier) {
    if (visible) {
        Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message =
                AnnotatedString(stringResource(R.string.an_error_occurred_while_processing_your_request)),
            modifier = modifier.padding(bottom = Dimens.standard),
        )
    }
}

/**
 * Hands a confirm dialog description to AlertDialogHost, with onApprove on the confirm button and
 * onCancel on dismiss. Both callbacks default to doing nothing.
 */
@Composable
fun showApprovalDialog(
    title: String,
    message: String,
    onApprove: () -> Unit = {},
    onCancel: () -> Unit = {},
) {
    AlertDialogHost.show(
        ConfirmDialogData(
            title = title,
            message = message,
            confirmButtonText = stringResource(R.string.approve_amount),
            dismissButtonText = stringResource(R.string.cancel),
            onConfirm = onApprove,
            onDismiss = onCancel,
        ),
    )
    HeightSpacer(Dimens.mediumSmall)
}

/**
 * Picks both the label and the color from enabled: the advisor-enabled text in secondaryContainer,
 * otherwise the disabled text in outline.
 */
@Composable
fun showEnabledStatus(enabled: Boolean) {
    if (enabled) {
        Text(
            text = stringResource(R.string.enabled_by_advisor),
            color = MaterialTheme.colorScheme.secondaryContainer,
            style = MaterialTheme.typography.bodyMedium,
        )
    } else {
        Text(
            text = stringResource(R.string.disabled),
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
fun showFocusedInput(
    isFocused: Boolean,
    header: String,
    value: String,
    error: String,
    onValueChange: (String) -> Unit,
) {
    // remember keeps one FocusRequester across recompositions, so the effect and the field's
    // modifier refer to the same requester.
    val requester = remember { FocusRequester() }
    // Focus is requested each time the field becomes the focused one.
    LaunchedEffect(isFocused) {
        // When isFocused changes from true to false, the effect restarts but requests nothing, so
        // focus stays where it is.
        if (isFocused) requester.requestFocus()
    }
    AmountField(
        labelText = header,
        amount = value,
        errorMessage = error,
        onValueChange = onValueChange,
        modifier = Modifier.focusRequester(requester),
    )
}
