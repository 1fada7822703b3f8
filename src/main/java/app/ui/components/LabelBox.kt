/*
 * Draws a full-width label strip: a rounded, bordered box with an ice-blue background holding a
 * single row of semibold text in the theme's tertiary colour.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight

import app.ui.theme.Dimens

import ixvora.n739h8.nZDmA2.R

/**
 * The label stretches to its parent's width, and its height follows the text plus its padding.
 */
@Composable
fun LabelText(text:String){
    // The border shares the text's tertiary colour and is Dimens.line thick, and the contents sit
    // at the top-start corner.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                BorderStroke(
                    width = Dimens.line,
                    color = MaterialTheme.colorScheme.tertiary
                ),
                shape = RoundedCornerShape(Dimens.small)
            )
            .background(
                colorResource(R.color.blue_ice)
            ),

        contentAlignment = Alignment.TopStart
    ) {

        // The row fills the width and starts its child at the left.
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Padding is Dimens.standard on the sides and Dimens.standardSmall above and below,
            // and SemiBold overrides labelLarge's weight.
            Text(
                text = text,
                modifier = Modifier.padding(
                    start = Dimens.standard,
                    top = Dimens.standardSmall,
                    end = Dimens.standard,
                    bottom = Dimens.standardSmall
                ),
                color = MaterialTheme.colorScheme.tertiary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelLarge
            )
        }

    }
}
