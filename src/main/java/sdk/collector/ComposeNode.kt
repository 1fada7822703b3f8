package sdk.collector

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsConfiguration

/**
 * Represents a parsed node from Compose semantics tree.
 *
 * @property id Unique identifier from Compose semantics
 * @property bounds Bounding rectangle in Compose coordinates
 * @property children Child nodes in the semantics tree
 * @property config Raw semantics configuration for property access
 */
data class ComposeNode(
    val id: Int,
    val bounds: Rect,
    val children: List<ComposeNode>,
    val config: SemanticsConfiguration
)
