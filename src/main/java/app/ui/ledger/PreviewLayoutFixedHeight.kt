package app.ui.ledger

import androidx.compose.ui.tooling.preview.Preview

/** Previews a ledger row in a frame of one row's height. */
@Preview(showBackground = true, heightDp = 120)
annotation class PreviewLayoutFixedHeight
