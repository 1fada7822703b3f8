/*
 * Parses a sampling density and asks SamplingRule whether it is sampled; unparseable text is
 * logged and counts as not sampled.
 */
package app.shared.common.conditions;

import android.util.Log;

import app.chat.feedback.SamplingRule;

import runtime.strings.StringDecoder;

public class SamplingCondition {

    public boolean evaluateSampling(String density) {
        try {
            double sampling = Double.parseDouble(density);
            return (SamplingRule.isSampled(sampling));
        } catch (Exception e) {
            String message = StringDecoder.decode("YMzt") + density;
            Log.e(StringDecoder.decode("YMz0Z"), message);
            return false;
        }
    }
}
