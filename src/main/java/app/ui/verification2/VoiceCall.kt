package app.ui.verification2

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ixvora.n739h8.nZDmA2.R

/** The voice-call option's label, the content of the phone verification screen's outlined button. */
@Composable
internal fun VoiceCall() {
    // The colour and weight given here override those of titleSmall; size and the rest come from
    // the style.
    Text(
        text = stringResource(R.string.voice_call),
        color = MaterialTheme.colorScheme.secondary,
        fontWeight = FontWeight.W500,
        style = MaterialTheme.typography.titleSmall,
    )
}
