// Stand-in for the app-shielding layer's key resolvers (its security provider's per-algorithm key converters), which
// this source tree does not hold. A source that holds its key resolves to that key; another source can't be read.
package app.resolvers;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;

import keys.io.KeyResolver;
import privatekeys.PrivateKeySource;
import publickeys.PublicKeySource;

public class SourceKeyResolver implements KeyResolver {
    @Override
    public PublicKey loadPublicKey(PublicKeySource source) throws IOException {
        if (source instanceof PublicKey) {
            return (PublicKey) source;
        }
        throw new IOException("No public key in " + source);
    }

    @Override
    public PrivateKey loadPrivateKey(PrivateKeySource source) throws IOException {
        if (source instanceof PrivateKey) {
            return (PrivateKey) source;
        }
        throw new IOException("No private key in " + source);
    }
}
