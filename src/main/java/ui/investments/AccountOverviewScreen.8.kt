/*
 * Draws a card whose text comes from the temporarily-unavailable string resources, and reports
 * ActivitySheetModel.AdvisorEvent.LinkClicked through the caller's onEventSent callback when its
 * bottom row is tapped. showUnavailableCard opens a restart group and uses the changed-flag bits
 * to decide whether it can skip. Otherwise it builds a Card whose content lambda emits one column
 * node holding a title row, an explanation and a clickable row. Node, group and source-marker
 * calls all go through the same composer and must close in reverse order of opening, so any new
 * child belongs between a matching start and end pair. After the group closes, a restart lambda is
 * registered that calls the method again with the same callback.
 */
package ui.investments

import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.ColorResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import ixvora.n739h8.nZDmA2.R
import app.ui.components.VerticalSpacer
import app.ui.theme.AppFonts
import app.ui.theme.Dimens
import core.util.ObjectEquality
import runtime.strings.StringDecoder

/**
 * Holds no fields, so each call depends only on its arguments and on what the composition
 * supplies.
 */
object AccountOverviewScreen {

    /**
     * onEventSent is the only input that can change what is emitted. changedFlags carries the
     * caller's knowledge of whether that callback changed, and parentComposer is the composer
     * every group and node in this method is written to.
     */
    private fun showUnavailableCard(
        onEventSent: (ActivitySheetModel.AdvisorEvent) -> Unit,
        parentComposer: Composer,
        changedFlags: Int,
    ) {

        val composer = parentComposer.startRestartGroup(552890160)
        // When bits 1–2 (mask 6) are zero, the caller did not know whether the callback changed,
        // so the composer compares it by instance. Example: changedFlags 0 with the same lambda as
        // last time gives dirty 2, and with a new lambda gives dirty 4.
        val dirty = if (changedFlags and 6 == 0) {
            changedFlags or if (composer.changedInstance(onEventSent)) 4 else 2
        }
        else changedFlags
        // Skipping needs bit 1 set and bit 0 clear. Example: dirty 2 gives 2 and 3 = 2, so the
        // previous output is kept if the composer allows skipping. Dirty 4 gives 0, and dirty 3
        // (forced by bit 0) gives 3, so both of those rebuild the card.
        if (dirty and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        }
        else {
            // Trace events are only emitted while a trace is being recorded; the matching
            // traceEventEnd sits at the end of this same branch, so the skip path opens and closes
            // nothing.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    552890160,
                    dirty,
                    -1,
                    StringDecoder.decode("YNTV1")
                )
            }

            // The card's elevation set is built here, on the same composer, before the Card call
            // because Card takes it as a single argument.
            val elevation = CardDefaults.elevatedCardElevation_aqJV_2Y(
                defaultElevation = 0.0f,
                pressedElevation = 0.0f,
                focusedElevation = 0.0f,
                hoveredElevation = 0.0f,
                draggedElevation = 0.0f,
                disabledElevation = 0.0f,
                composer,
                CardDefaults.`$stable` shl 18,
                63
            )
            // The content lambda is wrapped by rememberComposableLambda under a fixed key, so the
            // same lambda object is kept across recompositions. The card's container color is read
            // from the darker_card_background color resource.
            CardKt.Card(
                modifier = null,
                shape = null,
                colors = CardDefaults.cardColors_ro_MJ88(
                    containerColor = ColorResources_androidKt.colorResource(R.color.darker_card_background, composer, 0),
                    0L,
                    0L, 0L, composer,
                    CardDefaults.`$stable` shl 12, 14
                ),
                elevation = elevation,
                null,
                ComposableLambdaKt.rememberComposableLambda(
                    405872162,
                    true,
                    { columnScope: ColumnScope, innerComposer: Composer, innerChanged: Int ->
                        if (innerChanged and 17 == 16 && innerComposer.skipping) {
                            // Reached when bit 4 of innerChanged is set and bit 0 is clear
                            // (innerChanged and 17 == 16) while the composer is skipping. Example:
                            // 16 skips, while 17 or 0 recompose the card body.
                            innerComposer.skipToGroupEnd()
                        }
                        else {
                            // Opens a trace event for the card body only while tracing; it is
                            // closed by the traceEventEnd at the end of this else branch.
                            if (ComposerKt.isTraceInProgress()) {
                                ComposerKt.traceEventStart(
                                    405872162,
                                    innerChanged,
                                    -1,
                                    StringDecoder.decode("YNTPl")
                                )
                            }
                            // The whole card body gets Dimens.standard padding on every side,
                            // applied to the outer column node.
                            val modifier = PaddingKt.padding_3ABfNKs(
                                Modifier.Companion,
                                Dimens.standard
                            )
                            val arrangement =
                                Arrangement.Top
                            val alignment = Alignment.Companion.Start
                            // This marker is the first of four the column opens (with those at
                            // 122, 138 and 177). They are closed by the last three end calls at
                            // the bottom of the lambda and the one just before the column's
                            // endNode, so adding or removing one unbalances the source
                            // information.
                            ComposerKt.sourceInformationMarkerStart(
                                innerComposer,
                                -483455358,
                                StringDecoder.decode("YNTPH")
                            )
                            // The column stacks its children from the top and aligns them to the
                            // start edge unless a child overrides its own alignment, as the
                            // clickable row does.
                            val columnMeasurePolicy =
                                ColumnKt.columnMeasurePolicy(
                                    arrangement,
                                    alignment,
                                    innerComposer,
                                    0
                                )
                            val layoutInfo = StringDecoder.decode("YNTPv")
                            ComposerKt.sourceInformationMarkerStart(innerComposer, -1323940314, layoutInfo)
                            // The composite key hash, the composition locals and the materialized
                            // modifier are all read before the node is opened, because once
                            // startReusableNode runs the composer is positioned on the node's own
                            // slots.
                            val currentCompositeKeyHash =
                                ComposablesKt.getCurrentCompositeKeyHash(
                                    innerComposer,
                                    0
                                )
                            val currentCompositionLocalMap =
                                innerComposer.currentCompositionLocalMap
                            // Materializing resolves composed modifier elements against the
                            // current composition, so the node receives a plain modifier chain.
                            val materialize =
                                ComposedModifierKt.materializeModifier(
                                    innerComposer,
                                    modifier
                                )
                            val constructor =
                                ComposeUiNode.Companion.constructor
                            val reusableNodeInfo = StringDecoder.decode("YNTPR")
                            ComposerKt.sourceInformationMarkerStart(innerComposer, -692256719, reusableNodeInfo)
                            // Emit the column node, or reuse the existing one on recomposition.
                            var composer = innerComposer
                            // The node type is ComposeUiNode, so the composer's applier must be an
                            // Applier; otherwise invalidApplier is called before any node is
                            // created.
                            if (composer.applier !is Applier<*>) {
                                ComposablesKt.invalidApplier()
                            }
                            composer.startReusableNode()
                            // On first composition the composer is inserting and builds a new node
                            // from the constructor; on recomposition it moves onto the node
                            // already in the slot table.
                            if (composer.inserting) {
                                composer.createNode(constructor)
                            } else {
                                composer.useNode()
                            }
                            composer =
                                Updater.constructor_impl(composer)
                            // Updater.set only writes a value to the node when inserting or when
                            // it differs from the value stored last time, so an unchanged measure
                            // policy or set of locals costs no node update.
                            Updater.set_impl_2(
                                composer,
                                columnMeasurePolicy,
                                ComposeUiNode.Companion.setMeasurePolicy
                            )
                            Updater.set_impl_2(
                                composer,
                                currentCompositionLocalMap,
                                ComposeUiNode.Companion.setResolvedCompositionLocals
                            )
                            val setCompositeKeyHash =
                                ComposeUiNode.Companion.setCompositeKeyHash
                            // Example: on first composition, inserting is true, so the hash is
                            // remembered and pushed to the node. On a later pass with the same
                            // hash, both conditions fail and the node is left alone.
                            if (composer.inserting || !ObjectEquality.areEqual(
                                    composer.rememberedValue(),
                                    currentCompositeKeyHash
                                )
                            ) {
                                composer.updateRememberedValue(currentCompositeKeyHash)
                                composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
                            }
                            // The modifier is set last, after the measure policy, locals and key
                            // hash are already on the node.
                            Updater.set_impl_2(
                                composer,
                                materialize,
                                ComposeUiNode.Companion.setModifier
                            )
                            ComposerKt.sourceInformationMarkerStart(
                                innerComposer,
                                -384784025,
                                StringDecoder.decode("YNTPz")
                            )
                            // Kept for the align call at 362 that centers the clickable row inside
                            // this column.
                            val columnScopeInstance =
                                ColumnScopeInstance
                            val rowInfo = StringDecoder.decode("YNTPa")
                            ComposerKt.sourceInformationMarkerStart(innerComposer, 693286680, rowInfo)
                            val modifier2 = Modifier.Companion
                            val arrangement2 = Arrangement.Start
                            val top = Alignment.Companion.Top
                            // The title row places its children from the start edge and aligns
                            // them to the top.
                            val rowMeasurePolicy =
                                RowKt.rowMeasurePolicy(
                                    arrangement2,
                                    top,
                                    innerComposer,
                                    0
                                )
                            ComposerKt.sourceInformationMarkerStart(innerComposer, -1323940314, layoutInfo)
                            val currentCompositeKeyHash2 =
                                ComposablesKt.getCurrentCompositeKeyHash(
                                    innerComposer,
                                    0
                                )
                            val currentCompositionLocalMap2 =
                                innerComposer.currentCompositionLocalMap
                            val materialize2 =
                                ComposedModifierKt.materializeModifier(
                                    innerComposer,
                                    modifier2
                                )
                            val constructor2 =
                                ComposeUiNode.Companion.constructor
                            ComposerKt.sourceInformationMarkerStart(innerComposer, -692256719, reusableNodeInfo)
                            // Emit the row holding the icon and the title.
                            var composer2 = innerComposer
                            if (composer2.applier !is Applier<*>) {
                                ComposablesKt.invalidApplier()
                            }
                            composer2.startReusableNode()
                            if (composer2.inserting) {
                                composer2.createNode(constructor2)
                            } else {
                                composer2.useNode()
                            }
                            composer2 =
                                Updater.constructor_impl(composer2)
                            Updater.set_impl_2(
                                composer2,
                                rowMeasurePolicy,
                                ComposeUiNode.Companion.setMeasurePolicy
                            )
                            Updater.set_impl_2(
                                composer2,
                                currentCompositionLocalMap2,
                                ComposeUiNode.Companion.setResolvedCompositionLocals
                            )
                            val setCompositeKeyHash2 =
                                ComposeUiNode.Companion.setCompositeKeyHash
                            if (composer2.inserting || !ObjectEquality.areEqual(
                                    composer2.rememberedValue(),
                                    currentCompositeKeyHash2
                                )
                            ) {
                                composer2.updateRememberedValue(currentCompositeKeyHash2)
                                composer2.apply(currentCompositeKeyHash2, setCompositeKeyHash2)
                            }
                            Updater.set_impl_2(
                                composer2,
                                materialize2,
                                ComposeUiNode.Companion.setModifier
                            )
                            val rowContentInfo = StringDecoder.decode("YNTP4")
                            ComposerKt.sourceInformationMarkerStart(innerComposer, -407840262, rowContentInfo)
                            val rowScopeInstance = RowScopeInstance
                            // Leading glyph of the title row, drawn in the pdf_icon_color resource
                            // at Dimens.iconMediumSmall in AppFonts.tyrianFontFamily; its text
                            // comes from StringDecoder.
                            TextKt.Text__4IGK_g(
                                text = StringDecoder.decode("YNTPJ"),
                                modifier = null,
                                color = ColorResources_androidKt.colorResource(
                                    R.color.pdf_icon_color,
                                    innerComposer, 0
                                ),
                                fontSize = Dimens.iconMediumSmall,
                                fontStyle = null,
                                fontWeight = null,
                                fontFamily = AppFonts.tyrianFontFamily,
                                letterSpacing = 0L,
                                textDecoration = null,
                                textAlign = null,
                                lineHeight = 0L,
                                overflow = 0,
                                softWrap = false,
                                maxLines = 0,
                                minLines = 0,
                                onTextLayout = null,
                                style = null,
                                innerComposer,
                                1575942, 0, 130994
                            )
                            // Puts Dimens.small of space between the glyph and the title inside
                            // the row.
                            VerticalSpacer.rowGap(
                                Dimens.small,
                                innerComposer,
                                6
                            )
                            // The start, end and bottom values are zero, so this modifier only
                            // pads the title's top by Dimens.xxxSmall, nudging it down relative to
                            // the glyph.
                            val modifier3 = PaddingKt.`padding_qDBjuR0$default`(
                                Modifier.Companion,
                                0.0f,
                                Dimens.xxxSmall,
                                0.0f,
                                0.0f,
                                13, null
                            )
                            val stringResource = StringResources_androidKt.stringResource(
                                R.string.schwab_temporarily_unavailable,
                                innerComposer,
                                0
                            )
                            // The title uses the theme's titleMedium style with the same
                            // pdf_icon_color as the glyph, so both parts of the row share one
                            // color.
                            val titleMedium = MaterialTheme.getTypography(
                                innerComposer,
                                MaterialTheme.`$stable`
                            ).titleMedium
                            TextKt.Text__4IGK_g(
                                text = stringResource,
                                modifier = modifier3,
                                color = ColorResources_androidKt.colorResource(R.color.pdf_icon_color, innerComposer, 0),
                                fontSize = 0L,
                                fontStyle = null,
                                fontWeight = null,
                                fontFamily = null,
                                letterSpacing = 0L,
                                textDecoration = null,
                                textAlign = null,
                                lineHeight = 0L,
                                overflow = 0,
                                softWrap = false,
                                maxLines = 0,
                                minLines = 0,
                                onTextLayout = null,
                                style = titleMedium,
                                innerComposer,
                                48, 0, 65528
                            )
                            // Closes the title row in reverse order: row content marker, the row
                            // node, then the reusable-node, layout and row markers opened at 211,
                            // 196 and 185.
                            ComposerKt.sourceInformationMarkerEnd(innerComposer)
                            innerComposer.endNode()
                            ComposerKt.sourceInformationMarkerEnd(innerComposer)
                            ComposerKt.sourceInformationMarkerEnd(innerComposer)
                            ComposerKt.sourceInformationMarkerEnd(innerComposer)
                            // Dimens.standard of space separates the title row from the
                            // explanation below it.
                            VerticalSpacer.columnGap(
                                Dimens.standard, innerComposer, 6
                            )
                            // The explanation line is read from a string resource with the theme's
                            // bodyMedium style and the card_history_status_text_color color
                            // resource.
                            TextKt.Text__4IGK_g(
                                text = StringResources_androidKt.stringResource(
                                    R.string.schwab_temporarily_unavailable_access_link,
                                    innerComposer, 0
                                ),
                                modifier = null,
                                color = ColorResources_androidKt.colorResource(
                                    R.color.card_history_status_text_color,
                                    innerComposer, 0
                                ),
                                fontSize = 0L,
                                fontStyle = null,
                                fontWeight = null,
                                fontFamily = null,
                                letterSpacing = 0L,
                                textDecoration = null,
                                textAlign = null,
                                lineHeight = 0L,
                                overflow = 0,
                                softWrap = false,
                                maxLines = 0,
                                minLines = 0,
                                onTextLayout = null,
                                style = MaterialTheme.getTypography(
                                    innerComposer,
                                    MaterialTheme.`$stable`
                                ).bodyMedium,
                                innerComposer,
                                0, 0, 65530
                            )
                            VerticalSpacer.columnGap(
                                Dimens.standard,
                                innerComposer, 6
                            )
                            // align comes from ColumnScopeInstance, so only this row is centered
                            // horizontally, overriding the column's start alignment. The
                            // Dimens.mediumSmall padding sits inside the clickable area and
                            // enlarges the tap target.
                            val modifier4 = PaddingKt.padding_3ABfNKs(
                                columnScopeInstance.align(
                                    Modifier.Companion,
                                    Alignment.Companion.CenterHorizontally
                                ),
                                Dimens.mediumSmall
                            )
                            // Remember the click handler until the callback changes.
                            innerComposer.startReplaceGroup(-1041182504)
                            // The replace group gives these remember slots a fixed position.
                            // changed is checked first, so a new onEventSent instance replaces the
                            // stored lambda instead of an old one firing the previous callback.
                            val changed = innerComposer.changed(onEventSent)
                            val rememberedValue = innerComposer.rememberedValue()
                            val onClick = if (changed || rememberedValue == Composer.Empty) {
                                val rememberedValue2: () -> Unit = {
                                    // Send the advisor event to the parent.
                                    onEventSent(ActivitySheetModel.AdvisorEvent.LinkClicked)
                                }
                                innerComposer.updateRememberedValue(rememberedValue2)
                                rememberedValue2
                            } else {
                                // Reached only when the callback is unchanged and a lambda was
                                // stored on an earlier pass, so the stored value is the click
                                // lambda written at 378.
                                rememberedValue as () -> Unit
                            }
                            innerComposer.endReplaceGroup()
                            // Taps anywhere inside the padded, centered row run the remembered
                            // onClick, which sends LinkClicked to onEventSent.
                            val modifier5 = ClickableKt.`clickable_XHw0xAI$default`(
                                modifier4,
                                false, null, null,
                                onClick, 7, null
                            )
                            ComposerKt.sourceInformationMarkerStart(innerComposer, 693286680, rowInfo)
                            val arrangement3 = Arrangement.Start
                            val top2 = Alignment.Companion.Top
                            val rowMeasurePolicy2 =
                                RowKt.rowMeasurePolicy(
                                    arrangement3,
                                    top2,
                                    innerComposer,
                                    0
                                )
                            ComposerKt.sourceInformationMarkerStart(innerComposer, -1323940314, layoutInfo)
                            val currentCompositeKeyHash3 =
                                ComposablesKt.getCurrentCompositeKeyHash(
                                    innerComposer,
                                    0
                                )
                            val currentCompositionLocalMap3 =
                                innerComposer.currentCompositionLocalMap
                            val materialize3 =
                                ComposedModifierKt.materializeModifier(
                                    innerComposer,
                                    modifier5
                                )
                            val constructor3 =
                                ComposeUiNode.Companion.constructor
                            ComposerKt.sourceInformationMarkerStart(innerComposer, -692256719, reusableNodeInfo)
                            // Emit the clickable row holding the link label and its icon.
                            var composer3 = innerComposer
                            if (composer3.applier !is Applier<*>) {
                                ComposablesKt.invalidApplier()
                            }
                            composer3.startReusableNode()
                            if (composer3.inserting) {
                                composer3.createNode(constructor3)
                            } else {
                                composer3.useNode()
                            }
                            composer3 =
                                Updater.constructor_impl(composer3)
                            Updater.set_impl_2(
                                composer3,
                                rowMeasurePolicy2,
                                ComposeUiNode.Companion.setMeasurePolicy
                            )
                            Updater.set_impl_2(
                                composer3,
                                currentCompositionLocalMap3,
                                ComposeUiNode.Companion.setResolvedCompositionLocals
                            )
                            val setCompositeKeyHash3 =
                                ComposeUiNode.Companion.setCompositeKeyHash
                            if (composer3.inserting || !ObjectEquality.areEqual(
                                    composer3.rememberedValue(),
                                    currentCompositeKeyHash3
                                )
                            ) {
                                composer3.updateRememberedValue(currentCompositeKeyHash3)
                                composer3.apply(currentCompositeKeyHash3, setCompositeKeyHash3)
                            }
                            Updater.set_impl_2(
                                composer3,
                                materialize3,
                                ComposeUiNode.Companion.setModifier
                            )
                            ComposerKt.sourceInformationMarkerStart(innerComposer, -407840262, rowContentInfo)
                            val rowScopeInstance2: RowScope = RowScopeInstance
                            // The link label is read from a string resource and drawn in the
                            // theme's secondary color with the labelLarge style, centered
                            // vertically in the row.
                            TextKt.Text__4IGK_g(
                                text = StringResources_androidKt.stringResource(
                                    R.string.schwab_temporarily_unavailable_go_to_schwab,
                                    innerComposer, 0
                                ),
                                modifier = rowScopeInstance2.align(
                                    Modifier.Companion,
                                    Alignment.Companion.CenterVertically
                                ),
                                color = MaterialTheme.getColorScheme(
                                    innerComposer,
                                    MaterialTheme.`$stable`
                                ).secondary,
                                fontSize = 0L,
                                fontStyle = null,
                                fontWeight = null,
                                fontFamily = null,
                                letterSpacing = 0L,
                                textDecoration = null,
                                textAlign = null,
                                lineHeight = 0L,
                                overflow = 0,
                                softWrap = false,
                                maxLines = 0,
                                minLines = 0,
                                onTextLayout = null,
                                style = MaterialTheme.getTypography(
                                    innerComposer,
                                    MaterialTheme.`$stable`
                                ).labelLarge, innerComposer,
                                0, 0, 65528
                            )
                            // Dimens.small of space separates the label from the trailing glyph.
                            VerticalSpacer.rowGap(
                                Dimens.small,
                                innerComposer,
                                6
                            )
                            // Trailing glyph drawn in AppFonts.tyrianFontFamily at
                            // Dimens.iconTiny, in the same secondary color as the label so the two
                            // read as one link; its text comes from StringDecoder.
                            TextKt.Text__4IGK_g(
                                text = StringDecoder.decode("YNTPK"),
                                modifier = rowScopeInstance2.align(
                                    Modifier.Companion,
                                    Alignment.Companion.CenterVertically
                                ),
                                color = MaterialTheme.getColorScheme(
                                    innerComposer,
                                    MaterialTheme.`$stable`
                                ).secondary,
                                fontSize = Dimens.iconTiny,
                                fontStyle = null,
                                fontWeight = null,
                                fontFamily = AppFonts.tyrianFontFamily,
                                letterSpacing = 0L,
                                textDecoration = null,
                                textAlign = null,
                                lineHeight = 0L,
                                overflow = 0,
                                softWrap = false,
                                maxLines = 0,
                                minLines = 0,
                                onTextLayout = null,
                                style = null, innerComposer,
                                1575942, 0, 130992
                            )
                            // Closes the clickable row in the same reverse order used for the
                            // title row: content marker, node, then the markers from 414, 399 and
                            // 389.
                            ComposerKt.sourceInformationMarkerEnd(innerComposer)
                            innerComposer.endNode()
                            ComposerKt.sourceInformationMarkerEnd(innerComposer)
                            ComposerKt.sourceInformationMarkerEnd(innerComposer)
                            ComposerKt.sourceInformationMarkerEnd(innerComposer)
                            // Closes the column-content marker from 177, which must happen before
                            // the column node itself ends.
                            ComposerKt.sourceInformationMarkerEnd(innerComposer)
                            // Ends the outer column node. The three markers that follow close 138,
                            // 122 and 109, leaving the lambda's groups balanced.
                            innerComposer.endNode()
                            ComposerKt.sourceInformationMarkerEnd(innerComposer)
                            ComposerKt.sourceInformationMarkerEnd(innerComposer)
                            ComposerKt.sourceInformationMarkerEnd(innerComposer)
                            // Closes the trace event opened at 94 only if tracing is active,
                            // matching the start condition.
                            if (ComposerKt.isTraceInProgress()) {
                                ComposerKt.traceEventEnd()
                            }
                        }
                    }, composer, 54
                ), composer, 196608, 19
            )
            // This gap is emitted after the Card and outside it, so it adds Dimens.standard of
            // space below the card in whatever layout hosts this method.
            VerticalSpacer.columnGap(
                Dimens.standard,
                composer, 6
            )
            // Closes the trace event opened at 55 inside the same non-skipping branch.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
        // A null result means there is no restart scope to update, so no restart lambda is
        // registered.
        val endRestartGroup: ScopeUpdateScope? = composer.endRestartGroup()
        if (endRestartGroup != null) {
            // The composer calls this lambda when it needs to rerun the method alone. Bit 0 is set
            // through updateChangedFlags, so dirty and 3 cannot equal 2 and the rerun never skips.
            endRestartGroup.updateScope { restartComposer, _ ->
                // Restart with the same callback and the original flags.
                showUnavailableCard(
                    onEventSent,
                    restartComposer,
                    RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
                )
            }
        }
    }
}
