package com.solleza.fathersdaygiftmaker.POJOS;

/**
 * A saved sketch as the load dialog's spinner lists it. The ArrayAdapter shows it by toString, so
 * that is its name.
 */
public class SavedSketchSpinnerObject {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
