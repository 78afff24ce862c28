/*
 * Uploads a local file to Alibaba Cloud OSS under the avatar folder, using temporary STS
 * credentials, and reports the outcome to a PersonalDataHandler as a Message. Each upload first
 * rebuilds the OSS client from the stored credentials, then queues an asynchronous put. On success
 * the message has arg1 200 and the object's URL in obj; on failure it has arg1 500 and no obj. The
 * endpoint is ApiConfig.ossEndpoint when that is set, otherwise the built-in endpoint.
 */
package com.velrimex.sleepspace.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.velrimex.sleepspace.config.ApiConfig;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 阿里OSS文件上传
 *
 */
public class OssUploader {
    /**
     * These three STS credential values come from the constructor and are read each time
     * initClient builds a client.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private final String pathPrefix = "";
    private final String avatarFolder = "avatar";
    private static OssUploader instance;

    private final String bucketName = "frog-common";
    private final String endpoint = "https://oss-cn-shanghai.aliyuncs.com";

    /**
     * Replaced on every upload; the success callback reads it to build the object URL.
     */
    private OSS client;
    private SimpleDateFormat dateFormat;

    public OssUploader(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    /**
     * Returns the stored instance if one is set; otherwise constructs a new OssUploader from the
     * given credentials.
     */
    public static OssUploader getInstance(String accessKeyId, String accessKeySecret, String securityToken) {
        return instance == null ? new OssUploader(accessKeyId, accessKeySecret, securityToken) : instance;
    }

    /**
     * description: 初始化OSS客户端
     */
    private void initClient(Context context) {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        // The STS credential provider signs requests with the temporary key id, secret and
        // security token.
        client = new OSSClient(context, ApiConfig.ossEndpoint != null ? ApiConfig.ossEndpoint : endpoint, credentialProvider);
        // The date format is created only once and kept across uploads.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        }
    }

    /**
     * description: 更新头像文件
     */
    public void upload(Context context, final PersonalDataHandler handler, final String objectName, String localPath) {
        // Must run before the request is sent, because client is null until initClient has built
        // it.
        initClient(context);
        // Object key is avatar/<objectName>. localPath is the local file path that is uploaded.
        PutObjectRequest put = new PutObjectRequest(bucketName, avatarFolder + "/" + objectName, localPath);
        // 文件上传进度条回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            // Upload progress is only logged; it is not forwarded to the handler.
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // 异步上传
        client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The object key is the avatar folder plus objectName, e.g. objectName "u1.png"
                // becomes "avatar/u1.png", and the same key is used below to build the URL.
                Log.e("MyOSSUtils", "------getRequestId:" + result.getRequestId());
                Message msg = handler.obtainMessage();
                // The handler distinguishes results by arg1 alone: 200 here, 500 in onFailure.
                msg.arg1 = 200; // 上传成功
                msg.obj = client.presignPublicObjectURL(bucketName, avatarFolder + "/" + objectName);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serverException) {
                Message msg = handler.obtainMessage();
                // Client-side and service-side exceptions both map to this single code, and obj
                // stays null.
                msg.arg1 = 500; // 上传失败
                handler.sendMessage(msg);
            }
        });
    }

}
