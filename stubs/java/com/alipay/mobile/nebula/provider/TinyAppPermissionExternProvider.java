// Stand-in for the mPaaS H5 container (not served): the app's mini-program permission extension
// point; registered and kept, with nothing the stand-in asks of it.
package com.alipay.mobile.nebula.provider;

public abstract class TinyAppPermissionExternProvider {
}
