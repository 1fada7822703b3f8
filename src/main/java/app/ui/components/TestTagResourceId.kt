package app.ui.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Turns on testTagsAsResourceId so that test tags in this subtree are exposed as resource ids.
 */
internal object TestTagResourceId : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(props: SemanticsPropertyReceiver) {
        props.testTagsAsResourceId = true
    }
}
