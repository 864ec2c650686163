/*
 * Data holder for a temporary sketch record. It carries the same paths, current index and
 * background color as SavedSketch, but has no name, modon, type or preloaded flag. Instead it
 * tracks two status flags, is_complete and is_loading, which both start false and change only
 * through their setters. No method enforces any relationship between the two flags.
 */
package com.solleza.fathersdaygiftmaker.POJOS;

public class TempSavedSketch
{

    /**
     * Not set by the constructor, so it stays 0 until setId.
     */
    private int id;

    private boolean is_complete;

    private boolean is_loading;

    /**
     * These three paths start null and stay null until their setters are called.
     */
    private String flattened_path;

    private String background_path;

    private String thumbnail_path;

    private int current_index;

    private int background_color;

    public TempSavedSketch()
    {
        this.is_complete = false;

        this.is_loading = false;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getBackground_color() {
        return background_color;
    }

    public void setBackground_color(int background_color) {
        this.background_color = background_color;
    }

    public int getCurrent_index()
    {
        return current_index;
    }

    public void setCurrent_index(int current_index)
    {
        this.current_index = current_index;
    }

    public String getThumbnail_path()
    {
        return thumbnail_path;
    }

    public void setThumbnail_path(String thumbnail_path)
    {
        this.thumbnail_path = thumbnail_path;
    }

    public String getBackground_path() {
        return background_path;
    }

    public void setBackground_path(String background_path) {
        this.background_path = background_path;
    }

    public String getFlattened_path() {
        return flattened_path;
    }

    public void setFlattened_path(String flattened_path) {
        this.flattened_path = flattened_path;
    }

    /**
     * Boolean getter named after the field rather than with a get or is prefix.
     */
    public boolean is_complete() {
        return is_complete;
    }

    public void setIs_complete(boolean is_complete) {
        this.is_complete = is_complete;
    }

    public boolean is_loading() {
        return is_loading;
    }

    public void setIs_loading(boolean is_loading) {
        this.is_loading = is_loading;
    }
}
