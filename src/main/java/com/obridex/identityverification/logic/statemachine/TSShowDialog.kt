package com.obridex.identityverification.logic.statemachine

import kotlin.random.Random

/**
 * Dialog marker whose equals always returns false, so every comparison reports a difference.
 */
class TSShowDialog {
    override fun equals(other: Any?): Boolean {
        return false
    }

    override fun hashCode(): Int {
        return Random.nextInt()
    }
}
