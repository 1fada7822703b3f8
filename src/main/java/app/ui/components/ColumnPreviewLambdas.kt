/*
 * Holds three composable lambdas as object fields: a label row with a star icon and text, a column
 * of seven RadioCard entries, and a Surface wrapping that column. lambda_3 passes lambda_2 as its
 * Surface content, so the column is drawn over the theme background. All visible strings come from
 * StringDecoder.decode during composition, and colors and type styles come from MaterialTheme, so
 * they follow the current theme.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ixvora.n739h8.nZDmA2.R
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/** Shared composable lambdas: a starred label row and a column of option cards on a surface. */
object ColumnPreviewLambdas {
    /**
     * The receiver is ColumnScope, so this can only be invoked inside a Column or another
     * ColumnScope.
     */
    internal val lambda_1: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier =
                Modifier
                    .background(MaterialTheme.colorScheme.inversePrimary)
                    .padding(
                        horizontal = Dimens.xSmall,
                        vertical = 2.dp,
                    ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The icon, the text and the row all set the inversePrimary background, so every part
            // paints the same color; tint and text color both use inverseOnSurface for contrast.
            Icon(
                painter = painterResource(R.drawable.star_border_icon),
                contentDescription = StringDecoder.decode("Yos6r"),
                modifier = Modifier.background(MaterialTheme.colorScheme.inversePrimary),
                tint = MaterialTheme.colorScheme.inverseOnSurface,
            )
            // Fixed gap of Dimens.xxSmall between the icon and the label.
            WidthSpacer(width = Dimens.xxSmall)
            Text(
                text = StringDecoder.decode("Yos6W"),
                modifier = Modifier.background(MaterialTheme.colorScheme.inversePrimary),
                color = MaterialTheme.colorScheme.inverseOnSurface,
                style = MaterialTheme.typography.labelLarge,
                )
        }
    }
    /**
     * This is a plain composable function value with no receiver, so it fits the content parameter
     * Surface takes in lambda_3.
     */
    internal val lambda_2 = @Composable
    fun () {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The entries differ only in how many OptionItem arguments they pass, from one string
            // up to three strings plus two booleans; the last two entries pass their booleans by
            // position.
            RadioCard(OptionItem(StringDecoder.decode("YosBw")))
            // A fixed 5.dp spacer separates each pair of cards, so seven cards get six spacers.
            HeightSpacer(5.dp)
            RadioCard(OptionItem(StringDecoder.decode("YosBq"), isRecommended = true))
            HeightSpacer(5.dp)
            RadioCard(OptionItem(StringDecoder.decode("YosB3"), StringDecoder.decode("YosBD")))
            HeightSpacer(5.dp)
            RadioCard(OptionItem(StringDecoder.decode("YosBI"), StringDecoder.decode("YosBc"), isRecommended = true))
            HeightSpacer(5.dp)
            RadioCard(OptionItem(StringDecoder.decode("YosBT"), StringDecoder.decode("YosBG"), StringDecoder.decode("YosBC")))
            HeightSpacer(5.dp)
            RadioCard(OptionItem(StringDecoder.decode("YosBl"), StringDecoder.decode("YosBH"), StringDecoder.decode("YosBv"), true))
            HeightSpacer(5.dp)
            RadioCard(OptionItem(StringDecoder.decode("YosBR"), StringDecoder.decode("YosBz"), StringDecoder.decode("YosBa"), true, false))
        }
    }
    /**
     * lambda_2 is declared above this line, so it is already initialized when this property reads
     * it.
     */
    internal val lambda_3 = @Composable { Surface(color = MaterialTheme.colorScheme.background, content = lambda_2) }
}
