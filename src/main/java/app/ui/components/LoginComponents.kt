package app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationEndReason
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.isFinished
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import ixvora.n739h8.nZDmA2.R
import app.ui.theme.Dimens

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LoginContent(
    debugMenuState: DebugMenuState,
    signUpOptions: SignUpSection,
    animationOptions: AnimationSettings,
    footerOptions: AboutInfo,
    loginCardContent: @Composable () -> Unit
) {
    val windowHeightDp = LocalConfiguration.current.screenHeightDp
    val density = LocalDensity.current.density
    // Screen height in dp times density gives pixels, so 800 dp at density 2.75 gives 2200 px and
    // the card starts a whole screen above its resting place.
    val pxHeight: Float = windowHeightDp * density

    // Remembered so that each recomposition reuses the same spec.
    val floatTweenSpec = remember {
        tween<Float>(
            durationMillis = 300, delayMillis = 0, easing = LinearEasing
        )
    }

    // Remembered once, so a later change in screen height does not reset the starting offset.
    val cardAnim = remember { Animatable(-pxHeight) }

    // The Unit key runs this effect once while the screen stays in composition, so a recomposition
    // does not restart the slide.
    LaunchedEffect(key1 = Unit) {
        // animateTo suspends until the run ends, and only a run that ends with reason Finished
        // fires the callbacks, so a run stopped at a bound leaves the footer hidden.
        cardAnim.animateTo(targetValue = 0f, animationSpec = floatTweenSpec).let { result ->
            if (result.endState.isFinished && result.endReason == AnimationEndReason.Finished) {
                animationOptions.onAnimateCardStatusChange(false)
                animationOptions.onAnimateFooterLayout(true)
            }
        }
    }


    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.primaryContainer)
            .combinedClickable(
                interactionSource = remember { MutableInteractionSource() }, indication = null,
                onClick = { /*no op*/ },
                onLongClick = {
                    if (debugMenuState.isDebugMenuAllowed) {
                        debugMenuState.onShowDebugMenu()
                    }
                }
            )
            .verticalScroll(state = rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each positioning pass of the card calls onAnimateCardStatusChange(true), and the content
        // slot is drawn inside the card.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer {
                    // cardAnim.value is read inside graphicsLayer, so each frame changes only the
                    // draw offset and the card does not recompose; while animateCard is false, the
                    // card stays where layout put it.
                    if (animationOptions.animateCard) {
                        translationY = cardAnim.value
                    }
                }.onGloballyPositioned { _ ->
                    animationOptions.onAnimateCardStatusChange(true)
                },
            shape = RoundedCornerShape(
                topStart = 0.dp, topEnd = 0.dp, bottomStart = Dimens.medium, bottomEnd = Dimens.medium
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = Dimens.xxSmall)
        ) {
            loginCardContent()
        }

        // The sign-up area is composed only when showSignUp is true, and it fades in with the
        // footer from 0.4 alpha over 600 ms.
        if (signUpOptions.showSignUp) {
            Column(
                modifier = Modifier.padding(Dimens.large),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AnimatedVisibility(
                    visible = animationOptions.animateFooterLayout,
                    enter = fadeIn(
                        animationSpec = tween(600), initialAlpha = 0.4f
                    )
                ) {
                    signUpOptions.signUpContent()
                }
            }
        }

        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier.padding(bottom = Dimens.small),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            AnimatedVisibility(
                visible = animationOptions.animateFooterLayout,
                enter = fadeIn(
                    animationSpec = tween(600), initialAlpha = 0.4f
                )
            ) {
                FooterLayout(footerOptions)
            }
        }
    }
}

@Composable
private fun FooterLayout(footerOptions: AboutInfo) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = Dimens.small)
    ) {
        val (copyright, privacy, contactUs, version) = createRefs()

        Text(
            text = String.format(
                stringResource(R.string.hqy_copyright), footerOptions.currentYear
            ),
            modifier = Modifier.constrainAs(copyright) {
                centerHorizontallyTo(parent)
                centerAround(parent.bottom)
            },
            color = colorResource(id = R.color.lightest),
            style = MaterialTheme.typography.bodySmall,
        )

        Text(
            text = stringResource(R.string.privacy_policy),
            modifier = Modifier
                .clickable(onClick = { footerOptions.onPrivacyPolicy() })
                .constrainAs(privacy) {
                    top.linkTo(parent.bottom)
                    end.linkTo(copyright.start)
                },
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.bodyMedium,
        )

        Text(
            text = stringResource(R.string.contact_us),
            modifier = Modifier
                .clickable(onClick = { footerOptions.onContactUs() })
                .constrainAs(contactUs) {
                    top.linkTo(parent.bottom)
                    start.linkTo(copyright.end)
                },
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.bodyMedium,
        )

        Text(
            text = stringResource(R.string.app_version_number, footerOptions.versionName),
            modifier = Modifier.constrainAs(version) {
                top.linkTo(copyright.bottom)
                end.linkTo(parent.end)
            },
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
