// Stand-in for the app-shielding layer's security provider configuration type, which this source tree does not hold.
// No caller reads a setting from it.
package app.config;

public interface ProviderConfig {
}
