package com.sydetia.mryh.model;

public class SettingEntry {

    private String label;
    private int level;

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String string) {
        this.label = string;
    }
}
