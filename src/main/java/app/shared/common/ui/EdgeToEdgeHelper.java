/*
 * Switches an AppCompat activity's window to edge-to-edge drawing on API level 35 and above, but
 * only when the activity has a support action bar and a status bar color of 0.
 */
package app.shared.common.ui;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.window.WindowUtils;

public class EdgeToEdgeHelper {
    public static void applyEdgeToEdge(Activity activity) {
        if (Build.VERSION.SDK_INT < 35) {
            return;
        }

        Window window = activity.getWindow();
        // The cast assumes an AppCompatActivity; any other Activity throws ClassCastException.
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();

        if (window == null || actionBar == null) {
            return;
        }

        if (window.getStatusBarColor() != 0) {
            return;
        }

        window.setDecorFitsSystemWindows(false);
        window.setNavigationBarColor(0);

        WindowUtils.setFlags(window, 512, 512);
        WindowUtils.setFlags(window, 1024, 1024);
    }
}
