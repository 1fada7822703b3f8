// Stand-in for the app-shielding layer's standard algorithm identifiers, which this source tree does not hold: one
// distinct AlgorithmId per name (the layer's own identifiers are not in the tree).
package app.standard;

import app.collection.AlgorithmId;

public final class StandardAlgorithmIds {
    private StandardAlgorithmIds() {
    }

    public static final AlgorithmId zetaId = new AlgorithmId("StandardAlgorithmIds.zetaId");
}
