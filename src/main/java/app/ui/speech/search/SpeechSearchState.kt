/*
 * Immutable snapshot of speech search: audio-permission check flag, query text and listening
 * status.
 */
package app.ui.speech.search

data class SpeechSearchState(
    val checkForAudioPermission : Boolean,
    val searchString : String,
    val isSpeechRecognizerStateListening : Boolean,
)
