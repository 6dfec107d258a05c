// Stand-in for Huawei OBS ObsObject: a downloaded object's content.
package com.obs.services.model;

import java.io.InputStream;

public class ObsObject {
    private final InputStream objectContent;

    public ObsObject(InputStream objectContent) {
        this.objectContent = objectContent;
    }

    public InputStream getObjectContent() {
        return objectContent;
    }
}
