// Stand-in for the app-shielding layer's further algorithm identifiers, which this source tree does not hold: one
// distinct AlgorithmId per name (the layer's own identifiers are not in the tree).
package app.extra;

import app.collection.AlgorithmId;

public final class ExtraAlgorithmIds {
    private ExtraAlgorithmIds() {
    }

    public static final AlgorithmId deltaId = new AlgorithmId("ExtraAlgorithmIds.deltaId");
    public static final AlgorithmId epsilonId = new AlgorithmId("ExtraAlgorithmIds.epsilonId");
}
