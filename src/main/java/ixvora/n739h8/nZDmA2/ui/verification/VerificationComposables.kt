/*
 * Holds two composable lambdas that show the verification screen on its own: the second wraps the
 * first in a full-size surface using the theme background color.
 */
package ixvora.n739h8.nZDmA2.ui.verification

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.app.mobile.ui.screens.login.verification.VerificationContract.VerificationUiState

object VerificationComposables {
    internal val lambda1:@Composable()(() -> Unit) = {
      val state = remember {
        // remember keeps this state across recompositions; with isCancelPopup false the cancel
        // popup starts hidden, and nothing here ever changes it.
        mutableStateOf(VerificationUiState(isCancelPopup = false))
      }

      VerificationScreen(
        state = state,
        effectFlow = { }
      )
    }
    internal val lambda2:@Composable()(() -> Unit) = {
      Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = lambda1
    )
    }
}
