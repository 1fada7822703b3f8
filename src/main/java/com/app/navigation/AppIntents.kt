package com.app.navigation

import android.content.Context
import android.content.Intent

/**
 * Intents that open the app's screens from outside the navigation graph.
 */
object AppIntents {
    /** The app's own launch intent, which brings its main screen to the front. */
    fun getIntent(context: Context): Intent =
        context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).setPackage(context.packageName)
}
