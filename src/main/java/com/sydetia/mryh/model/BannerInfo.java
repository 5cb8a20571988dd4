/*
 * Fixed description of one banner entry: id, label, icon resource, kind, channel and event tag,
 * all set once in the constructor.
 */
package com.sydetia.mryh.model;

public class BannerInfo {
    /**
     * id is stored but exposed through no getter, and no field has a setter, so an instance cannot
     * change after construction.
     */
    private int id;
    private String name;
    /**
     * iconResId holds an int resource id supplied by the caller, not a URL.
     */
    private int iconResId;
    private int kind;
    private String channel;
    private String eventTag;

    public BannerInfo(int id, String name, int iconResId, int kind, String channel, String eventTag) {
        this.id = id;
        this.name = name;
        this.iconResId = iconResId;
        this.kind = kind;
        this.channel = channel;
        this.eventTag = eventTag;
    }

    public int getKind() {
        return this.kind;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public String getName() {
        return this.name;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getEventTag() {
        return this.eventTag;
    }
}
