package app.location.model

import a.SessionInfo
import collector.BaseCollector
import event.LocationData

/** A location collected on its own (at start-up or when the app comes to the foreground), as a risk event. */
class LocationRiskEvent(timestamp: Long, location: SessionInfo) :
    BaseCollector.EventRecord("location", timestamp, LocationData.LocationPayload(location))
