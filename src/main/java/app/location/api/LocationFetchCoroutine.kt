/*
 * Extension suspend function that passes a fetch request straight to the collector's data source
 * and returns its untyped result.
 */
package app.location.api

import com.obridex.accountprotection.collection.datamanagement.location.DefaultLocationCollector as LocationFetcher
import locationconfig.LocationFetchConfig as LocationFetchRequest

internal suspend fun LocationFetcher.runLocationFetch(event: LocationFetchRequest): Any? {
    return dataSource.fetchLocation(event)
}
