/*
 * Checks the place picker that the chooseLocation JS API opens. open fakes a GPS fix and the
 * permission, starts the app, calls the API on the top page and settles into the picker screen.
 * The tests then wait for rows that a background search loads, page through them by scrolling,
 * move the map or type a keyword, and click the search button. choose reads the picker's answer
 * from the page's bridgeResults; page is set by open and read by choose, so open must run first.
 */
package com.brinovel.starlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.apmap.AdapterCameraUpdateFactory;
import com.alipay.mobile.apmap.AdapterMapView;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.brinovel.starlove.hook.MyH5ChooseLocationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** chooseLocation: the framework opens its screen, which MyInstrumentation swaps for MyH5ChooseLocationActivity. */
public class ChooseLocationTest extends AppTest {
    /**
     * Latitude first and longitude second, as open reads them.
     */
    private static final double[] WULIN = {30.2741, 120.1551};
    private static final double[] TIANANMEN = {39.9087, 116.3975};

    private H5PageImpl page;

    private Activity open(double[] place, boolean granted) {
        // Without the grant the picker has to ask for the permission, which the denied test then
        // answers.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(place[0]);
        location.setLongitude(place[1]);
        // A GPS fix at place, so the first search centres there.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        AppRun.start();
        page = AppRun.topPage();
        // true means the page handled the call; settle then builds the screen it started.
        assertTrue(page.callJsApi("chooseLocation", new JSONObject()));
        return AppRun.settle();
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.pois);
    }

    private static void waitForRows(Activity activity, int rows) {
        // The adapter count includes the loading footer, so it is subtracted: 10 items plus a
        // footer count 11 but make 10 rows. waitFor polls because results arrive from another
        // thread.
        AppRun.waitFor(() -> list(activity).getAdapter().getCount() - list(activity).getFooterViewsCount() == rows);
    }

    private static void scrollToEnd(ListView list) {
        // A 320 by 480 layout gives the list a height; without it no rows are visible and the last
        // visible position means nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        // Scrolls 200 px at a time until the last position, the footer when there is one, comes
        // into view, which is what asks for the next page.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(200);
        }
    }

    private JSONObject choose(Activity activity) {
        ((AUSearchBar) activity.findViewById(R.id.search_bar)).getSearchButton().performClick();
        assertTrue(activity.isFinishing());
        return page.bridgeResults.get(page.bridgeResults.size() - 1);
    }

    @Test
    public void pagesNearbyPlacesAndReturnsTheSelectedOne() {
        Activity activity = open(WULIN, true);
        assertTrue(activity instanceof MyH5ChooseLocationActivity);
        ListView list = list(activity);
        // Pages of 10: first 10 rows, then 20 with a footer still shown, then 23, where a page of
        // only 3 ends paging and drops the footer.
        waitForRows(activity, 10);
        assertEquals("武林便利店1", ((android.widget.TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
        scrollToEnd(list);
        waitForRows(activity, 20);
        assertEquals(1, list.getFooterViewsCount());
        scrollToEnd(list);
        waitForRows(activity, 23);
        assertEquals("the last page ends paging", 0, list.getFooterViewsCount());

        // Position 2 is the third row, place A003; tapping it centres the map camera on the
        // marker.
        list.performItemClick(null, 2, 2);
        AdapterMapView map = (AdapterMapView) ((FrameLayout) activity.findViewById(R.id.map_container)).getChildAt(0);
        assertEquals(map.getMap().markers.get(0).getPosition().getLatitude(), map.getMap().getCameraPosition().target.getLatitude(), 0);
        // Settling after the tap must not start a new search, so the count stays 23.
        AppRun.settle();
        assertEquals("a row tap moves the map without a new search", 23, list.getAdapter().getCount());
        JSONObject result = choose(activity);
        assertEquals(true, result.getBoolean("success"));
        assertEquals("A003", result.getString("poiId"));
        assertEquals("武林书店3", result.getString("name"));
        assertEquals("杭州市下城区武林路16号", result.getString("address"));
        assertEquals(30.274051, result.getDoubleValue("latitude"), 1e-9);
    }

    @Test
    public void theFirstPanSearchesAroundTheNewCentreAndKeywordsFilter() {
        Activity activity = open(WULIN, true);
        waitForRows(activity, 10);
        AdapterMapView map = (AdapterMapView) ((FrameLayout) activity.findViewById(R.id.map_container)).getChildAt(0);
        // Moving the camera to the second place searches there and replaces the 10 rows with its
        // 4.
        map.getMap().moveCamera(AdapterCameraUpdateFactory.changeLatLng(new AdapterLatLng(TIANANMEN[0], TIANANMEN[1])));
        waitForRows(activity, 4);
        ((AUSearchBar) activity.findViewById(R.id.search_bar)).getSearchEditView().setText("书店");
        // The keyword filters those 4 rows to 2; fewer than a page, so there is no footer.
        waitForRows(activity, 2);
        assertEquals("one page: no footer", 0, list(activity).getFooterViewsCount());
        JSONObject result = choose(activity);
        assertEquals("B101", result.getString("poiId"));
        // The marker follows the new centre.
        assertEquals(TIANANMEN[0], map.getMap().markers.get(0).getPosition().getLatitude(), 0);
    }

    @Test
    public void anEmptyListReturnsFailure() {
        Activity activity = open(TIANANMEN, true);
        waitForRows(activity, 4);
        ((AUSearchBar) activity.findViewById(R.id.search_bar)).getSearchEditView().setText("无此地");
        // A keyword with no match leaves no rows; the footer going away marks the search as done,
        // and choosing then reports success false.
        AppRun.waitFor(() -> list(activity).getFooterViewsCount() == 0);
        assertEquals(false, choose(activity).getBoolean("success"));
    }

    @Test
    public void closesWithoutServiceIdOrWhenPermissionIsDenied() {
        Activity denied = open(WULIN, false);
        assertTrue(denied instanceof MyH5ChooseLocationActivity);
        assertFalse(denied.isFinishing());
        // -1 is PERMISSION_DENIED; a denial closes the picker.
        denied.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        assertTrue(denied.isFinishing());

        // The framework's picker class started directly, with no extras and so no service id, is
        // swapped and closes at once.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.mpaas.tinyapi.location.view.H5ChooseLocationActivity");
        denied.startActivity(intent);
        assertTrue(AppRun.settle().isFinishing());
    }
}
