package com.talmedex.tingshushenqi.model.bean;

/**
 * A category or menu entry of the home and category pages.
 */
public class BookCategory {
    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
