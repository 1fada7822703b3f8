package keys.io;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;

import privatekeys.PrivateKeySource;
import publickeys.PublicKeySource;

/**
 * Loads public and private keys from their sources.
 */
public interface KeyResolver {

    /**
     * Loads the public key from the given source; reading may fail with IOException.
     */
    PublicKey loadPublicKey(PublicKeySource source) throws IOException;

    PrivateKey loadPrivateKey(PrivateKeySource source) throws IOException;
}
