package app.format

import app.main.AccountTypes

object UsStateLookup {
    fun getUsaStateCode(stateName: String): String? {
        // Return the state abbreviation given the full state name
        return AccountTypes.RelationshipEntry.entries.find { it.value == stateName }?.name
    }

    fun getUsaStateFromCode(stateCode: String?): String? {
        // Return the full state name given the state abbreviation
        return AccountTypes.RelationshipEntry.entries.find { it.name == stateCode }?.value
    }
}
