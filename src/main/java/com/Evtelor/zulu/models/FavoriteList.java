package com.Evtelor.zulu.models;

/**
 * A favourite quote: its id, its text and the background image shown with it.
 */
public class FavoriteList {
    private int id;
    private String name;
    private int imageid;

    public int getId() {
        return id;
    }

    public int getImageid() {
        return imageid;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageid(int imageid) {
        this.imageid = imageid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
