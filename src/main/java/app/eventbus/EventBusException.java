package app.eventbus;

/**
 * Thrown when an event cannot be handed to a subscriber.
 */
public class EventBusException extends RuntimeException {

    public EventBusException(String message) {
        super(message);
    }

    /**
     * Keeps the reflective failure as the cause.
     */
    public EventBusException(String message, Throwable cause) {
        super(message, cause);
    }
}
