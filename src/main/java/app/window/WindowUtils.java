/*
 * Adds the secure flag value to flags being set and removes it from the mask being cleared, which
 * keeps that flag on when enabled.
 */
package app.window;

import android.view.Window;

public class WindowUtils
{

    public static void setFlags(Window window, int flags, int mask)
    {
        int finalFlags = flags | SecureFlagHelper.secureFlagValue();
        window.setFlags(finalFlags, mask);
    }

    public static void clearSecureFlags(Window window, int mask)
    {
        window.clearFlags(mask & ~SecureFlagHelper.secureFlagValue());
    }
}
