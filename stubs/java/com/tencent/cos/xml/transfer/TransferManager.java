// Stand-in for Tencent COS (a storage server, not to be had here): an upload really stores the file
// under bucket/key in the folder the system property "cos.root" names (default: java.io.tmpdir/cos),
// and only with credentials the signing endpoint stand-in issued. A missing source file fails with
// a client exception, a missing bucket (no such folder) with a service exception.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.auth.SigningEndpoint;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TransferManager {
    private final CosXmlService service;

    /**
     * The TransferConfig is dropped here; the COS SDK's TransferManager uses it for its multipart
     * settings, such as the size threshold and the slice size.
     */
    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    public static File root() {
        return new File(System.getProperty("cos.root", new File(System.getProperty("java.io.tmpdir"), "cos").getPath()));
    }

    /**
     * uploadId is ignored, so every call copies the whole file again; in the COS SDK a non-null
     * uploadId resumes that earlier multipart upload.
     */
    public COSXMLUploadTask upload(final String bucket, final String cosPath, final String srcPath, String uploadId) {
        final COSXMLUploadTask task = new COSXMLUploadTask();
        final CosXmlRequest request = new CosXmlRequest(bucket, cosPath);
        // Starts once the caller has set its listeners, then works off the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new Thread("cos-upload") {
                    @Override
                    public void run() {
                        task.state(TransferState.IN_PROGRESS);
                        try {
                            SessionQCloudCredentials credentials = service.credentialProvider.getCredentials();
                            if (!credentials.token.equals(SigningEndpoint.ISSUED.get(credentials.secretId))
                                    || credentials.expiredTime * 1000 < System.currentTimeMillis()) {
                                throw new CosXmlServiceException("AccessDenied");
                            }
                            File source = new File(srcPath == null ? "" : srcPath);
                            if (!source.isFile()) {
                                throw new CosXmlClientException("source file not found: " + srcPath);
                            }
                            File bucketDir = new File(root(), bucket == null ? "" : bucket);
                            if (bucket == null || bucket.isEmpty() || !bucketDir.isDirectory()) {
                                throw new CosXmlServiceException("NoSuchBucket: " + bucket);
                            }
                            File target = new File(bucketDir, cosPath);
                            target.getParentFile().mkdirs();
                            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                            // Progress is reported once, after the copy, with the full length as
                            // both values; the COS SDK reports it repeatedly while bytes are sent.
                            task.progress(source.length(), source.length());
                            task.succeed(request, "https://" + bucket + ".cos." + service.config.region + ".myqcloud.com/" + cosPath);
                        } catch (CosXmlClientException e) {
                            task.fail(request, e, null);
                        } catch (CosXmlServiceException e) {
                            task.fail(request, null, e);
                        } catch (QCloudClientException | IOException e) {
                            task.fail(request, new CosXmlClientException(e.getMessage()), null);
                        }
                    }
                }.start();
            }
        });
        return task;
    }
}
