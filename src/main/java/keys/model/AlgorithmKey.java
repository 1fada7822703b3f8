/*
 * Key base type that adds an algorithm name, stored publicly and also returned by a getter.
 */
package keys.model;

import keycore.KeyBase;

public class AlgorithmKey extends KeyBase {
    public final String algorithm;

    public AlgorithmKey(boolean publicKey, String algorithm) {
        super(publicKey);
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return algorithm;
    }
}
