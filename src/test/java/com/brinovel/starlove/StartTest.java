/*
 * Starts the app and checks that the launcher lands in MyH5Activity on the main micro app's index
 * page, and that the registered tiny-app permission provider is
 * TinyExternalPermissionCheckProvider.
 */
package com.brinovel.starlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.nebula.provider.TinyAppPermissionExternProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.brinovel.starlove.hook.MyH5Activity;
import com.brinovel.starlove.tinyapp.TinyExternalPermissionCheckProvider;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void launcherOpensTheMainMicroAppInMyH5Activity() {
        assertTrue(AppRun.start() instanceof MyH5Activity);
        assertEquals("https://0000000000000002.tinyapp.example/index.html#pages/index/index", AppRun.topPage().getUrl());
        assertTrue(H5Utils.getProvider(TinyAppPermissionExternProvider.class.getName()) instanceof TinyExternalPermissionCheckProvider);
    }
}
