// Stand-in for the AMap search SDK (not served here): searches the POI data file amap-pois.tsv,
// nearest first, within the bound's radius and matching the keyword, one page at a time (from 1).
package com.amap.api.services.poisearch;

import android.content.Context;

import android.location.Location;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {
    public static class Query {
        private final String query;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * The category and city are ignored in this stub, unlike AMap, whose search also filters
         * by the category type and the city; here only the keyword, the bound's radius and the
         * page narrow the result.
         */
        public Query(String query, String ctgr, String city) {
            this.query = query;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public void setPageNum(int num) {
            pageNum = num;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Query query;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** The data file, read once. */
    private static List<PoiItem> allPois;

    private static synchronized List<PoiItem> allPois() throws IOException {
        if (allPois == null) {
            List<PoiItem> pois = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    PoiSearch.class.getResourceAsStream("/amap-pois.tsv"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.startsWith("#")) {
                        String[] f = line.split("\t");
                        pois.add(new PoiItem(f[0], new LatLonPoint(Double.parseDouble(f[1]), Double.parseDouble(f[2])), f[3], f[4]));
                    }
                }
            }
            allPois = pois;
        }
        return allPois;
    }

    public PoiResult searchPOI() throws Exception {
        final Map<PoiItem, Float> distances = new HashMap<>();
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem item : allPois()) {
            float[] distance = new float[1];
            Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(),
                    item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), distance);
            if (distance[0] <= bound.radius && (query.query == null || query.query.isEmpty()
                    || item.getTitle().contains(query.query) || item.getSnippet().contains(query.query))) {
                distances.put(item, distance[0]);
                found.add(item);
            }
        }
        Collections.sort(found, (a, b) -> Float.compare(distances.get(a), distances.get(b)));
        int from = Math.min(found.size(), (query.pageNum - 1) * query.pageSize);
        int pageCount = (found.size() + query.pageSize - 1) / query.pageSize;
        return new PoiResult(pageCount, new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize))));
    }
}
