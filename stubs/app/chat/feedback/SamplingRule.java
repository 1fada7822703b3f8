// Stand-in for the feedback/survey SDK's sampling rule (app.chat.feedback.SamplingRule; the vendor's SDK is not
// served): a visitor is sampled with the given percentage as probability.
package app.chat.feedback;

import java.util.Random;

public class SamplingRule {
    private static final Random RANDOM = new Random();

    public static boolean isSampled(double percentage) {
        return RANDOM.nextDouble() * 100 < percentage;
    }
}
