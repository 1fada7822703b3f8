package locationconfig

import com.obridex.accountprotection.collection.datamanagement.location.LocationFetchStrategy

/** How long a location fetch may take, in milliseconds, and how to fetch. */
interface LocationFetchConfig {
    /**
     * The limit for one fetch, given in milliseconds, not seconds.
     */
    fun getFetchTimeout(): Long
    fun getFetchStrategy(): LocationFetchStrategy
}
