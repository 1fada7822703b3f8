/*
 * Builds the scrollable body of a learn-more sheet: a header, a localized title, a spacer and
 * three question-and-answer pairs, stacked from the top and centered horizontally.
 */
package app.ui.learnmoresheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.theme.Dimens

/**
 * Padding comes before verticalScroll in the chain, so the Dimens.large inset sits outside the
 * scrolling area rather than scrolling with the content.
 */
internal val SheetContentLambda: @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(all = Dimens.large)
            .verticalScroll(state = rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SheetHeader()
        SheetTitle(stringResource(R.string.learn_more_bottom_sheet_title))
        // Separates the title from the first question by Dimens.spacing.
        HeightSpacer(Dimens.spacing)
        // Each pair reads its question and its answer from string resources with the same numeric
        // suffix.
        QuestionWithAnswer(
            stringResource(R.string.learn_more_bottom_sheet_question_1),
            stringResource(R.string.learn_more_bottom_sheet_info_1)
        )
        QuestionWithAnswer(
            stringResource(R.string.learn_more_bottom_sheet_question_2),
            stringResource(R.string.learn_more_bottom_sheet_info_2)
        )
        QuestionWithAnswer(
            stringResource(R.string.learn_more_bottom_sheet_question_3),
            stringResource(R.string.learn_more_bottom_sheet_info_3)
        )
    }
}
