/*
 * Draws a full-screen marketing call-to-action over a vertical gradient, with decorative ellipses,
 * a title and subtitle, a stack of two card images and a pair of buttons at the bottom. Every user
 * choice is reported upward only through the onAction callback as an ActionState value, so this
 * code holds no state of its own. MarketingPromptFromState adapts an observable State into the
 * plain FailAttemptState that MarketingPrompt draws from. When that state marks a failed attempt
 * as visible, an error dialog is layered over the prompt, and closing it reports ActionCancel.
 */
package ixvora.n739h8.nZDmA2.ui.joetl6.components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import app.ui.components.AlertDialogHost
import app.ui.components.ConfirmDialogData
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

/**
 * Preview of the marketing prompt with the fail attempt alert hidden.
 */
@Preview
@Composable
fun PreviewMarketingPrompt() {
    val di = UiStates.FailAttemptState(false)

    // The empty lambda means the buttons in the preview emit actions that go nowhere.
    MarketingPrompt(di = di, onAction = {})
}

/**
 *  Marketing Prompt state
 *
 * @param state Marketing prompt state
 * @param onAction Action event handler
 */
@Composable
fun MarketingPromptFromState(state: State<UiStates.FailAttemptState>, onAction: (UiStates.ActionState) -> Unit) {

    // Reading state.value here, during composition, subscribes this call to the State, so a new
    // FailAttemptState from the caller recomposes the prompt and can show or hide the error
    // dialog.
    MarketingPrompt(
        di = state.value,
        onAction = onAction
    )


}

/**
 * Prompt image dialogue
 *
 * @param modifier Layout modifier for image
 * @param painter The painter
 */
@Composable
fun PromptImage(modifier: Modifier = Modifier, painter: Painter) =
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier
            .height(80.dp),
        contentScale = ContentScale.Fit
    )


/**
 *  The marketing prompt dialog with actions buttons
 *
 * @param di State of marketing prompt and fail attempt modal
 * @param onAction Action Event handler
 */
@Suppress("LongMethod")
@Composable
fun MarketingPrompt(di: UiStates.FailAttemptState, onAction: (UiStates.ActionState) -> Unit) {

    BackHandler(false) {
        onAction(UiStates.ActionState.ActionSubmit)
    }
    // An end offset of infinite height makes the gradient run from the top to the bottom edge of
    // the box. Before the 0.3 stop the first colour is drawn solid and after the 0.8 stop the
    // fourth colour is, so only the middle half of the height blends.
    Box(
        Modifier
            .fillMaxSize()
            .background(
                brush = Brush.linearGradient(
                    colorStops = arrayOf(
                        0.3f to colorResource(R.color.marketing_cta_prompt_background_gradient_first),
                        0.4f to colorResource(R.color.marketing_cta_prompt_background_gradient_second),
                        0.6f to colorResource(R.color.marketing_cta_prompt_background_gradient_third),
                        0.8f to colorResource(R.color.marketing_cta_prompt_background_gradient_fourth)
                    ),
                    start = Offset(0.0f, 0.0f),
                    end = Offset(0.0f, Float.POSITIVE_INFINITY),
                )
            )

    ) {
        // ContentScale.None draws the ellipse at its intrinsic size, so a drawable larger than the
        // corner is clipped rather than shrunk. The content description comes from StringDecoder
        // rather than a string resource.
        Image(
            painter = painterResource(R.drawable.ellipse_102),
            contentDescription = StringDecoder.decode("Y5zu"),
            modifier = Modifier.align(Alignment.TopStart),
            contentScale = ContentScale.None

        )
        // The downward offset is Dimens.giant times 1.4, so this ellipse sits below the top edge
        // instead of in the corner.
        Image(
            painter = painterResource(R.drawable.ellipse_100),
            contentDescription = StringDecoder.decode("Y5zB"),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(y = Dimens.giant * 1.4f),
            contentScale = ContentScale.None

        )
        // SpaceBetween places the three children (text block, card stack, action column) at the
        // top, middle and bottom of the free height. The two padding calls add up, so the top
        // inset is Dimens.giant plus Dimens.large.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = Dimens.giant)
                .padding(Dimens.large),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.marketing_title),
                    color = colorResource(R.color.marketing_cta_prompt_title_color),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineLarge
                )
                Text(
                    text = stringResource(R.string.marketing_subtitle),
                    style = MaterialTheme.typography.bodyLarge,
                    color = colorResource(R.color.marketing_cta_prompt_subtitle_color),
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = Dimens.standard)
                )
            }

            // An offset moves where the box is drawn but not the space it takes in layout, so the
            // card stack is drawn 86dp higher while the SpaceBetween gaps are still computed from
            // its unshifted slot.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(y = (-86).dp),
                contentAlignment = Alignment.TopCenter
            ) {
                // Drawn first, so it lies underneath; it is inset by Dimens.medium on each side
                // and drawn at 70% opacity, which makes it read as a card behind the front one.
                PromptImage(
                    painter = painterResource(R.drawable.card_cta_prompt_bg),
                    modifier = Modifier
                        .padding(
                            horizontal = Dimens.medium,
                            vertical = 0.dp
                        )
                        .fillMaxWidth()
                        .alpha(0.7f),
                )
                // Drawn second, so it covers the back card. Its 52dp drop against the box's -86dp
                // shift puts it 34dp above the box's layout slot.
                PromptImage(
                    painter = painterResource(R.drawable.card_cta_prompt_fg),
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(y = 52.dp)
                )
            }

            // With no modifier this column only wraps its children, so SpaceEvenly has no extra
            // height to share.
            Column(


                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {


                // fillMaxWidth followed by wrapContentSize centres the text in the full row width,
                // not just in its own measured width.
                Text(
                    text = stringResource(R.string.marketing_button_description),
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontWeight = FontWeight.Normal,
                    style = MaterialTheme.typography.labelMedium,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentSize()
                )


                // The primary button reports ActionRetry; its label content is supplied by
                // RowLabelSingletons.
                Button(
                    onClick = { onAction(UiStates.ActionState.ActionRetry) },
                    modifier = Modifier
                        .padding(top = Dimens.small)
                        .height(Dimens.buttonHeight)
                        .fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(

                        containerColor = MaterialTheme.colorScheme.onPrimary,

                        ),
                    content = RowLabelSingletons.marketingEnableLabel
                )

                // The secondary button reports ActionSubmit.
                TextButton(
                    onClick = { onAction(UiStates.ActionState.ActionSubmit) },
                    content = RowLabelSingletons.notNowLabel
                )
            }
        }

        // The dialog is placed last in the box, so it draws above the whole prompt. It stays up
        // until the caller sends a state with isFailAttemptVisible false, because confirming only
        // reports ActionCancel and does not change the flag here.
        if (di.isFailAttemptVisible) {
            AlertDialogHost(
                data = ConfirmDialogData(
                    title = stringResource(R.string.unexpected_error_alert_message_title),
                    message = stringResource(R.string.unexpected_error_alert_message_description),
                    confirmButtonText = stringResource(R.string.close),
                    onConfirm = {
                        onAction(UiStates.ActionState.ActionCancel)
                    }
                )
            )
        }

    }

}
