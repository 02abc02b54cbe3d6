// Stand-in for Tencent COS (a storage server, not to be had here).
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    public TransferManager(CosXmlService service, TransferConfig config) {
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        throw new UnsupportedOperationException("uploadCosFile: not yet");
    }
}
