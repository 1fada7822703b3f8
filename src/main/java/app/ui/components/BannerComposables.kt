/*
 * Renders a product promotion banner as a Compose card and reports what the user sees and taps
 * through a single event callback. SuperBanner wraps the content in a tagged card, and
 * BannerContent stacks a header, a two-image row of main products, a list of sub-product cards, an
 * optional link button and a footer; each part draws nothing when its slice of the ProductBanner
 * is null or too short. Product taps send BannerClicked with the SUPER_BANNER source, the button
 * sends LinkClicked with its URL, and BannerViewed is sent once when the content enters
 * composition. Remote images load through Coil with an SVG decoder, and a local placeholder shows
 * while loading or on error.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.ExperimentalComposeUiApi
import coil.ImageLoader
import coil.compose.SubcomposeAsyncImage
import coil.decode.SvgDecoder
import ixvora.n739h8.nZDmA2.R
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.Banner
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.NavigationLink
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.ProductBanner
import app.ui.theme.AppFonts
import app.ui.theme.Dimens
import app.ui.common.AutomationIdHelper
import runtime.strings.StringDecoder
import ui.investments2.AccountModels

/**
 * Entry point: the horizontal padding of Dimens.mediumLarge on each side set here is one of the
 * insets ProductPairRow subtracts from the screen width, so changing it also changes how the image
 * pair fits.
 */
@Composable
fun SuperBanner(
    data: ProductBanner,
    onEventSent: (AccountModels.AccountEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.mediumLarge, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        TaggedCard {
            BannerContent(
                productBanner = data,
                onEventSent = onEventSent
            )
        }
        // Trailing gap so whatever follows the banner in the parent layout does not touch the
        // card.
        HeightSpacer(Dimens.standard)
    }
}

/**
 * Wraps the banner in a full-width card that carries an automation test tag, built from a decoded
 * string through AutomationIdHelper.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun TaggedCard(
    content: @Composable () -> Unit
) {
    val cardModifier = Modifier
        .semantics {
            // Lets UI test tools see the Compose test tag as a resource id, which needs the
            // experimental opt-in above.
            testTagsAsResourceId = true
        }
        .testTag(
            AutomationIdHelper.createFullQualifierAutomationId(StringDecoder.decode("Yosrl"))
        )
        .fillMaxWidth()

    Card(
        modifier = cardModifier,
        colors = CardDefaults.cardColors(
            containerColor = colorResource(R.color.darker_card_background)
        ),
        elevation = CardDefaults.elevatedCardElevation()
    ) {
        content()
    }
}

/**
 * Lays out the banner sections in order and sends the view event; the Dimens.standard padding here
 * is the second inset counted in ProductPairRow's image size.
 */
@Composable
private fun BannerContent(
    productBanner: ProductBanner,
    onEventSent: (AccountModels.AccountEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimens.standard),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header
        BannerHeader(
            title = productBanner.bannerTitle,
            subtitle = productBanner.bannerSubtitle
        )
        // Main products
        MainProductSection(
            productBanner.mainProducts,
            onEventSent = onEventSent
        )
        // Sub products
        SubProductSection(
            productBanner.subProducts,
            onEventSent = onEventSent
        )
        // View products button
        ActionSection(
            productBanner.viewProducts,
            onEventSent = onEventSent
        )
        //Footer
        BannerFooter(productBanner.bannerFooter)
    }
    // Keyed on Unit, so BannerViewed is sent once per entry into composition, not on each
    // recomposition; if the card leaves composition and comes back, it is sent again.
    LaunchedEffect(Unit) {
        onEventSent(
            AccountModels.AccountEvent.BannerViewed(
                null,
                AccountModels.EventSource.SUPER_BANNER
            )
        )
    }
}

/**
 * Each text is optional, and its spacer is drawn only with it, so a missing title leaves no empty
 * gap above the subtitle.
 */
@Composable
private fun BannerHeader(
    title: String?,
    subtitle: String?,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        title?.let {
            Text(
                text = it,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium
            )
            HeightSpacer(Dimens.xxSmall)
        }
        subtitle?.let {
            Text(
                text = it,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
            HeightSpacer(Dimens.standard)
        }
    }
}

/**
 * With no footer nothing is drawn, not even the spacer above it.
 */
@Composable
private fun BannerFooter(
    footer: String?
) {
    footer?.let {
        HeightSpacer(Dimens.small)
        Text(
            text = it,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Turns a button tap into a LinkClicked event carrying the destination URL that ActionButton
 * passes back.
 */
@Composable
private fun ActionSection(
    button: NavigationLink?,
    onEventSent: (AccountModels.AccountEvent) -> Unit
) {
    button?.let {
        ActionButton(
            link = it,
            onClick = { url -> onEventSent(AccountModels.AccountEvent.LinkClicked(url)) }
        )
    }
}

@Composable
private fun MainProductSection(
    mainProducts: List<Banner>?,
    onEventSent: (AccountModels.AccountEvent) -> Unit
) {
    // With fewer than two main products the whole row is skipped; with more than two,
    // ProductPairRow shows only the first two.
    mainProducts?.takeIf { it.size >= 2 }?.let { products ->
        ProductPairRow(
            products = products,
            onClick = { banner ->
                onEventSent(
                    AccountModels.AccountEvent.BannerClicked(
                        banner = banner,
                        source = AccountModels.EventSource.SUPER_BANNER
                    )
                )
            }
        )
    }
}

/**
 * Shows exactly two square images side by side and returns without drawing if the list holds fewer
 * than two, so it does not depend on the caller's check.
 */
@Composable
private fun ProductPairRow(
    products: List<Banner>,
    onClick: (Banner) -> Unit
) {
    val products = products.take(2)
    if (products.size < 2) return

    val spaceBetween = Dimens.small
    // The side of each square image: screen width minus the outer padding on both sides, the
    // card's inner padding on both sides and the gap between the images, halved. For example, on a
    // 400dp screen with, say, mediumLarge 16dp, standard 16dp and small 8dp, this is (400 - 32 -
    // 32 - 8) / 2 = 164dp.
    val imageSize = (
            LocalConfiguration.current.screenWidthDp.dp -
                    Dimens.mediumLarge * 2 -
                    Dimens.standard * 2 -
                    spaceBetween
            ) / 2

    val context = LocalContext.current
    // Adding SvgDecoder lets Coil draw SVG image URLs as well as the formats it decodes by
    // default.
    val imageLoader = ImageLoader.Builder(context)
        .components { add(SvgDecoder.Factory()) }
        .build()

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(spaceBetween),
        verticalAlignment = Alignment.Top
    ) {
        products.forEach { product ->
            ProductImage(
                item = product,
                imageSize = imageSize,
                imageLoader = imageLoader,
                onClick = { onClick(product) }
            )
        }
    }
}

/**
 * The click is set on the image, not on the card, and the rounded clip trims the image corners to
 * the card shape.
 */
@Composable
private fun ProductImage(
    item: Banner,
    imageSize: Dp,
    imageLoader: ImageLoader,
    onClick: () -> Unit
) {
    Card(
        modifier = Modifier
            .size(imageSize)
            .clip(RoundedCornerShape(Dimens.standard))
    ) {
        Box(
            modifier = Modifier.size(imageSize),
            contentAlignment = Alignment.TopStart
        ) {
            // The image is scaled with Fit, so the whole image stays visible inside the square,
            // and the placeholder fills the square while loading and after a failed load.
            SubcomposeAsyncImage(
                model = item.imageUrl,
                contentDescription = StringDecoder.decode("Yosrf"),
                imageLoader = imageLoader,
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(onClick = onClick),
                loading = { ImagePlaceholder() },
                error = { ImagePlaceholder() },
                contentScale = ContentScale.Fit
            )
        }
    }
}

@Composable
private fun SubProductSection(
    subProducts: List<Banner>?,
    onEventSent: (AccountModels.AccountEvent) -> Unit
) {
    // Null or empty lists draw nothing, including the spacer that would separate the grid from the
    // main row.
    if (subProducts.isNullOrEmpty()) return

    HeightSpacer(Dimens.small)

    ProductGrid(subProducts) { banner ->
        onEventSent(
            AccountModels.AccountEvent.BannerClicked(
                banner = banner,
                source = AccountModels.EventSource.SUPER_BANNER
            )
        )
    }
}

/**
 * Stacks sub-product cards in one column with a small gap between them and shares one image loader
 * among them.
 */
@Composable
private fun ProductGrid(
    products: List<Banner>,
    onClick: (Banner) -> Unit
) {
    // Banners whose analyticName and destinationUrl both match count as one, and the first
    // occurrence wins; e.g. three banners where two share both values give two cards.
    val distinctProducts = products.distinctBy { it.analyticName to it.destinationUrl }
    val context = LocalContext.current
    val imageLoader = ImageLoader.Builder(context)
        .components { add(SvgDecoder.Factory()) }
        .build()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        distinctProducts.forEachIndexed { index, product ->
            ProductCard(
                item = product,
                imageLoader = imageLoader,
                onClick = { onClick(product) }
            )
            // Spacing goes only between cards, so the last card has no trailing gap.
            if (index != distinctProducts.lastIndex) {
                Spacer(Modifier.height(Dimens.small))
            }
        }
    }
}

/**
 * Here the whole card is the tap target, unlike ProductImage, where only the image handles the
 * click.
 */
@Composable
private fun ProductCard(
    item: Banner,
    imageLoader: ImageLoader,
    onClick: () -> Unit
) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(Dimens.standard),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(R.color.super_banner_product_background)
        )
    ) {
        ProductListItem(item, imageLoader)
    }
}

/**
 * One row of texts, an optional icon and a trailing label; the texts take the leftover width, so
 * the icon and label sit at the end.
 */
@Composable
private fun ProductListItem(
    item: Banner,
    imageLoader: ImageLoader
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = Dimens.standard,
                vertical = Dimens.small
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ProductTexts(item)
        Spacer(Modifier.width(Dimens.small))

        item.iconUrl?.let { iconUrl ->
            AppIcon(
                url = iconUrl,
                imageLoader = imageLoader
            )
        }

        // The gap after the icon is added only when the icon is drawn, so without an icon the
        // texts are followed by one small gap before the label.
        if (item.iconUrl != null) {
            Spacer(Modifier.width(Dimens.small))
        }
        TrailingLabel()
    }
}


/**
 * Uses RowScope so that weight(1f) can make the text column fill the width the icon and label
 * leave free.
 */
@Composable
private fun RowScope.ProductTexts(item: Banner) {
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val title = item.title
        val subtitle = item.subtitle

        title?.let {
            Text(
                text = it,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.labelLarge
            )
        }

        // The spacer appears only between two texts, so a lone title or subtitle has no stray gap.
        if (title != null && subtitle != null) {
            Spacer(Modifier.height(Dimens.xxSmall))
        }

        subtitle?.let {
            Text(
                text = it,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * A fixed trailing label whose text is decoded at runtime, drawn with the app's own font family
 * and a size taken from Dimens.iconStandard.
 */
@Composable
private fun TrailingLabel() {
    Text(
        text = StringDecoder.decode("YosW6"),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = Dimens.iconStandard,
        fontFamily = AppFonts.tyrianFontFamily,
        textAlign = TextAlign.End
    )
}

/**
 * Shared fallback image filling its parent, used both while a remote image loads and when loading
 * fails.
 */
@Composable
internal fun ImagePlaceholder() {
    Image(
        painter = painterResource(R.drawable.image_placeholder),
        contentDescription = null,
        modifier = Modifier.fillMaxSize()
    )
}

/**
 * Fixed 40dp icon loaded with the SVG-capable loader passed down from ProductGrid.
 */
@Composable
private fun AppIcon(
    url: String,
    imageLoader: ImageLoader
) {
    SubcomposeAsyncImage(
        model = url,
        contentDescription = StringDecoder.decode("YosW5"),
        imageLoader = imageLoader,
        modifier = Modifier.size(40.dp),
        loading = { ImagePlaceholder() },
        error = { ImagePlaceholder() }
    )
}

@Composable
private fun ActionButton(
    link: NavigationLink,
    onClick: (String) -> Unit
) {
    // Without a title no button or spacer is drawn at all.
    val title = link.title ?: return
    HeightSpacer(Dimens.large)
    // A tap with no destinationUrl does nothing, so the button can appear yet send no event.
    OutlinedButton(
        onClick = { link.destinationUrl?.let { onClick(it) } },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.End)
            .height(Dimens.buttonHeight),
        border = BorderStroke(Dimens.line, MaterialTheme.colorScheme.primary)
    ) {
        // Text size comes from the bodyMedium style, while its color matches the button border,
        // which uses the theme primary color.
        Text(
            text = title,
            color = MaterialTheme.colorScheme.primary,
            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
            textAlign = TextAlign.Center
        )
    }
}
