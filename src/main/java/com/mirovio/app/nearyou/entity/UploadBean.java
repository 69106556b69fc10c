/*
 * Carries one uploaded-media URL string.
 */
package com.mirovio.app.nearyou.entity;

import com.google.gson.annotations.SerializedName;

public class UploadBean extends BaseBean {

    /**
     * Gson reads and writes this field under the key upload_media_url rather than its camelCase
     * name.
     */
    @SerializedName("upload_media_url")
    private String uploadMediaUrl;

    public String getUploadMediaUrl() {
        return uploadMediaUrl;
    }

    public void setUploadMediaUrl(String uploadMediaUrl) {
        this.uploadMediaUrl = uploadMediaUrl;
    }
}
