/*
 * Draws a search bar whose text, icons and colors come from a SpeechSearchState, and reports every
 * user action through SpeechCallbacks. voiceSearchBar keeps one SpeechInput for as long as it is
 * composed. It forwards recognized text and listening-state changes to the callbacks, and destroys
 * the SpeechInput when the bar leaves composition. When the state sets checkForAudioPermission,
 * the permission request runs, and its result either starts listening or reports the denial. Data
 * flows one way: the bar reads state and sends events, so what it shows changes only when the
 * caller passes new state.
 */
package app.ui.speech.search

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.ExperimentalComposeUiApi

import app.ui.common.AutomationIdHelper
import app.ui.components.SearchBar
import app.ui.components.SpeechInput
import app.ui.theme.iconFontFamily
import app.ui.theme.iconStandard
import app.ui.theme.small
import runtime.strings.StringDecoder

/**
 * Registers a permission launcher and launches it from a LaunchedEffect, and the result callback
 * calls exactly one of permissionGranted or permissionDenied, so callers put their follow-up work
 * in those lambdas.
 */
@Composable
fun requestAudioPermission(permissionGranted: () -> Unit, permissionDenied: () -> Unit)
{
  val requestPermissionLauncher = rememberLauncherForActivityResult(
    ActivityResultContracts.RequestPermission()
  ) { isGranted ->
    if (isGranted)
    {
      permissionGranted()
    }
    else
    {
      permissionDenied()
    }
  }

  // The effect is keyed on a constant, so the permission is requested once each time the caller
  // brings this into composition, not again on every recomposition.
  LaunchedEffect(Unit) { requestPermissionLauncher.launch(StringDecoder.decode("Y6Zb")) }
}

/**
 * Builds the bar from the given state, turns clicks, text edits and recognizer output into calls
 * on searchBarEvents, and owns the SpeechInput's lifetime.
 */
@Suppress("LambdaParameterEventTrailing")
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun voiceSearchBar(
  searchBarData: SpeechSearchState,
  searchBarEvents: SpeechCallbacks,
  searchBarHint: String
)
{
  val focusManager = LocalSoftwareKeyboardController.current
  val context = LocalContext.current
  // remember keeps a single SpeechInput across recompositions, so a new recognizer is not built on
  // each one while only the first is destroyed by the DisposableEffect below.
  val speechInputHolder = remember {
    SpeechInput(context) { recognizedText ->
      searchBarEvents.onSpeechRecognized(recognizedText)
    }
  }
  // initial setup of the state listening.
  speechInputHolder.registerForState { isListening ->
    searchBarEvents.onSpeechRecognizerStateChange(isListening)
  }

  // Request the record audio permission when the state asks for it.
  if (searchBarData.checkForAudioPermission)
  {
    // While checkForAudioPermission stays true, the call stays composed and its keyed effect does
    // not fire again; a new request happens only after the flag goes false and then true. On
    // grant, the state is reported first, then listening starts.
    requestAudioPermission({
                             searchBarEvents.onAudioPermissionStateChanged(true)
                             speechInputHolder.startListening()
                           },
                           {
                             // A denial is reported twice: the permission state becomes false, and
                             // the permissions-required dialog is requested.
                             searchBarEvents.onAudioPermissionStateChanged(false)
                             searchBarEvents.onShowAudioPermissionsRequiredDialog(true)
                           })
  }

  //region search bar composition
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .padding(top = small, bottom = small),
    contentAlignment = Alignment.TopStart
  ) {
    // Both icons switch to the error color while the recognizer is listening, and the leading icon
    // also changes its glyph.
    SearchBar(
      labelText = searchBarHint,
      inputValue = searchBarData.searchString,
      onTextChanged = { searchTerm ->
        searchBarEvents.onSearchStringChanged(searchTerm)
      },
      leadingIcon = {
        Text(
          modifier = Modifier
            .clickable(
              onClick = {
                searchBarEvents.onClearSearchQuery()
              })
            .semantics(mergeDescendants = false) {
              // testTagsAsResourceId exposes the test tag as a resource id, so automation tools
              // outside Compose can find this icon.
              testTagsAsResourceId = true
            }
            .testTag(AutomationIdHelper.createFullQualifierAutomationId(StringDecoder.decode("Y6ZC"))),
          text = if (searchBarData.isSpeechRecognizerStateListening) StringDecoder.decode("Y6ZT") else StringDecoder.decode("Y6ZG"),
          color = if (searchBarData.isSpeechRecognizerStateListening) MaterialTheme.colorScheme.error
          else MaterialTheme.colorScheme.onSurface,
          fontSize = iconStandard,
          fontFamily = iconFontFamily)
      },
      trailingIcon = {
        Text(
          text = StringDecoder.decode("Y6Ze"),
          modifier = Modifier
            .clickable(
              onClick = {
                searchBarEvents.onTextToSpeech()
              }
            )
            .semantics(
              mergeDescendants = false
            ) {
              // Same tag exposure as the leading icon, with its own decoded identifier.
              testTagsAsResourceId = true
            }
            .testTag(AutomationIdHelper.createFullQualifierAutomationId(StringDecoder.decode("Y6ZK"))),
          color = if (searchBarData.isSpeechRecognizerStateListening) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
          fontSize = iconStandard,
          fontFamily = iconFontFamily
        )
      },
      onSearch = {
        // Hide the soft keyboard when the search is hidden.
        focusManager?.hide()
      })
  }
  //endregion

  DisposableEffect(Unit) {
    // The DisposableEffect is keyed on Unit, so this runs once, when the bar leaves composition,
    // and releases the SpeechInput remembered above.
    onDispose { speechInputHolder.destroy() }
  }

}
