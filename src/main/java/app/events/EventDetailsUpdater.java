package app.events;

import org.json.JSONObject;

/**
 * To be implemented by a class which updates the event with additional data.
 */
public interface EventDetailsUpdater {

    /**
     * Receives a log entry and returns the entry with the extra details added.
     */
    public JSONObject updateEventDetails(JSONObject logEntry);
}
