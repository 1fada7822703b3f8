package event

import a.SessionInfo
import collector.BaseCollector

object LocationData {
    /** A location as collected data: coordinates, provider and fix time, or the error. */
    class LocationPayload(location: SessionInfo?) : BaseCollector.CollectedEvent() {
        init {
            // With a null location nothing is added.
            if (location != null) {
                // Coordinates are parsed from text; a non-numeric value becomes null.
                add("latitude", location.sessionId?.toDoubleOrNull())
                add("longitude", location.transactionId?.toDoubleOrNull())
                add("provider", location.clientId)
                put("timestamp", location.timestamp)
                add("error", location.errorMessage)
            }
        }
    }
}
