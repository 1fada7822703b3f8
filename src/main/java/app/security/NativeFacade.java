/*
 * Static pass-throughs to PassphraseCallbacks for the action check and the string conversion; init
 * does nothing.
 */
package app.security;

import android.content.Context;

import app.startup.PassphraseCallbacks;

public class NativeFacade
{


    public static void init(Context context)
    {

    }

    public static boolean isAllowed(String action)
    {
        return PassphraseCallbacks.isAllowed(action);
    }

    public static String convert(String input)
    {
        return PassphraseCallbacks.transform(input);
    }

}
