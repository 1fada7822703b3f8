// Stand-in for the app-shielding layer's security provider's algorithm checks, which this source tree does not hold.
// An algorithm passes when it has a name to be registered under.
package app.algorithms;

public final class AlgorithmChecks {
    private AlgorithmChecks() {
    }

    public static void validate(NamedAlgorithm algorithm) {
        String name = algorithm.getName();
        if (name == null || name.trim().isEmpty()) {
            throw new IllegalArgumentException("Algorithm without a name");
        }
    }
}
