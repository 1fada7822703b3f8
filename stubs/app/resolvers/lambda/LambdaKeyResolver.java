// Stand-in for the app-shielding layer's key resolver of one key family, which this source tree does not hold
// (see app.resolvers.SourceKeyResolver).
package app.resolvers.lambda;

import app.resolvers.SourceKeyResolver;

public final class LambdaKeyResolver extends SourceKeyResolver {
}
