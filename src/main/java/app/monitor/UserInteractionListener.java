package app.monitor;

/**
 * Callback interface for user interaction event interception.
 */
public interface UserInteractionListener
{
    /**
     * Will get notified when user interaction is detected.
     *
     * @param className The class of the activity where the interaction was recorded.
     */
    void handleUserInteractionEvent(String className);
}
