/*
 * Mutable pair of an image URL and an int type; type has only a setter.
 */
package com.sydetia.mryh.model;

public class SettingEntry {

    private String imageUrl;
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String string) {
        this.imageUrl = string;
    }
}
