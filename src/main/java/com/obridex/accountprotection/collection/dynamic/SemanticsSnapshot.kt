/*
 * Copies a Compose view's semantics tree into ComposeNode objects along with the view's screen
 * position, and walks that copy to detect scrolling. The builder runs once per collector, so
 * bounds and children stay as they were at that moment. checkScroll invokes each node's scroll
 * range value function on every call and compares the result with the values kept in
 * GestureCollector's shared map.
 */
package com.obridex.accountprotection.collection.dynamic

import android.content.Context
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog
import sdk.collector.ComposeTreeHelper as ComposeHelper
import collector.ScrollCallback
import sdk.collector.ComposeNode as SemanticsNodeInfo

class SemanticsSnapshot(
    val rootNode: SemanticsNodeInfo,
    val location: IntArray
) {
    object SemanticsTreeBuilder {
        fun fromView(composeView: ComposeView?): SemanticsSnapshot? {
            if(composeView == null) return null

            val location = IntArray(2)
            // Read once here, so later moves of the view are not reflected.
            composeView.getLocationOnScreen(location)

            // Yields null when the helper finds no semantics owner, and then no snapshot is made.
            val rootNode = ComposeHelper.getSemanticsOwner(composeView)?.rootSemanticsNode?.let {
                fromNode(it)
            }

            return rootNode?.let {
                return SemanticsSnapshot(
                    it, location
                )
            }
        }

        fun fromNode(node: SemanticsNode): SemanticsNodeInfo {
            // Children are converted first, depth first, so the whole subtree is copied before its
            // parent is built.
            val children = node.children.map { fromNode(it) }
            return SemanticsNodeInfo(
                id = node.id,
                bounds = node.boundsInRoot,
                children = children,
                config = node.config
            )
        }
    }

    fun checkScroll(context: Context, onScroll: ScrollCallback) {
        try {
            // Errors while reading scroll ranges are logged and dropped, leaving the caller's
            // scrolled flag as it was.
            checkScrollRecursive(onScroll, rootNode)
        }
        catch (t: Throwable){
            TSLog.e(context, TSModuleInfoRiskIDImp, "Compose check scroll failed, t:$t")
        }
    }

    companion object {
        private fun checkScrollRecursive(onScroll: ScrollCallback, node: SemanticsNodeInfo) {
            // The vertical range wins when a node has both axes.
            val scrollMetric = node.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)
                ?: node.config.getOrNull(SemanticsProperties.HorizontalScrollAxisRange)

            scrollMetric?.value?.let { valueFn ->
                val curr = valueFn()

                val prev = GestureCollector.Companion.scrollValues[node.id]

                when {
                    // Example: a list first seen at offset 0 is stored silently; seen next at 120
                    // it fires, and a later 120 stays quiet until the value changes again.
                    prev == null -> {
                        GestureCollector.Companion.scrollValues[node.id] = curr
                        if (curr != 0f) {
                            // First time seeing this, and it's scrolled from origin
                            onScroll()
                        }
                    }
                    curr != prev -> {
                        GestureCollector.Companion.scrollValues[node.id] = curr
                        // Changed since last time
                        onScroll()
                    }
                }
            }

            // Every descendant is visited even after a hit, so the callback can fire several times
            // in one check.
            node.children.forEach {
                checkScrollRecursive(onScroll, it)
            }
        }
    }
}
