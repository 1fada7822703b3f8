/*
 * Returns FLAG_SECURE or 0 depending on a PassphraseCallbacks flag check, so adding the result to
 * a window changes nothing when the check fails.
 */
package app.window;

import android.app.Activity;
import android.view.WindowManager;

import app.startup.PassphraseCallbacks;
import runtime.strings.StringDecoder;

public class SecureFlagHelper
{

    public static int secureFlagValue()
    {
        return PassphraseCallbacks.isFlagEnabled(StringDecoder.decode("Y640")) ? WindowManager.LayoutParams.FLAG_SECURE : 0;
    }

    public static void addSecureFlag(Activity activity)
    {
        activity.getWindow().addFlags(secureFlagValue());
    }

}
