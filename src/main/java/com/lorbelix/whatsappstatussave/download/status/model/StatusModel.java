/*
 * Plain holder for one saved file in the camera folder. loadStatuses fills its path, name and
 * video flag, and the saved tab uses the flag to pick a viewer.
 */
package com.lorbelix.whatsappstatussave.download.status.model;

/**
 * A saved status in DCIM/Camera, picture or video: its file path and name and whether it is
 * selected.
 */
public class StatusModel {

    private String path;
    private String name;
    private boolean selected;
    /**
     * Set from the file name's extension: true for the two video extensions, false for everything
     * else.
     */
    private boolean video;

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

    public boolean isSelected() {
        return selected;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
