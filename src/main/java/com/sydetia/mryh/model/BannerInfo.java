package com.sydetia.mryh.model;

public class BannerInfo {
    private int id;
    private String name;
    private int width;
    private int height;
    private String imageUrl;
    private String linkUrl;

    public BannerInfo(int id, String name, int width, int height, String imageUrl, String linkUrl) {
        this.id = id;
        this.name = name;
        this.width = width;
        this.height = height;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public String getName() {
        return this.name;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }
}
