// Stand-in for the app-shielding layer's security provider's named-algorithm type, which this source tree does not
// hold: an algorithm that its provider registers by name.
package app.algorithms;

public interface NamedAlgorithm {
    String getName();
}
