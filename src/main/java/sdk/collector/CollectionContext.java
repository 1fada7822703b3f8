package sdk.collector;

import android.content.Context;

import auth.CollectionConfig;

/**
 * Holds the Android context and collector callback passed together to collectors.
 */
public class CollectionContext {
    public final Context context;
    public final CollectionConfig.CollectorCallback config;

    public CollectionContext(Context context, CollectionConfig.CollectorCallback config) {
        this.context = context;
        this.config = config;
    }
}
