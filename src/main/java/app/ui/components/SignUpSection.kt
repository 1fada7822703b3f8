/*
 * Holds a show flag together with the composable sign-up content to render.
 */
package app.ui.components

import androidx.compose.runtime.Composable

data class SignUpSection(
    val showSignUp: Boolean,
    val signUpContent: @Composable () -> Unit
)
