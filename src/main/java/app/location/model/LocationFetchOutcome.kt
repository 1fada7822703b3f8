package app.location.model

import a.SessionInfo
import collector.BaseCollector.EventRecord
import com.obridex.accountprotection.api.ActionEventOptions
import com.obridex.accountprotection.api.TransactionData
import event.LocationData
import org.json.JSONObject

/** The event of a triggered action, with the location fetched for it. */
class LocationFetchOutcome(
    eventName: String,
    timestamp: Long,
    options: ActionEventOptions?,
    transactionData: TransactionData?,
    extras: Map<String, Any?>?,
    locationInfo: SessionInfo?
) : EventRecord.Payload() {
    init {
        // type, action and timestamp are always present; every other field is optional.
        put("type", "action")
        put("action", eventName)
        put("timestamp", timestamp)
        options?.let {
            add("correlationId", it.correlationId)
            add("claimUserId", it.claimUserId)
            add("referenceUserId", it.referenceUserId)
        }
        transactionData?.let { data ->
            add("transactionData", JSONObject().apply {
                // putOpt skips null values, so absent transaction fields are left out rather than
                // sent as null.
                putOpt("amount", data.amount)
                putOpt("currency", data.currency)
                putOpt("transactionDate", data.transactionDate)
                putOpt("reason", data.reason)
                data.payee?.let { putOpt("payee", JSONObject().putOpt("name", it.name).putOpt("bankIdentifier", it.bankIdentifier)
                    .putOpt("branchIdentifier", it.branchIdentifier).putOpt("accountNumber", it.accountNumber)) }
                // The payer carries no bank identifier, unlike the payee.
                data.payer?.let { putOpt("payer", JSONObject().putOpt("name", it.name)
                    .putOpt("branchIdentifier", it.branchIdentifier).putOpt("accountNumber", it.accountNumber)) }
            })
        }
        add("customAttributes", extras)
        // The location uses the same payload as a standalone location event.
        add("location", locationInfo?.let { LocationData.LocationPayload(it) })
    }
}
