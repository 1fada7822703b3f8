/*
 * Builds a vertically scrollable column of three titled sections: dependents, authorized
 * individuals and access levels. Each section is drawn by LabeledText from a title and a body
 * string resource.
 */
package ui.dependents

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import ixvora.n739h8.nZDmA2.R
import app.ui.theme.Dimens

/**
 * rememberScrollState keeps the scroll position across recompositions. Only the first section has
 * zero top padding, so it sits flush with the top, while the later sections are spaced by
 * Dimens.standard.
 */
internal val DependentsInfoColumn: @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .padding(start = Dimens.none, end = Dimens.none)
            .verticalScroll(rememberScrollState())
    ) {
        // Dependents
        LabeledText(
            Modifier.padding(top = Dimens.none),
            stringResource(R.string.dependents_info_dependents_title),
            stringResource(R.string.dependents_info_dependents_body)
        )
        // Authorized individuals
        LabeledText(
            Modifier.padding(top = Dimens.standard),
            stringResource(R.string.dependents_info_authorized_individuals_title),
            stringResource(R.string.dependents_info_authorized_individuals_body)
        )
        // Access levels
        LabeledText(
            Modifier.padding(top = Dimens.standard),
            stringResource(R.string.dependents_info_access_levels_title),
            stringResource(R.string.dependents_info_access_levels_body)
        )
    }
}
