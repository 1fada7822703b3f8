/*
 * Turns a recorded TouchSequence into GestureData.
 */
package sdk.collector;

import com.obridex.accountprotection.collection.dynamic.GestureData;

public interface CollectorFactory {
    GestureData create(TouchSequence touchList);
}
