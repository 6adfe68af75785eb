/*
 * Serializable holder for the answer to an upload request: an attachment identifier and an upload
 * URL, both plain strings stored and returned unchanged.
 */
package sybevel.posteapp.appbpol.model.pfm.allegatiPfm;

import java.io.Serializable;

public class RequestUploadBodyResponse implements Serializable{
    private String AttachmentId;
    private String UploadUrl;

    public String getAttachmentId() {
        return AttachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        AttachmentId = attachmentId;
    }

    public String getUploadUrl() {
        return UploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        UploadUrl = uploadUrl;
    }
}
