// Stand-in for Tencent COS (a storage server, not to be had here).
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;

public class COSXMLUploadTask {
    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
    }

    public void setTransferStateListener(TransferStateListener listener) {
    }
}
