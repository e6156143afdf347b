/*
 * Plain holder for one status picture found by the status-folder scan. scanStatuses sets its path
 * and name, and the receivers compare pictures by name.
 */
package com.lorbelix.whatsappstatussave.download.status.model;

/**
 * A status picture: its file path and name, whether it is selected and whether it was downloaded.
 */
public class ImageModel {

    /**
     * An absolute path from File.getAbsolutePath, used to load and copy the file.
     */
    private String path;
    private String name;
    private boolean selected;
    private boolean isdownloaded;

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

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setIsdownloaded(boolean isdownloaded) {
        this.isdownloaded = isdownloaded;
    }
}
