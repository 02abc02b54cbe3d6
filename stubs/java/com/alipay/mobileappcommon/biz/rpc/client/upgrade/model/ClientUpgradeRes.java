// Stand-in for the mPaaS upgrade SDK (not served): the upgrade server's answer.
package com.alipay.mobileappcommon.biz.rpc.client.upgrade.model;

public class ClientUpgradeRes {
    public int resultStatus;
    public String guideMemo;
    public String newestVersion;
    public int newestVersionCode;
    public String downloadURL;
}
