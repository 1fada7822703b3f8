// Stand-in for the app-shielding layer's algorithm name helper, which this source tree does not hold. Algorithm names
// are compared without regard to case, as java.security.Provider does, so a name normalizes to its upper case.
package app.text;

import java.util.Locale;

public final class AlgorithmNames {
    private AlgorithmNames() {
    }

    public static String normalize(String name) {
        return name.toUpperCase(Locale.ROOT);
    }
}
