/*
 * Holds one viewer item: a local image path with an optional remote fallback, an optional video
 * URL, and the id of the message it belongs to. Identity is the messageHashCode, so two items for
 * the same message are equal whatever their paths.
 */
package com.hd.patrolsdk.modules.viewPiture;

public class Picture {
    public enum TYPE {
        IMAGE, VIDEO,
    }

    /**
     * Defaults to IMAGE; video items need setType(VIDEO).
     */
    private TYPE type = TYPE.IMAGE;
    /**
     * When false, MediaFragment shows the open-failed icon and skips loading the video thumbnail.
     */
    public boolean loadPictureSuccess = true;
    public String imageUrl;
    public String videoUrl;
    public int messageHashCode;
    public String remoteUrl;

    public Picture(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Picture(String imageUrl, int messageHashCode) {
        this.imageUrl = imageUrl;
        this.messageHashCode = messageHashCode;
    }

    public Picture(String imageUrl, String remoteUrl, int messageHashCode) {
        this.imageUrl = imageUrl;
        this.messageHashCode = messageHashCode;
        this.remoteUrl = remoteUrl;
    }

    @Override
    public int hashCode() {
        // Hashes messageHashCode, the same field equals compares, so equal Pictures hash alike.
        return messageHashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Picture) {
            return messageHashCode == ((Picture) obj).messageHashCode;
        } else if (obj instanceof String) {
            return imageUrl.equals(obj);
        } else {
            return super.equals(obj);
        }
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public TYPE getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Picture{" +
                "type=" + type +
                ", loadPictureSuccess=" + loadPictureSuccess +
                ", imageUrl='" + imageUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", messageHashCode=" + messageHashCode +
                '}';
    }
}
