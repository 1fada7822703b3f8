/*
 * Holds composable lambdas for the dependents list previews as vars of one object. Ten of the
 * eleven lambdas just wrap one named composable, and two of those take a ColumnScope. lambda_10 is
 * the only one with its own body: it remembers a fixed state with two sample dependents and
 * removeConfirmationDialogType set to REMOVE_DEPENDENT, then renders ProfileScreen with a handler
 * that ignores every action.
 */
package ui.dependents

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.main.AccountTypes
import app.ui.dependents.ProfileScreen
import ui.dependents.DependentsUiModels.DependentInfo
import ui.dependents.DependentsUiModels.DependentsAction
import ui.dependents.DependentsUiModels.DependentsUiState
import runtime.strings.StringDecoder

// Shared composable lambdas used by the dependents list previews.
object ListScreenPreviews {

    /**
     * Wraps DependentsTitleText as a stored no-argument composable lambda; lambda_2 through
     * lambda_7 follow the same pattern, each with a different composable.
     */
    internal var lambda_1: @Composable () -> Unit = composableLambdaInstance(
        1070033732,
        false,
        DependentsTitleText,
    ) as @Composable () -> Unit

    internal var lambda_2: @Composable () -> Unit = composableLambdaInstance(
        -1776809383,
        false,
        DependentEditNoteText,
    ) as @Composable () -> Unit

    internal var lambda_3: @Composable () -> Unit = composableLambdaInstance(
        -1208838307,
        false,
        AddIndividualFootnoteText,
    ) as @Composable () -> Unit

    internal var lambda_4: @Composable () -> Unit = composableLambdaInstance(
        1080638110,
        false,
        AuthorizedAccessFootnoteText,
    ) as @Composable () -> Unit

    internal var lambda_5: @Composable () -> Unit = composableLambdaInstance(
        1453091825,
        false,
        InfoDialogConfirmButton,
    ) as @Composable () -> Unit

    internal var lambda_6: @Composable () -> Unit = composableLambdaInstance(
        1586891765,
        false,
        InfoDialogTitleText,
    ) as @Composable () -> Unit

    internal var lambda_7: @Composable () -> Unit = composableLambdaInstance(
        546599926,
        false,
        DependentsInfoColumn,
    ) as @Composable () -> Unit

    /**
     * Unlike the earlier lambdas, lambda_8 and lambda_9 take a ColumnScope argument, so they fit
     * only slots that supply one, such as Column content.
     */
    internal var lambda_8: @Composable (ColumnScope) -> Unit = composableLambdaInstance(
        1146254810,
        false,
        ReadOnlyNoteRow,
    ) as @Composable (ColumnScope) -> Unit

    internal var lambda_9: @Composable (ColumnScope) -> Unit = composableLambdaInstance(
        1050170926,
        false,
        AccountUpdatedRow,
    ) as @Composable (ColumnScope) -> Unit

    // Preview content: a list with two sample dependents and a pending removal dialog.
    internal var lambda_10: @Composable () -> Unit = composableLambdaInstance(
        -1576890235,
        false,
        @Composable {
            // The holder is typed as read-only State although mutableStateOf creates it, so this
            // code never writes to it. remember keeps that one holder across recompositions, and
            // ProfileScreen receives the State itself rather than a plain value, unlike
            // DependentInfoContent in the other previews.
            val uiState: State<DependentsUiState> = remember {
                // Both sample entries repeat the same numbers (12344L, 123L, 123) and the same
                // true flags, and they differ only in their decoded strings. In the state itself,
                // the eighth argument after the list, 123L, sits where LoadingScreenPreviews
                // passes null.
                mutableStateOf(
                    DependentsUiState(
                        listOf(
                            DependentInfo(
                                12344L,
                                StringDecoder.decode("YNMNS"),
                                StringDecoder.decode("YNMN2"),
                                StringDecoder.decode("YNMNd"),
                                StringDecoder.decode("YNMNs"),
                                StringDecoder.decode("YNMNt"),
                                StringDecoder.decode("YNMMZ"),
                                StringDecoder.decode("YNMM0"),
                                StringDecoder.decode("YNMMY"),
                                StringDecoder.decode("YNMMo"),
                                StringDecoder.decode("YNMM6"),
                                StringDecoder.decode("YNMMF"),
                                StringDecoder.decode("YNMM5"),
                                StringDecoder.decode("YNMMN"),
                                true,
                                123L,
                                123,
                                true,
                            ),
                            DependentInfo(
                                12344L,
                                StringDecoder.decode("YNMMM"),
                                StringDecoder.decode("YNMMm"),
                                StringDecoder.decode("YNMMV"),
                                StringDecoder.decode("YNMMi"),
                                StringDecoder.decode("YNMMu"),
                                StringDecoder.decode("YNMMB"),
                                StringDecoder.decode("YNMMn"),
                                StringDecoder.decode("YNMMp"),
                                StringDecoder.decode("YNMMP"),
                                StringDecoder.decode("YNMMy"),
                                StringDecoder.decode("YNMM8"),
                                StringDecoder.decode("YNMMk"),
                                StringDecoder.decode("YNMMQ"),
                                true,
                                123L,
                                123,
                                true,
                            ),
                        ),
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        123L,
                        false,
                        false,
                        true,
                        removeConfirmationDialogType = AccountTypes.RemovalPolicy.REMOVE_DEPENDENT,
                        accountIndividualsInfo = mutableMapOf(),
                        accountIndividualsUI = DependentInfo(),
                        showIsTaxEligibleOption = false,
                    ),
                )
            }
            // Every DependentsAction is discarded, so tapping remove or any other control in this
            // preview changes nothing.
            val onEvent = remember { { _: DependentsAction -> } }
            // ProfileScreen is handed both the remembered State holder and the no-op handler.
            ProfileScreen(uiState, onEvent)
        },
    ) as @Composable () -> Unit

    /**
     * Wraps DependentsSurface in the same way as lambda_1 through lambda_7.
     */
    internal var lambda_11: @Composable () -> Unit = composableLambdaInstance(
        -223168256,
        false,
        DependentsSurface,
    ) as @Composable () -> Unit

}
