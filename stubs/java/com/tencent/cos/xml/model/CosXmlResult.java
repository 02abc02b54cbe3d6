// Stand-in for Tencent COS (a storage server, not to be had here).
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
