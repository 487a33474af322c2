package com.Evtelor.zulu.models;

/**
 * A quote of the gallery: its id, its title and its text.
 */
public class QuoteModel {
    private final int id;
    private final String content;
    private final String sub_content;

    public QuoteModel(int id, String content, String sub_content) {
        this.id = id;
        this.content = content;
        this.sub_content = sub_content;
    }

    public int getId() {
        return id;
    }

    public String getSub_content() {
        return sub_content;
    }
}
