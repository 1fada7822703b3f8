/*
 * Keeps each user's KeyRecord list as one Gson JSON string in the SDK's shared preferences, under
 * a key built from the user id and a decoded suffix. Every call re-reads the stored list through
 * loadRecords, and saveRecord and removeRecord rewrite it whole. Records are matched by
 * authenticatorId.
 */
package app.auth

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obridex.authentication.gen.AuthSDKModule
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSSharedPreferencesSDK
import runtime.strings.StringDecoder

class KeyRecordStore {
    fun findRecord(userId: String, authenticatorId: String): KeyRecord? {
        val records = loadRecords(userId)
        // Returns null when nothing is stored for the user or no record matches; the first match
        // wins.
        val found = records?.firstOrNull { it.authenticatorId == authenticatorId } ?: return null
        val json = runCatching { Gson().toJson(found) }.getOrNull()
        TSLog.d(AuthSDKModule.context, AuthSDKModule, "${StringDecoder.decode("Y0u01")}${json?.length}")
        return found
    }

    fun loadRecords(userId: String): List<KeyRecord>? {
        // The null default makes a missing entry yield null, not an empty list.
        val json = TSSharedPreferencesSDK.getString(AuthSDKModule.context, AuthSDKModule.subSystemName(), "$userId${StringDecoder.decode("Y0u0f")}", null)
        TSLog.d(AuthSDKModule.context, AuthSDKModule, "${StringDecoder.decode("Y0u0E")}${json?.length}")
        return json?.let {
            // The anonymous TypeToken keeps the List<KeyRecord> element type so Gson builds
            // KeyRecord objects, not maps.
            val type = object : TypeToken<List<KeyRecord>>() {}.type
            Gson().fromJson(json, type)
        }
    }

    fun saveRecord(userId: String, newRecord: KeyRecord) {
        TSLog.d(AuthSDKModule.context, AuthSDKModule, "${StringDecoder.decode("Y0u03")}$userId${StringDecoder.decode("Y0u0D")}${newRecord.authenticatorId}")
        val currentRecords = loadRecords(userId)?.toMutableList() ?: mutableListOf()
        // Removing the old match before appending replaces it, leaving the new record last.
        currentRecords.firstOrNull { it.authenticatorId == newRecord.authenticatorId }?.let {
            currentRecords.remove(it)
        }
        currentRecords.add(newRecord)

        // If serialization fails, nothing is written and the stored list stays as it was.
        val json = runCatching { Gson().toJson(currentRecords) }.getOrNull()
        TSLog.d(AuthSDKModule.context, AuthSDKModule, "${StringDecoder.decode("Y0u0I")}${json?.length}")
        json?.let {
            TSSharedPreferencesSDK.putString(AuthSDKModule.context, AuthSDKModule.subSystemName(), "$userId${StringDecoder.decode("Y0u0c")}", json)
        }
    }

    fun removeRecord(userId: String, authenticatorID: String) {
        TSLog.d(AuthSDKModule.context, AuthSDKModule, "${StringDecoder.decode("Y0u0C")}$userId${StringDecoder.decode("Y0u0l")}$authenticatorID")
        // With nothing stored this is null, and Gson writes the JSON text null, which loadRecords
        // reads back as null.
        val currentRecords = loadRecords(userId)?.filterNot { it.authenticatorId == authenticatorID }
        val json = runCatching { Gson().toJson(currentRecords) }.getOrNull()
        TSLog.d(AuthSDKModule.context, AuthSDKModule, "${StringDecoder.decode("Y0u0H")}${json?.length}")
        json?.let {
            TSSharedPreferencesSDK.putString(
                AuthSDKModule.context,
                AuthSDKModule.subSystemName(),
                "$userId${StringDecoder.decode("Y0u0v")}",
                json
            )
        }
    }

    companion object
}
