/*
 * Plain holder for one status video; scanStatuses sets its path and name, and the receivers
 * compare videos by name.
 */
package com.lorbelix.whatsappstatussave.download.status.model;

/**
 * A status video: its file path and name.
 */
public class VideoModel {

    private String path;
    private String name;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
