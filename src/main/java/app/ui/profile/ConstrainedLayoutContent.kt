/*
 * Composes the content of a ConstraintLayout row: an InfoCard with a SwitchSetting constrained to
 * the parent. After each composition, a side effect publishes the scope's constraints. The begin
 * and animate states and the channel are shared with ConstraintSetUpdater, which reads and writes
 * them. Within invoke, the scope is reset before refs are created and constraints are added. The
 * snapshot is taken in SideEffect, which runs after the composition is applied, so it sees this
 * pass's constraints. The suppressions let the file reference ConstraintLayout declarations that
 * are not publicly visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.ui.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import app.ui.components.SwitchSetting
import kotlinx.coroutines.channels.Channel

class ConstrainedLayoutContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    constraintSetChannel: Channel<RawConstraintSet>,
    beginConstraintSet: MutableState<RawConstraintSet?>,
    animateToConstraintSet: MutableState<RawConstraintSet?>,
    icon: String?,
    imageId: Int?,
    placeholder: String?,
    itemType: Any?,
    onCheckedChange: (Boolean) -> Unit,
    checked: Boolean,
) : @Composable () -> Unit {

    /**
     * Constructor arguments are held as fixed fields, so invoke always renders the values given at
     * construction. A new checked value needs a new instance.
     */
    private val currentContentTracker = contentTracker
    private val currentCompositionSource = compositionSource
    private val currentScope = scope
    private val channel = constraintSetChannel
    private val beginSet = beginConstraintSet
    private val animateSet = animateToConstraintSet
    private val currentIcon = icon
    private val currentImageId = imageId
    private val currentPlaceholder = placeholder
    private val currentItemType = itemType
    private val toggleClick = onCheckedChange
    private val isChecked = checked


    @Composable
    override fun invoke() {
        currentContentTracker.value = Unit
        // Only an Unknown source is changed to Content; any other value already set is left alone.
        if (currentCompositionSource.value == CompositionSource.Unknown) {
            currentCompositionSource.value = CompositionSource.Content
        }
        // Resetting first means the ref created next and the constraints added below start from an
        // empty scope on every recomposition.
        currentScope.reset()
        // Only the first created ref is taken, and it is used for the switch.
        val (toggle) = currentScope.createRefs()

        // The card's action is remembered with toggleClick and isChecked as keys, so a new action
        // object is built only when one of them changes.
        InfoCard(
            icon = currentIcon,
            imageId = currentImageId,
            placeholder = currentPlaceholder,
            itemType = currentItemType,
            action = remember(toggleClick, isChecked) { ToggleInvertAction(toggleClick, isChecked) },
        )

        // The unkeyed remember keeps the same ConstrainToParent block across recompositions.
        SwitchSetting(
            modifier = with(currentScope) {
                Modifier.constrainAs(toggle, remember { ConstrainToParent })
            },
            checked = isChecked,
            onCheckedChange = remember(toggleClick, isChecked) { ToggleInvertBooleanAction(toggleClick, isChecked) },
        )

        // Push the current constraints after each composition
        SideEffect(
            effect = remember(currentScope, channel) {
                // The updater is remembered per scope and channel, and SideEffect runs it after
                // every successful composition.
                ConstraintSetUpdater(
                    scope = currentScope,
                    beginConstraintSet = beginSet,
                    animateToConstraintSet = animateSet,
                    constraintSetChannel = channel
                )
            }
        )
    }
}
