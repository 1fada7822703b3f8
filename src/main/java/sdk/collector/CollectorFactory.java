package sdk.collector;

import com.obridex.accountprotection.collection.dynamic.TSDRSAF;

/**
 * Builds a collector for one recorded touch sequence.
 */
public interface CollectorFactory {
    TSDRSAF create(TouchSequence touchList);
}
