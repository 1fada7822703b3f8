package geolocation

import a.SessionInfo
import locationconfig.LocationFetchConfig

/** A request to collect one location and hand it back. */
interface LocationCollectionRequest {
    val config: LocationFetchConfig
    /**
     * location may be null; LocationPayload then records nothing.
     */
    fun onLocationResult(location: SessionInfo?)
    fun isDisabled(): Boolean
}
