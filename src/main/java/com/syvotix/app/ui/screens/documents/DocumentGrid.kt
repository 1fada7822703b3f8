@file:OptIn(ExperimentalComposeUiApi::class)

package com.syvotix.app.ui.screens.documents

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.format.DateFormatHelper as DateUtils
import app.ui.common.AutomationIdHelper as AutomationId
import app.ui.components.VerticalSpacer
import app.ui.components.WidthSpacer
import app.ui.theme.iconFontFamily
import app.ui.theme.iconMediumSmall
import app.ui.theme.iconXLarge
import app.ui.theme.iconXSmall
import app.ui.theme.line
import app.ui.theme.small
import app.ui.theme.standard
import app.ui.theme.xSmall
import app.ui.theme.xxLarge
import com.syvotix.app.data.model.documents.DocumentItem
import com.syvotix.app.data.model.documents.isAttached
import com.syvotix.app.data.model.documents.isLoading
import com.syvotix.app.data.model.documents.isPdf
import ixvora.n739h8.nZDmA2.R
import runtime.strings.StringDecoder

// The document grid and its cells, moved out of DocumentList.kt (the documents screen, not yet in
// the build) so that the screens that draw a grid (the transaction details among them) compile
// without it. DateUtils and AutomationId are the app's DateFormatHelper and AutomationIdHelper.

/**
 * One cell of the document grid. PDFs get a fixed icon instead of a thumbnail; the whole cell,
 * padding included, is the click target.
 */
@Composable
fun attachmentItem(
    document: DocumentItem,
    modifier: Modifier,
    onClick: () -> Unit,
    isSelected: Boolean = false,
    isChecked: Boolean = false,
) {
    Box(
        modifier = modifier
            .clickable { onClick() }
            .padding(small),
        contentAlignment = Alignment.TopStart
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            if (document.isPdf()) {
                pdfIcon(iconXLarge)
            } else {
                documentThumbnail(document.image, document.isLoading(), this)
            }
            documentInfo(document)
        }
        // Check marks are drawn only in selection mode; outside it isChecked has no visible
        // effect.
        if (isSelected) {
            // When checked, a glyph in the background colour is drawn first and the tertiary glyph
            // on top of it at the same corner, so the two layer into one mark. Both must keep the
            // same font, size and alignment or they stop lining up.
            if (isChecked) {
                Text(
                    text = StringDecoder.decode("YNr01"),
                    modifier = Modifier.align(alignment = Alignment.TopEnd),
                    color = MaterialTheme.colorScheme.background,
                    fontFamily = iconFontFamily,
                    fontSize = iconMediumSmall
                )
            }
            // Unchecked items still show an outlined glyph while selecting, so every item shows it
            // can be picked.
            Text(
                text = if (isChecked) StringDecoder.decode("YNr09") else StringDecoder.decode("YNr0f"),
                modifier = Modifier.align(alignment = Alignment.TopEnd),
                color = if (isChecked) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.outlineVariant,
                fontFamily = iconFontFamily,
                fontSize = iconMediumSmall
            )
        }
    }
}

// The parent column's scope is passed in so the thumbnail can be centred within it.
@Composable
fun documentThumbnail(bitmap: Bitmap?, isLoading: Boolean, columnScope: ColumnScope) {
    Box(
        modifier = with(columnScope) {
            // Border and background are applied after the scoped modifiers, and aspectRatio(1f)
            // keeps the cell square before the image loads.
            Modifier
                .fillMaxWidth()
                .semantics { testTagsAsResourceId = true }
                .testTag(AutomationId.createFullQualifierAutomationId(StringDecoder.decode("YNrYZ")))
                .align(Alignment.CenterHorizontally)
        }
            .border(
                width = line,
                color = colorResource(R.color.documents_item_outline),
                shape = CardDefaults.shape
            )
            .background(colorResource(R.color.searchbar_background), shape = CardDefaults.shape)
            .aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        // Loading wins over a bitmap already present; with no bitmap and not loading the square
        // stays empty, showing only border and background.
        when {
            isLoading -> {
                CircularProgressIndicator()
            }

            bitmap != null -> {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = StringDecoder.decode("YNrYF"),
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(CardDefaults.shape)
                )
            }
        }
    }
}

/**
 * Renders documents either as a lazy 3-column grid or as a non-lazy FlowRow of up to 3 per row.
 * The empty-state text appears only in grid mode; an empty list with isGridLayout false renders
 * just the spacer and an empty FlowRow.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun documentGrid(
    documents: List<DocumentItem>,
    onDocumentClicked: (DocumentItem) -> Unit,
    isGridLayout: Boolean,
    isSelectable: Boolean = false,
    selectedItems: List<Int> = emptyList(),
    state: LazyGridState = rememberLazyGridState(),
) {
    if (documents.isEmpty() && isGridLayout) {
        VerticalSpacer(xxLarge)
        Row(
            modifier = Modifier.padding(horizontal = small),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.no_documents_to_display),
                modifier = Modifier.wrapContentWidth(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    } else {
        VerticalSpacer(small)
        if (isGridLayout) {
            // The grid takes the caller's state so scroll position survives recomposition and can
            // be shared with other sections.
            LazyVerticalGrid(columns = GridCells.Fixed(3), state = state) {
                items(documents) { document ->
                    attachmentItem(
                        document = document,
                        modifier = Modifier.fillMaxWidth(.33f),
                        onClick = {
                            onDocumentClicked(document)
                        },
                        isSelected = isSelectable,
                        isChecked = selectedItems.contains(document.itemId)
                    )
                }
            }
        } else {
            // FlowRow composes every item at once and has no scroll of its own, so it relies on
            // the screen's vertical scroll.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                maxItemsInEachRow = 3
            ) {
                documents.forEach { document ->
                    attachmentItem(
                        document = document,
                        modifier = Modifier.fillMaxWidth(.33f),
                        onClick = {
                            onDocumentClicked(document)
                        },
                        isSelected = isSelectable,
                        isChecked = selectedItems.contains(document.itemId)
                    )
                }
            }
        }
    }
}

@Composable
private fun documentInfo(document: DocumentItem) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (document.isAttached()) {
            Text(
                text = StringDecoder.decode("YNr0I"),
                fontFamily = iconFontFamily,
                fontSize = iconXSmall
            )
            WidthSpacer(small)
        }
        Text(
            DateUtils.getDateWithFormat(document.date, StringDecoder.decode("YNr0c")),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodySmall
        )
        // Trailing spacer only when the attached icon is shown, so the date stays centred between
        // the icon and its spacer on each side.
        if (document.isAttached()) {
            WidthSpacer(standard)
        }
    }

    // An empty description renders nothing, so items without notes end straight after the date
    // row.
    if (document.description.isNotEmpty()) {
        Text(
            text = document.description,
            modifier = Modifier.padding(horizontal = xSmall),
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
