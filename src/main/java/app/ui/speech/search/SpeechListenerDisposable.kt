/*
 * Compose effect cleanup that, on disposal, stops the speech recognizer listening and then
 * destroys it, in that order.
 */
package app.ui.speech.search

import androidx.compose.runtime.DisposableEffectResult
import app.ui.components.SpeechInput

class SpeechListenerDisposable(
    private val speechRecognizer: SpeechInput
) : DisposableEffectResult {

    override fun dispose() {
        speechRecognizer.stopListening()
        speechRecognizer.destroy()
    }

}
