/*
 * The callbacks that LifecycleFragment makes on resume, pause, destroy and detach.
 */
package lifecycle;

public interface LifecycleListener {
    void onDetach();

    void pausePlayback();

    void onRelease();

    void reset();
}
