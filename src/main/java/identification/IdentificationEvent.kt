package identification

import collector.BaseCollector

/** Reports a change of the identified user, with the user it replaces. */
class IdentificationEvent(userId: String?, previousUserId: String?, timestamp: Long) :
    BaseCollector.EventRecord("identification", timestamp, BaseCollector.CollectedEvent().apply {
        /**
         * Both ids may be null; the timestamp is the caller's, not taken here.
         */
        put("userId", userId)
        put("previousUserId", previousUserId)
    })
