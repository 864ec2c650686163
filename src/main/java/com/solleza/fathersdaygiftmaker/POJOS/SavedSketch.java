/*
 * Plain data holder for one saved sketch: its name, the modon value, a preloaded flag, file paths
 * for the flattened image, background and thumbnail, and a current index, background color and
 * type. It has no logic beyond getters and setters and does no validation, so any value passed in
 * is stored unchanged.
 */
package com.solleza.fathersdaygiftmaker.POJOS;

public class SavedSketch
{

    /**
     * Neither constructor assigns this, so it stays 0 until setId is called.
     */
    private int id;

    private String name;

    /**
     * Set only by the nine-argument constructor or setModon; the no-argument constructor leaves it
     * at 0.
     */
    private long modon;

    private boolean is_preloaded;

    private String flattened_path;

    private String background_path;

    private String thumbnail_path;

    private int current_index;

    private int background_color;

    private int type;

    /**
     * Assigns every field except id, which keeps its default of 0.
     */
    public SavedSketch(boolean is_preloaded, String flattened_path, String background_path, String thumbnail_path, int current_index, int background_color, int type, String name, long modon)
    {
        this.is_preloaded = is_preloaded;

        this.flattened_path = flattened_path;

        this.background_path = background_path;

        this.thumbnail_path = thumbnail_path;

        this.current_index = current_index;

        this.background_color = background_color;

        this.type = type;

        this.name = name;

        this.modon = modon;
    }

    /**
     * Only is_preloaded is set explicitly; the name and paths stay null and the numeric fields
     * stay 0.
     */
    public SavedSketch()
    {
        this.is_preloaded = false;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public long getModon() {
        return modon;
    }

    public void setModon(long modon) {
        this.modon = modon;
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
     * Boolean getter named after the field rather than with a get or is prefix, unlike the other
     * accessors.
     */
    public boolean is_preloaded() {
        return is_preloaded;
    }

    public void setIs_preloaded(boolean is_preloaded) {
        this.is_preloaded = is_preloaded;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
