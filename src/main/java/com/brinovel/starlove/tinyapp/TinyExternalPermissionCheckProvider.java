package com.brinovel.starlove.tinyapp;

import com.alipay.mobile.nebula.provider.TinyAppPermissionExternProvider;

/**
 * The app's mini-program permission extension; it keeps the framework's default checks.
 */
public class TinyExternalPermissionCheckProvider extends TinyAppPermissionExternProvider {
}
