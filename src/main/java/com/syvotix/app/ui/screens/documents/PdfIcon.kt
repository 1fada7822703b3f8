package com.syvotix.app.ui.screens.documents

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.TextUnit
import app.ui.theme.iconFontFamily
import app.ui.theme.line
import app.ui.common.AutomationIdHelper as AutomationId
import ixvora.n739h8.nZDmA2.R
import runtime.strings.StringDecoder

/**
 * testTagsAsResourceId is experimental Compose UI API. It exposes the test tag as a resource id,
 * so UI automation outside Compose can find the card.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun pdfIcon(
    iconSize: TextUnit
) {
    // The card fills the width and has an aspect ratio of 1, so it is square. The border uses the
    // card's own shape, so the outline follows its corners.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .semantics { testTagsAsResourceId = true }
            .testTag(AutomationId.createFullQualifierAutomationId(StringDecoder.decode("YNrYn")))
            .border(
                width = line,
                color = colorResource(R.color.documents_item_outline),
                shape = CardDefaults.shape
            )
            .aspectRatio(1f),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.searchbar_background)),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center
        ) {
            // The glyph is a character of the icon font. Its size comes from the caller, so one
            // icon serves layouts of different sizes.
            Text(
                text = StringDecoder.decode("YNrYw"),
                color = colorResource(R.color.pdf_icon_color),
                fontSize = iconSize,
                fontFamily = iconFontFamily,
            )
        }
    }
}
