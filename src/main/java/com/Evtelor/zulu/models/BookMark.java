package com.Evtelor.zulu.models;

/**
 * A saved or visited reader page, stored with Gson as a JSON list in the history preferences.
 */
public class BookMark {
    public String chapter_name;
    public long timestamp;
    public String weblink;

    public String getWeblink() {
        return weblink;
    }
}
