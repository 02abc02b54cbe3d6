/*
 * Fans out the fragment's lifecycle callbacks to every registered LifecycleListener, in the order
 * they were registered. Resume calls reset, pause calls pausePlayback, destroy calls onRelease and
 * detach calls onDetach.
 */
package lifecycle;

import android.app.Fragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A headless fragment that hands its activity's lifecycle to the ad views in it. */
public class LifecycleFragment extends Fragment {
    /**
     * Copy-on-write, so a listener may be added while a callback is looping. Listeners are never
     * removed, so each one hears every later event.
     */
    private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onResume() {
        // super runs first, as Fragment requires, before any listener is called.
        super.onResume();
        for (LifecycleListener listener : listeners) {
            listener.reset();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (LifecycleListener listener : listeners) {
            listener.pausePlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (LifecycleListener listener : listeners) {
            listener.onRelease();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        for (LifecycleListener listener : listeners) {
            listener.onDetach();
        }
    }
}
