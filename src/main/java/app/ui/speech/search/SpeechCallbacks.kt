/*
 * Bundles the seven event callbacks of speech search into one data class value, so they pass
 * together and compare field by field.
 */
package app.ui.speech.search

data class SpeechCallbacks(
    val onSpeechRecognized: (String) -> Unit,
    val onSpeechRecognizerStateChange: (Boolean) -> Unit,
    val onAudioPermissionStateChanged: (Boolean) -> Unit,
    val onShowAudioPermissionsRequiredDialog: (Boolean) -> Unit,
    val onSearchStringChanged: (String) -> Unit,
    val onClearSearchQuery: () -> Unit,
    val onTextToSpeech: () -> Unit
)
