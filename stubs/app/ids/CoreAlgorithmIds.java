// Stand-in for the app-shielding layer's core algorithm identifiers, which this source tree does not hold: one
// distinct AlgorithmId per name (the layer's own identifiers are not in the tree).
package app.ids;

import app.collection.AlgorithmId;

public final class CoreAlgorithmIds {
    private CoreAlgorithmIds() {
    }

    public static final AlgorithmId betaId = new AlgorithmId("CoreAlgorithmIds.betaId");
    public static final AlgorithmId gammaId = new AlgorithmId("CoreAlgorithmIds.gammaId");
    public static final AlgorithmId deltaId = new AlgorithmId("CoreAlgorithmIds.deltaId");
    public static final AlgorithmId epsilonId = new AlgorithmId("CoreAlgorithmIds.epsilonId");
}
