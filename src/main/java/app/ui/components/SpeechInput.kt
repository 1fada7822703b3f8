package app.ui.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer

/**
 * Voice input for a search field: listens through the platform speech recognizer, hands the best
 * recognized text to onResult and reports to the registered state listener whether it is
 * listening. Where the device has no recognizer it does nothing.
 */
class SpeechInput(context: Context, private val onResult: (String) -> Unit) {
    /**
     * Null when the device has no recognizer. Every call below then does nothing, except that
     * stopListening still reports false.
     */
    private val recognizer: SpeechRecognizer? =
        if (SpeechRecognizer.isRecognitionAvailable(context)) SpeechRecognizer.createSpeechRecognizer(context) else null
    /**
     * A no-op until registerForState is called, so state changes before registration are lost.
     */
    private var onStateChange: (Boolean) -> Unit = {}

    private val listener = object : RecognitionListener {
        override fun onReadyForSpeech(params: Bundle?) = onStateChange(true)
        override fun onBeginningOfSpeech() {}
        override fun onRmsChanged(rmsdB: Float) {}
        override fun onBufferReceived(buffer: ByteArray?) {}
        override fun onEndOfSpeech() = onStateChange(false)
        // Any recognizer error ends the listening state, so the caller never stays stuck on true.
        override fun onError(error: Int) = onStateChange(false)
        override fun onResults(results: Bundle?) {
            onStateChange(false)
            // Only the first, best-ranked match is passed on. A missing bundle or an empty list
            // calls onResult not at all.
            results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()?.let(onResult)
        }
        override fun onPartialResults(partialResults: Bundle?) {}
        override fun onEvent(eventType: Int, params: Bundle?) {}
    }

    init {
        // The listener is set once here and serves every later startListening call.
        recognizer?.setRecognitionListener(listener)
    }

    /** The listener is told true when listening starts and false when it ends. */
    fun registerForState(onStateChange: (Boolean) -> Unit) {
        this.onStateChange = onStateChange
    }

    fun startListening() {
        recognizer?.startListening(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        )
    }

    fun stopListening() {
        recognizer?.stopListening()
        // Reports false at once, without waiting for the recognizer's own end callback.
        onStateChange(false)
    }

    fun destroy() {
        // Does not reset the state listener.
        recognizer?.destroy()
    }
}
