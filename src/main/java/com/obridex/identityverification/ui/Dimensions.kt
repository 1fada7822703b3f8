package com.obridex.identityverification.ui

import android.content.res.Resources

/**
 * A size in dp as pixels of this device's screen.
 */
val Number.toPx: Float
    get() = toFloat() * Resources.getSystem().displayMetrics.density
