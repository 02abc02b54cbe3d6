// Stand-in for the mPaaS H5 container (not served): a type only.
package com.alipay.mobile.nebula.view;

public interface H5WebContentView {
}
