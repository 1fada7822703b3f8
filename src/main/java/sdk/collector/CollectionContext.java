/*
 * Immutable holder that pairs an Android Context with the collector callback passed along with it.
 */
package sdk.collector;

import android.content.Context;

import collector.BaseCollector;

public class CollectionContext {
    public final Context context;
    public final BaseCollector.CollectorCallback config;

    public CollectionContext(Context context, BaseCollector.CollectorCallback config) {
        this.context = context;
        this.config = config;
    }
}
