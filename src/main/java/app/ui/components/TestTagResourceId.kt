/*
 * Semantics block that enables testTagsAsResourceId, so test tags in this subtree appear as
 * resource IDs to UI automation tools.
 */
package app.ui.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.ExperimentalComposeUiApi

@OptIn(ExperimentalComposeUiApi::class)
internal object TestTagResourceId : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(props: SemanticsPropertyReceiver) {
        props.testTagsAsResourceId = true
    }
}
