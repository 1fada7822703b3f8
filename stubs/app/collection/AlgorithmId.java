// Stand-in for the app-shielding layer's security provider's algorithm identifier, which this source tree does not
// hold: an identifier string; two ids with the same string are the same id.
package app.collection;

public final class AlgorithmId {
    private final String id;

    public AlgorithmId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AlgorithmId && ((AlgorithmId) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
