// Stand-in for the app-shielding layer's default security provider configuration (see app.config.ProviderConfig),
// which this source tree does not hold.
package app.security2;

import app.config.ProviderConfig;

final class DefaultProviderConfig implements ProviderConfig {
}
