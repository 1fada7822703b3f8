/*
 * Shows a verification prompt: a message, then either one send-code button or two equal-width
 * choices (text message and voice call), each with a caption below. The showSendCode flag alone
 * picks the branch. The enabled flag goes to every button, so all actions turn on or off together.
 * Callbacks default to doing nothing, so a caller can wire only the ones its branch uses.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark

import app.ui.theme.AppTheme
import app.ui.theme.Dimens

import ixvora.n739h8.nZDmA2.R

import runtime.strings.StringDecoder

/**
 * The message, spacer and buttons are emitted directly with no wrapping container, so the caller's
 * parent layout stacks them. In the send-code case the buttons in the else branch are never
 * composed, so their callbacks go unused.
 */
@Composable
fun VerificationMessage(
    message: String,
    onSendCode: () -> Unit = {},
    onTextMessage: () -> Unit = {},
    onVoiceCall: () -> Unit = {},
    showSendCode: Boolean,
    enabled: Boolean,
) {
    Text(
        text = message,
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.bodyLarge,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )

    HeightSpacer(Dimens.small)

    if (showSendCode) {
        LabeledButton(
            text = stringResource(R.string.send_confirmation_code),
            enabled = enabled,
            onClick = { onSendCode() },
        )
    } else {
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top) {
            // Both columns take weight 1f, so after the spacer's width is removed the row is split
            // in half, whatever the label lengths.
            Column(modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                // Falls back to the shorter label once the full one wraps onto more than one line
                var textTooLong by remember { mutableStateOf(false) }
                // The flag only ever goes from false to true and is remembered, so once switched
                // the short label stays for as long as this composition keeps the state, even if
                // the width later grows. For example, a full label laid out on 2 lines gives
                // lineCount 2 > 1, which sets the flag, and recomposition then shows the shorter
                // label.
                LabeledButton(
                    text = stringResource(if (textTooLong) R.string.text else R.string.text_message),
                    enabled = enabled,
                    contentDescription = StringDecoder.decode("YosOc"),
                    onTextLayout = { textLayoutResult ->
                        if (textTooLong.not()) if (textLayoutResult.lineCount > 1) {
                            textTooLong = true
                        }
                    },
                    onClick = { onTextMessage() },
                )
                HeightSpacer(Dimens.xxSmall)
                // Only this caption gets Dimens.standard horizontal padding, so it wraps narrower
                // than the voice-call caption beside it.
                Text(
                    text = stringResource(R.string.text_message_info),
                    modifier = Modifier.padding(horizontal = Dimens.standard),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                )
            }

            WidthSpacer(Dimens.small)

            Column(modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                LabeledButton(
                    text = stringResource(R.string.voice_call),
                    enabled = enabled,
                    contentDescription = StringDecoder.decode("YosOC"),
                    onClick = { onVoiceCall() },
                )
                HeightSpacer(Dimens.xxSmall)
                Text(
                    text = stringResource(R.string.voice_call_info),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

@PreviewLightDark
@Composable
fun VerificationMessagePreview() {
    AppTheme.ThemedContent {
        // Setting showSendCode to false previews the two-option row, and the omitted callbacks
        // fall back to their defaults.
        VerificationMessage(message = "eeee ffff gggg hhhh iiii jjjj kkkk llll mmmm", showSendCode = false, enabled = true)
    }
}
