// Stand-in for the mPaaS upgrade server (not to be had here): its answer comes from a small
// properties setting, the file that the system property "upgrade.server" names (keys versionCode,
// versionName, memo, resultStatus, apk). A missing or broken setting is an error.
package com.mpaas.mpaasadapter.api.upgrade;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public class UpgradeServer {
    /** The latest release the server offers; IOException when the setting is missing or broken. */
    public static ClientUpgradeRes latest() throws IOException {
        String path = System.getProperty("upgrade.server");
        if (path == null) {
            throw new IOException("no upgrade server setting");
        }
        Properties setting = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
            setting.load(in);
        }
        ClientUpgradeRes res = new ClientUpgradeRes();
        try {
            res.newestVersionCode = Integer.parseInt(setting.getProperty("versionCode", "").trim());
            res.resultStatus = Integer.parseInt(setting.getProperty("resultStatus", "").trim());
        } catch (NumberFormatException e) {
            throw new IOException("broken upgrade server setting", e);
        }
        res.newestVersion = setting.getProperty("versionName");
        res.guideMemo = setting.getProperty("memo", "");
        String apk = setting.getProperty("apk");
        if (res.newestVersion == null || apk == null) {
            throw new IOException("broken upgrade server setting");
        }
        res.downloadURL = new File(apk).getAbsolutePath();
        return res;
    }
}
