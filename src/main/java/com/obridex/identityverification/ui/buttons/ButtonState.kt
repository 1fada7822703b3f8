/*
 * The two display modes of the take-picture button, idle or loading.
 */
package com.obridex.identityverification.ui.buttons

internal sealed class ButtonState {
    object None : ButtonState()
    object Loading: ButtonState()
}
