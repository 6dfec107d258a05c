// Stand-in for Huawei OBS PutObjectRequest: bucket, key and content of an upload.
package com.obs.services.model;

import java.io.InputStream;

public class PutObjectRequest {
    private String bucketName;
    private String objectKey;
    private InputStream input;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public InputStream getInput() {
        return input;
    }

    public void setInput(InputStream input) {
        this.input = input;
    }
}
