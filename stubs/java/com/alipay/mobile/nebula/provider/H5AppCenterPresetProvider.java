// Stand-in for the mPaaS H5 container (not served): the preset micro-app list (kept, not read here).
package com.alipay.mobile.nebula.provider;

public interface H5AppCenterPresetProvider {
}
