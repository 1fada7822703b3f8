/*
 * Turns a query string into a key/value map through the native parser in PassphraseCallbacks.
 * Existing entries can be passed along as parallel key and value arrays.
 */
package app.params;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.startup.PassphraseCallbacks;

public class ParamMapBuilder
{
    public static void init(Context context)
    {

    }

    public static Map<String, String> parseParams(String queryString, boolean onlySpecifiedScheme)
    {
        return parseParamsInto(queryString, onlySpecifiedScheme, new HashMap<String, String>());
    }

    public static Map<String, String> parseParamsInto(String queryString, boolean onlySpecifiedScheme, HashMap<String, String> paramsMap)
    {
        Map<String, String>    resultMap = new HashMap<String, String>();
        String[]                    results;
        String[]                   keysArr = null;
        String[]                 valuesArr = null;

        // With an empty input map both arrays stay null and the count passed is zero.
        if (paramsMap.size() != 0L)
        {
            keysArr = new String[paramsMap.size()];
            valuesArr = new String[paramsMap.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : paramsMap.entrySet())
            {
                keysArr[i] = entry.getKey();
                valuesArr[i++] = entry.getValue();
            }
        }

        results = PassphraseCallbacks.parseNative(queryString, onlySpecifiedScheme, keysArr, valuesArr, paramsMap.size());
        // The native result is a flat array of alternating keys and values. An odd length cannot
        // be paired, so an empty map is returned; for example {a,1,b,2} gives a=1 and b=2.
        if (results.length % 2 != 0)
        {    return resultMap;    }

        for (int i = 0; i < results.length - 1;)
        {
            String key = results[i];
            String value = results[i+1];
            i+=2;
            // Pairs with an empty key are dropped, and a repeated key keeps its later value.
            if (key.isEmpty()) continue;
            resultMap.put(key, value);
        }
        return resultMap;
    }

}
