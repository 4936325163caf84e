package app.weather.event;

public class TimedEvent {

    public final EventType eventType;
    /**
     * Stays zero until setAddressId is called; the constructor leaves it unset.
     */
    public long addressId;

    public TimedEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }
}
