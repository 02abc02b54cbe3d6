// Stand-in for Tencent COS (a storage server, not to be had here).
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
