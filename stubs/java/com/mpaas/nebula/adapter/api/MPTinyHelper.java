// Stand-in for the mPaaS mini-program adapter (not served).
package com.mpaas.nebula.adapter.api;

public class MPTinyHelper {
    private static final MPTinyHelper INSTANCE = new MPTinyHelper();
    private String tinyAppVHost;
    private Class<? extends MPTinyBaseIntermediateLoadingView> loadingViewClass;

    public static MPTinyHelper getInstance() {
        return INSTANCE;
    }

    public void setTinyAppVHost(String host) {
        tinyAppVHost = host;
    }

    public String getTinyAppVHost() {
        return tinyAppVHost;
    }

    public void setLoadingViewClass(Class<? extends MPTinyBaseIntermediateLoadingView> cls) {
        loadingViewClass = cls;
    }

    public Class<? extends MPTinyBaseIntermediateLoadingView> getLoadingViewClass() {
        return loadingViewClass;
    }
}
