/*
 * Called when the landing page tracked through ExposeTrackHolder resumes and when it is destroyed.
 */
package track;

public interface ExposeTrackInfo {
    void onPageResume();

    void onPageDestroy();
}
