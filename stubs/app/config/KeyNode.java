// Stand-in for the app-shielding layer's configurable-provider type, which this source tree does not hold: what its
// security provider is to the algorithm classes (KeyVisitor) that it loads and hands itself to.
package app.config;

public interface KeyNode {
}
