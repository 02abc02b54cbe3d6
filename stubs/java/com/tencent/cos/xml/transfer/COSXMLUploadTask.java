// Stand-in for Tencent COS (a storage server, not to be had here): one upload and its listeners.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

public class COSXMLUploadTask {
    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }

    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private TransferStateListener stateListener;

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    void state(TransferState state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    void progress(long complete, long target) {
        if (progressListener != null) {
            progressListener.onProgress(complete, target);
        }
    }

    void succeed(CosXmlRequest request, String accessUrl) {
        state(TransferState.COMPLETED);
        COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
        result.accessUrl = accessUrl;
        resultListener.onSuccess(request, result);
    }

    void fail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
        state(TransferState.FAILED);
        resultListener.onFail(request, clientException, serviceException);
    }
}
