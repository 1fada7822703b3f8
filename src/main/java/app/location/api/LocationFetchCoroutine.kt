package app.location.api

import com.obridex.accountprotection.collection.datamanagement.location.LocationFetcher

/**
 * Hands the request straight to the fetcher's data source and returns its result unchanged.
 */
suspend fun LocationFetcher.runLocationFetch(event: LocationFetchRequest): Any? {
    return dataSource.fetchLocation(event)
}
