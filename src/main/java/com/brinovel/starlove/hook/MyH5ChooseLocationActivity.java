/*
 * Lets a user pick a nearby place. After a one-shot location fix, it shows a map with a marker and
 * a paged list of points of interest around that point, filtered by the search text. Searches run
 * in PoiSearchAsyncTask, which reads and fills the shared poiSearchParam. Typing, panning the map
 * and scrolling to the list footer all start tasks, and search() resets that state before each new
 * query. Tapping a row moves the marker and camera, and the search bar button returns the selected
 * place through ChooseLocationResponseModel and closes the activity.
 */
package com.brinovel.starlove.hook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.apmap.AdapterAMap;
import com.alipay.mobile.apmap.AdapterCameraUpdateFactory;
import com.alipay.mobile.apmap.AdapterMapView;
import com.alipay.mobile.apmap.model.AdapterBitmapDescriptorFactory;
import com.alipay.mobile.apmap.model.AdapterCameraPosition;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.apmap.model.AdapterMarkerOptions;
import com.alipay.mobile.apmap.model.AdapterMyLocationStyle;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.h5plugin.LocationUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.tinyapi.location.ChooseLocationProcessor;
import com.mpaas.tinyapi.location.ChooseLocationResponseModel;
import com.brinovel.starlove.R;

import java.util.ArrayList;
import java.util.List;

public class MyH5ChooseLocationActivity extends BaseFragmentActivity implements AdapterAMap.OnAdapterCameraChangeListener {
    private static final String TAG = "H5ChooseLocation";
    private View footerView;
    private ListView listView;
    private AdapterMapView mapView;
    private AdapterMarker marker;
    /**
     * Counts camera-finish events to ignore. While it is below 2, each event only increments it,
     * so the first two events after startup (such as the initial camera move in addMap) are
     * skipped. A row tap sets it to 1 so that only its own camera move is skipped.
     */
    private int skipCameraChangeCount = 0;
    private AUSearchBar searchBar;
    /**
     * Current query text. Empty means a nearby search without keywords, which also shrinks the
     * search radius used in the task.
     */
    private String searchText = "";
    /**
     * Read from the launching intent. The activity finishes at once without it, and it is passed
     * into every response model.
     */
    private String serviceId = "";
    private PoiSearchParam poiSearchParam = new PoiSearchParam();
    /**
     * The one task allowed to fill the list. search() cancels it before replacing it, and the
     * scroll listener will not start another while it is unfinished.
     */
    private PoiSearchAsyncTask currentSearchTask;

    private BaseAdapter listAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return poiSearchParam.poiItems.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        // Reuses row views through ViewHolder tags and re-checks the row at selectionPosition, so
        // the single choice stays highlighted after the list is reset or extended.
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MyH5ChooseLocationActivity.this).inflate(R.layout.item_poi, null);
                TextView titleView = convertView.findViewById(R.id.title);
                TextView snippetView = convertView.findViewById(R.id.snippet);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.title = titleView;
                viewHolder.snippet = snippetView;
                convertView.setTag(viewHolder);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            PoiItem adapterPoiItem = poiSearchParam.poiItems.get(i);
            viewHolder.title.setText(adapterPoiItem.getTitle());
            viewHolder.snippet.setText(adapterPoiItem.getSnippet());
            if (i == poiSearchParam.selectionPosition) {
                listView.setItemChecked(i, true);
            }
            return convertView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooselocation3);
        Intent intent = getIntent();
        if (intent == null) {
            MPLogger.info(TAG, "intent is null, will finish this activity.");
            finish();
            return;
        }

        serviceId = intent.getStringExtra("serviceId");
        if (TextUtils.isEmpty(serviceId)) {
            MPLogger.info(TAG, "service id is null, will finish this activity.");
            finish();
            return;
        }

        // The footer marks the bottom of the list. Its presence is what lets scrolling fetch more
        // pages, and it is added as non-selectable.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_footer, null);

        // 列表
        listView = findViewById(R.id.pois);
        listView.setAdapter(listAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView.setItemChecked(position, true);
                poiSearchParam.selectionPosition = position;

                PoiItem adapterPoiItem = poiSearchParam.poiItems.get(position);
                if (adapterPoiItem != null) {
                    AdapterLatLng latLng = new AdapterLatLng(adapterPoiItem.getLatLonPoint().getLatitude(), adapterPoiItem.getLatLonPoint().getLongitude());
                    marker.setPosition(latLng);
                    // Set to 1 so the single camera-finish event from this move is skipped (1
                    // becomes 2). Without this, that event would start a new search that wipes the
                    // list just tapped.
                    skipCameraChangeCount = 1;
                    mapView.getMap().moveCamera(AdapterCameraUpdateFactory.changeLatLng(latLng));
                }
            }
        });
        listView.addFooterView(footerView, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer sits at index poiItems.size(), so seeing it as the last visible
                // position means the user reached the end. For example, with 10 items loaded the
                // footer is at 10, and the next page is requested. isLoadingData starts true and
                // stays true until a page arrives, which blocks requests before the first load.
                if (poiSearchParam.isLoadingData) {
                    return;
                }

                if (view.getLastVisiblePosition() == poiSearchParam.poiItems.size()) {
                    if (currentSearchTask != null && currentSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
                        return;
                    }

                    currentSearchTask = new PoiSearchAsyncTask(MyH5ChooseLocationActivity.this);
                    currentSearchTask.execute();
                }
            }
        });

        // 地图
        mapView = new AdapterMapView(this);
        mapView.onCreate(savedInstanceState);
        // The map and the first search wait for location permission. If it is missing,
        // onRequestPermissionsResult resumes the same path.
        if (LocationUtil.checkPermissions(this)) {
            requestLocationAndLaunchMap();
        } else {
            LocationUtil.requestPermissions(this);
        }

        searchBar = findViewById(R.id.search_bar);
        final AUIconView searchButton = searchBar.getSearchButton();
        // The search bar's button is relabelled as a confirm action: pressing it returns the
        // selected row rather than searching.
        searchButton.setText("选择", false);
        searchButton.setEnabled(true);
        final AUEditText searchEditView = searchBar.getSearchEditView();
        searchEditView.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEditView.getText().toString());
                }
                return false;
            }
        });
        searchBar.setTextChangedListner(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change starts a fresh search, cancelling any request still running for
                // the previous text.
                search(s.toString());
                searchButton.setEnabled(true);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing null makes selectItem fall back to the row at selectionPosition.
                selectItem(null);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled. Granted permission continues as in onCreate, and denial
        // closes the activity.
        if (requestCode == 0) {
            if (LocationUtil.checkPermissions(this)) {
                requestLocationAndLaunchMap();
            } else {
                finish();
            }
        }
    }

    /**
     * Clears the old results and notifies the adapter before starting the task, so stale rows
     * never mix with the new query's pages. The footer is re-added because a finished paging run
     * removes it.
     */
    private void search(String key) {
        this.searchText = key;
        poiSearchParam.reset();
        listAdapter.notifyDataSetChanged();

        if (currentSearchTask != null) {
            currentSearchTask.cancel(true);
        }

        currentSearchTask = new PoiSearchAsyncTask(this);
        currentSearchTask.execute();

        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView, null, false);
        }
    }

    /**
     * With no list rows the result is sent with success false; otherwise its fields come from the
     * chosen item. Either way, the activity finishes after the result is handed on.
     */
    private void selectItem(PoiItem adapterPoiItem) {
        if (adapterPoiItem == null && !poiSearchParam.poiItems.isEmpty()) {
            adapterPoiItem = poiSearchParam.poiItems.get(poiSearchParam.selectionPosition);
        }

        ChooseLocationResponseModel result = new ChooseLocationResponseModel(serviceId);
        if (adapterPoiItem != null) {
            result.success = true;
            result.address = adapterPoiItem.getSnippet();
            result.longitude = adapterPoiItem.getLatLonPoint().getLongitude();
            result.latitude = adapterPoiItem.getLatLonPoint().getLatitude();
            result.poiId = adapterPoiItem.getPoiId();
            result.name = adapterPoiItem.getTitle();
        } else {
            result.success = false;
        }

        ChooseLocationProcessor.a().a(result);
        finish();
    }

    /**
     * Asks for a single location fix. The callback stores the point and city, then on the main
     * thread attaches the map centred there and runs the first search, so neither happens before
     * coordinates exist.
     */
    private void requestLocationAndLaunchMap() {
        AMapLocationClient locationClient = new AMapLocationClient(this);
        AMapLocationClientOption mapLocationClientOption = new AMapLocationClientOption();
        mapLocationClientOption.setOnceLocation(true);
        locationClient.setLocationOption(mapLocationClientOption);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                poiSearchParam.longitude = aMapLocation.getLongitude();
                poiSearchParam.latitude = aMapLocation.getLatitude();
                poiSearchParam.city = aMapLocation.getCity();
                H5Utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        addMap();
                        currentSearchTask = new PoiSearchAsyncTask(MyH5ChooseLocationActivity.this);
                        currentSearchTask.execute();
                    }
                });
            }
        });
        locationClient.startLocation();
    }

    /**
     * Attaches mapView only now, so its first camera position is the located point at zoom 17 with
     * no tilt or bearing. The accuracy circle is made transparent and the marker starts at the
     * same point. Any failure is logged and leaves the map unattached.
     */
    private void addMap() {
        try {
            FrameLayout mapContainer = findViewById(R.id.map_container);
            mapContainer.addView(mapView, new ViewGroup.LayoutParams(-1, -1));
            AdapterMyLocationStyle myLocationStyle = new AdapterMyLocationStyle();
            myLocationStyle.radiusFillColor(Color.TRANSPARENT);
            myLocationStyle.strokeColor(Color.TRANSPARENT);
            AdapterAMap adapterMap = mapView.getMap();
            adapterMap.setMyLocationStyle(myLocationStyle);
            adapterMap.setMyLocationEnabled(true);
            adapterMap.getUiSettings().setZoomControlsEnabled(false);
            double latitude = poiSearchParam.latitude;
            double longitude = poiSearchParam.longitude;
            adapterMap.moveCamera(AdapterCameraUpdateFactory.newCameraPosition(new AdapterCameraPosition(new AdapterLatLng(latitude, longitude), 17, 0, 0)));
            adapterMap.setOnCameraChangeListener(this);
            marker = adapterMap.addMarker(new AdapterMarkerOptions()
                    .position(new AdapterLatLng(latitude, longitude))
                    .icon(AdapterBitmapDescriptorFactory.fromResource(R.drawable.marker)));
        } catch (Throwable e) {
            H5Log.e(TAG, "open H5MapActivity fail", e);
        }
    }

    /**
     * The map view's lifecycle calls are forwarded from the activity's own callbacks. mapView is
     * null when onCreate returned early.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling here stops a running search from posting results into a destroyed activity's
        // list.
        if (currentSearchTask != null) {
            currentSearchTask.cancel(true);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onCameraChange(AdapterCameraPosition adapterCameraPosition) {

    }

    /**
     * Once past the skip count, each finished pan moves the marker to the new centre, moves the
     * search point there and reruns the current query from page one.
     */
    @Override
    public void onCameraChangeFinish(AdapterCameraPosition adapterCameraPosition) {
        if (skipCameraChangeCount < 2) {
            skipCameraChangeCount++;
        } else {
            H5Log.e(TAG, "onCameraChangeFinish " + adapterCameraPosition.target);
            marker.setPosition(adapterCameraPosition.target);

            poiSearchParam.longitude = adapterCameraPosition.target.getLongitude();
            poiSearchParam.latitude = adapterCameraPosition.target.getLatitude();
            poiSearchParam.reset();
            search(searchText);
        }
    }

    /**
     * Fetches one page of up to 10 results for the current text around poiSearchParam's point,
     * then appends it in onPostExecute. Successive runs walk through the pages via
     * nextSearchPageNo.
     */
    private class PoiSearchAsyncTask extends AsyncTask<Void, Void, PoiResult> {
        private Context context;

        PoiSearchAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected PoiResult doInBackground(Void[] voids) {
            if (isCancelled()) {
                return null;
            }

            PoiSearchParam currentParam = poiSearchParam;
            currentParam.isLoadingData = true;
            PoiSearch.Query query = new PoiSearch.Query(searchText, "", "");
            query.setPageSize(10);
            query.setPageNum(currentParam.nextSearchPageNo);
            PoiSearch poiSearch = new PoiSearch(context, query);

            double latitude = currentParam.latitude;
            double longitude = currentParam.longitude;
            // The context is only needed to build PoiSearch, so the reference is dropped before
            // the blocking search.
            context = null;
            // Keyword-free searches stay within radius 500 of the point, while keyword searches
            // widen to 10000.
            if (StringUtil.isEmpty(searchText)) {
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 500));
            } else {
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 10000));
            }
            try {
                // Any search exception becomes a null result, which onPostExecute ignores.
                return poiSearch.searchPOI();
            } catch (Exception e) {
                H5Log.w(TAG, "searchPOI exception", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(PoiResult poiResult) {
            super.onPostExecute(poiResult);
            Log.d("Starlove", JSON.toJSONString(poiResult));
            // Cancelled or failed runs change nothing, so a reset list is not refilled with the
            // previous query's results.
            if (isCancelled() || poiResult == null) {
                return;
            }

            PoiSearchParam currentParam = poiSearchParam;
            currentParam.totalPageCount = poiResult.getPageCount();
            currentParam.poiItems.addAll(poiResult.getPois());
            currentParam.nextSearchPageNo++;
            // Once every page is loaded, the footer goes away. For example, a page count of 3
            // makes nextSearchPageNo 4 after the third page. With no footer, the last visible
            // position can no longer equal the item count, so paging stops.
            if (currentParam.nextSearchPageNo > currentParam.totalPageCount) {
                listView.removeFooterView(footerView);
            }

            listAdapter.notifyDataSetChanged();
            currentParam.isLoadingData = false;
        }
    }

    private static class ViewHolder {
        public TextView title;
        public TextView snippet;
    }

    /**
     * Shared search state: the point to search around, the selected row, the paging counters and
     * the accumulated results.
     */
    private static class PoiSearchParam {
        private double longitude;
        private double latitude;

        private int selectionPosition = 0;

        private boolean isLoadingData = true;
        private int nextSearchPageNo = 1;
        private int totalPageCount = 0;
        private List<PoiItem> poiItems = new ArrayList<>();
        private String city = "";

        /**
         * Returns paging to page one with no items and marks loading, so the scroll listener waits
         * for the new first page. The point itself is kept.
         */
        private void reset() {
            selectionPosition = 0;
            isLoadingData = true;
            nextSearchPageNo = 1;
            totalPageCount = 0;
            poiItems.clear();
            city = "";
        }
    }
}
