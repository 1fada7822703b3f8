package com.example.app.ui.screens.auth.verification.phoneverification

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R

/**
 * The other way through the identity check when the code does not arrive or does not match: the
 * verification questions. The space above it is left to the caller when [afterError] is set.
 */
@Composable
fun OtherOptionsSection(afterError: Boolean, onOtherOption: () -> Unit) {
    // The caller places its own spacing after an error; adding this too would double the gap.
    if (!afterError) HeightSpacer(Dimens.standard)
    IconOutlinedButton(text = stringResource(R.string.continue_to_verification_question), onClick = onOtherOption)
}
