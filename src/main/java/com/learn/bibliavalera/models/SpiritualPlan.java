/*
 * Describes one plan: its string id, title, day count, full and short descriptions, image, type
 * and tag. All eight values come from the single constructor in that parameter order, and the
 * class has no setters, so they do not change afterwards. Nothing is checked, so days may be zero
 * or negative and any string may be null.
 */
package com.learn.bibliavalera.models;

public class SpiritualPlan {
    private String id;
    private String title;
    private int days;
    private String description;
    private String image;
    private String type;
    private String shortDesc;
    private String tag;

    public SpiritualPlan(String id, String title, int days, String description, String image, String type, String shortDesc, String tag) {
        this.id = id;
        this.title = title;
        this.days = days;
        this.description = description;
        this.image = image;
        this.type = type;
        this.shortDesc = shortDesc;
        this.tag = tag;
    }

    public int getDays() {
        return days;
    }

    public String getDescription() {
        return description;
    }
    public String getId() {
        return id;
    }
    public String getImage() {
        return image;
    }

    public String getShortDesc() {
        return shortDesc;
    }
    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
