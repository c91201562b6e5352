package helpers;

/**
 * A moment in time as milliseconds since the epoch.
 */
public class UnixTimeStamp {

    public final long millis;

    public UnixTimeStamp(long millis) {
        this.millis = millis;
    }
}
