package com.mirabex.tunekast3.verticalui;

/** A block's local id (its type in the station file) and its data. */
public class VerticalItemData {

    private final String type;
    private final Object data;

    public VerticalItemData(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
