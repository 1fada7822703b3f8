/*
 * Content block for the dependent's constraint layout that redeclares every constrained child on
 * each run and reports changes to the scope's helpers hash code. Each run writes contentTracker,
 * resets the scope, creates seven references and lays out account info, first name, a gray divider
 * and contact details. When the hash differs from the value read before reset, onHelpersChanged
 * runs once the composition is applied.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package ui.dependents

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.ui.theme.Dimens

internal class HelpersChangedContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
            private val memberInfo: DependentsUiModels.DependentInfo,
            private val onEvent: (AddDependentEvent) -> Unit,
            private val context: Context
) : @Composable () -> Unit {


    @Composable
    override fun invoke() {
        // Writing this shared state makes ConstraintMeasurePolicy, which reads it, measure again
        // after the content runs.
        contentTracker.value = Unit
        // Read before reset so that the hash left by the previous run's helpers can be compared
        // with this run's.
        val currentHelpersHashCode = scope.helpersHashCode
        scope.reset()
        with(scope) {
            val (ref1, ref2, ref3, ref4, ref5,ref6,ref7) = createRefs()
            AccountInfo(memberInfo, onEvent, scope, ref1)
            Firstname(memberInfo, scope, ref3, ref2, ref4, context)
            Spacer(
                Modifier
                    .height(88.dp)
                    .width(Dimens.xxSmall)
                    .padding(
                        start = Dimens.standard,
                        top = Dimens.xxSmall
                    )
                    .background(Color.Gray)
                    .constrainAs(ref2) {
                        top.linkTo(anchor = ref1.bottom)
                        bottom.linkTo(anchor = parent.bottom)
                        start.linkTo(anchor = ref3.end)

                    }
            )

            ContactDetails(memberInfo, scope, ref5, ref6, ref2, ref7)
        }
        if (currentHelpersHashCode != scope.helpersHashCode) {
            // Scheduled as a side effect so the callback runs only after this composition
            // succeeds.
            SideEffect(onHelpersChanged)
        }
    }
}
