/*
 * Holds the temp, photo and thumbnail path strings of one photo and a flag for external storage,
 * with a getter and setter for each and no checks or derived values.
 */
package com.solleza.fathersdaygiftmaker.POJOS;

/**
 * The temp, photo and thumbnail paths of a photo, and whether they lie on external storage.
 */
public class TempPath {

    private String tempPath;
    private String photoPath;
    private String thumbPath;
    /**
     * One flag covers all three paths, not one per path.
     */
    private boolean is_external_storage;

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public boolean is_external_storage() {
        return is_external_storage;
    }

    public void setIs_external_storage(boolean is_external_storage) {
        this.is_external_storage = is_external_storage;
    }
}
