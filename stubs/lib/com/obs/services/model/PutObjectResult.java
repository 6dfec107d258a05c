// Stand-in for Huawei OBS PutObjectResult: the key an upload was stored under.
package com.obs.services.model;

public class PutObjectResult {
    private final String objectKey;

    public PutObjectResult(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getObjectKey() {
        return objectKey;
    }
}
