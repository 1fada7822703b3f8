/*
 * Abstract visitor type whose subclasses handle one KeyNode at a time.
 */
package keys.io;

import app.config.KeyNode;

public abstract class KeyVisitor {
    public abstract void accept(KeyNode node);
}
