/*
 * Shows a swipeable row of banner cards whose images load from each banner's URL, plus a row of
 * dots marking the current page when there is more than one banner. Carousel owns the PagerState
 * and passes it to both the pager and PageIndicator, so the dots follow the swipe. Clicks and page
 * changes both leave through onEventSent as events tagged with the CAROUSEL placement.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

import coil.ImageLoader
import coil.compose.SubcomposeAsyncImage
import coil.decode.SvgDecoder

import ixvora.n739h8.nZDmA2.R
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.Banner
import ui.investments2.AccountModels
import app.ui.common.AutomationIdHelper
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

@Composable
internal fun CarouselItem(banner: Banner, displayAlone: Boolean, onClick: () -> Unit) {
    // Width comes from the screen, not the parent. On a 400dp screen a lone card is 360dp by
    // 157.5dp, and a card among several is 328dp by 143.5dp.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val cardWidth = screenWidth * (if (displayAlone) 0.9f else 0.82f)
    // Card keeps a 16:7 aspect ratio
    val cardHeight = 7 * cardWidth / 16
    val context = LocalContext.current
    // The SVG decoder lets banner images given as SVG be drawn as well as the formats the loader
    // decodes by default.
    val imageLoader = ImageLoader.Builder(context)
        .components { add(SvgDecoder.Factory()) }
        .build()

    Card(
        modifier = Modifier
            .width(cardWidth)
            .height(cardHeight)
            .padding(start = Dimens.carouselStartPadding)
            .clip(RoundedCornerShape(Dimens.carouselCornerRadius)),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The click handler sits on the image, which fills the card, so taps anywhere on the
            // card register. The loading and error slots draw the two shared lambdas while the URL
            // is pending or has failed.
            SubcomposeAsyncImage(
                model = banner.imageUrl,
                contentDescription = StringDecoder.decode("YosAE"),
                imageLoader = imageLoader,
                modifier = Modifier
                    .fillMaxSize()
                    .clickable { onClick() },
                loading = ImageStateLambdas.`lambda-1`,
                error = ImageStateLambdas.`lambda-2`,
            )
        }
    }
}

/**
 * Reading pagerState.currentPage makes the dots recompose as the pager moves, so the highlighted
 * dot tracks the shown page.
 */
@Composable
private fun PageIndicator(items: List<Banner>, pagerState: PagerState) {
    Spacer(modifier = Modifier.height(Dimens.small))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (index in items.indices) {
            val isSelected = pagerState.currentPage == index
            Box(
                modifier = Modifier
                    .size(Dimens.small)
                    .clip(CircleShape)
                    .background(
                        if (isSelected) {
                            MaterialTheme.colorScheme.inverseSurface
                        } else {
                            MaterialTheme.colorScheme.outlineVariant
                        }
                    ),
            )
            // Gaps go only between dots, so three banners give three dots and two gaps.
            if (index < items.size - 1) {
                Spacer(modifier = Modifier.width(Dimens.small))
            }
        }
    }
    Spacer(modifier = Modifier.height(Dimens.medium))
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun Carousel(items: List<Banner>, onEventSent: (AccountModels.Event) -> Unit) {
    // The page count is a lambda, so the pager picks up the current size of items.
    val pagerState = rememberPagerState(pageCount = { items.size })
    val isSingleItem = items.size == 1
    // With several banners, the end padding narrows each page and leaves room at the right edge
    // for the next page. A single banner gets no end padding but a wider start padding.
    val contentPadding = if (isSingleItem) {
        PaddingValues(start = Dimens.none)
    } else {
        PaddingValues(start = Dimens.none, end = Dimens.carouselEndPadding)
    }
    val startPadding = if (isSingleItem) Dimens.standard else Dimens.medium
    val carouselModifier = Modifier
        .fillMaxWidth()
        .padding(start = startPadding)
        .semantics { testTagsAsResourceId = true }
        .testTag(AutomationIdHelper.createFullQualifierAutomationId(StringDecoder.decode("YosYF")))

    // Each page's click lambda captures its own page index, so a click reports the tapped banner
    // even when the pager's current page differs.
    HorizontalPager(
        state = pagerState,
        modifier = carouselModifier,
        contentPadding = contentPadding,
    ) { page ->
        CarouselItem(
            banner = items[page],
            displayAlone = isSingleItem,
            onClick = {
                onEventSent(
                    AccountModels.Event.BannerClicked(items[page], AccountModels.BannerPlacement.CAROUSEL)
                )
            },
        )
    }

    // Reports the banner on the page that is currently shown
    LaunchedEffect(pagerState.currentPage) {
        // Keyed on the current page, this runs on first composition and again on every page
        // change, including a swipe back to a page already reported.
        onEventSent(
            AccountModels.Event.BannerShown(items[pagerState.currentPage], AccountModels.BannerPlacement.CAROUSEL)
        )
    }

    // The dot row is left out for a single banner.
    if (!isSingleItem) {
        PageIndicator(items, pagerState)
    }
}

/**
 * The null content description marks the drawable as decorative for accessibility services.
 */
@Composable
internal fun CarouselBackground() {
    Image(
        painter = painterResource(R.drawable.carousel_background),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
    )
}
