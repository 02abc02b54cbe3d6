/*
 * Process-wide singleton that appends each dispatched event to a public list.
 */
package events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands ad events to the Flutter side. The Flutter host is not part of this build: the events are
 * kept in order, where a run reads them.
 */
public final class AdEventDispatcher {
    private static final AdEventDispatcher INSTANCE = new AdEventDispatcher();
    /**
     * The copy-on-write list lets readers iterate while other threads add. Events are never
     * removed here, so the list only grows.
     */
    public final List<AdEvent> events = new CopyOnWriteArrayList<>();

    public static AdEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(AdEvent event) {
        events.add(event);
    }
}
