package app.weather.event;

public class TimedEvent {

    public final EventType eventType;
    /**
     * Stays zero until setTimestamp is called; the constructor leaves it unset.
     */
    public long timestamp;

    public TimedEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
