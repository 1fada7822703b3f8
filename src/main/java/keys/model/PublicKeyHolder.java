package keys.model;

import byteutil.ByteUtils;

public class PublicKeyHolder extends AlgorithmKey {

    public final byte[] keyBytes;

    /**
     * @param keyBytes - byte array of the key; this will be copied
     * @param algoName - the name of the algorithm
     */
    public PublicKeyHolder(byte[] keyBytes, String algoName) {
        super(true, algoName);
        // Copied so later changes to the caller's array do not alter this holder.
        this.keyBytes = ByteUtils.copy(keyBytes);
    }

    public byte[] getKeyBytes() {
        // Returns a copy, so callers cannot change the stored bytes through the result.
        return ByteUtils.copy(this.keyBytes);
    }

}
