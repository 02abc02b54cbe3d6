/*
 * Singleton that appends each event name, as given, to AdServer's events list.
 */
package util;

import adserver.AdServer;

/** Sends a named analytics event to the ad server. */
public final class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(String event) {
        AdServer.get().events.add(event);
    }
}
