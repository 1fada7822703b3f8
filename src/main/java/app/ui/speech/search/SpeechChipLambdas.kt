/*
 * Keeps one shared composable lambda that draws a runtime-decoded string in the icon font at the
 * standard icon size, tagged for UI automation.
 */
package app.ui.speech.search

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import app.ui.common.AutomationIdHelper
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * Opt-in is required because testTagsAsResourceId is an experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal object SpeechChipLambdas {

    val lambda1: @Composable () -> Unit = {
        val fontFamily = AppTypography.iconFontFamily
        val iconMedium = Dimens.IconStandard
        // Expose test tags as resource ids so UI automation can find the node
        val modifier = Modifier.semantics { testTagsAsResourceId = true }
            .testTag(AutomationIdHelper.createFullQualifierAutomationId(StringDecoder.decode("Y6Zh")))
        Text(
            text = StringDecoder.decode("Y6ZS"),
            modifier = modifier,
            fontSize = iconMedium,
            fontFamily = fontFamily
        )
    }
}
