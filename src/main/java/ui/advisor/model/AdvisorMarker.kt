package ui.advisor.model

/** Marker interface. */
interface AdvisorMarker
