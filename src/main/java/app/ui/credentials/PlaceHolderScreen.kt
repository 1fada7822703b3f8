package app.ui.credentials

import androidx.compose.runtime.Composable

/** The credentials form's preview sample (CredentialsPreview): the sample form on its background surface. */
@Composable
fun PlaceHolderScreen() = LoginScreenLambdas.lambda2()
