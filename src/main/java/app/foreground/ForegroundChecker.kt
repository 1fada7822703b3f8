package app.foreground

import android.app.ActivityManager
import android.content.Context
import runtime.strings.StringDecoder

object ForegroundChecker {

    /**
     * Returns true if this app is currently in the foreground.
     */
    fun isAppInForeground(context: Context): Boolean {
        val am = context.getSystemService(StringDecoder.decode("YFmY")) as ActivityManager
        // A null process list is treated as not in the foreground rather than as an error.
        val appProcesses = am.runningAppProcesses ?: return false

        val packageName = context.packageName

        // Go through the list and see if “our” process is "IMPORTANCE_FOREGROUND = 100"
        for (appProcess in appProcesses) {
            // Both checks are needed: another process with the same importance does not count, and
            // our own process only counts at foreground importance.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                && appProcess.processName == packageName) {
                return true
            }
        }
        return false
    }
}
