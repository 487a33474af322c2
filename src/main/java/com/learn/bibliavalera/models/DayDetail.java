/*
 * Plain holder for one day's four text parts (verse, devotional, reflection and prayer), set
 * together by the constructor but left as public, changeable fields.
 */
package com.learn.bibliavalera.models;

public class DayDetail {
    public String verse;
    public String devotional;
    public String reflection;
    public String prayer;


    public DayDetail(String verse, String devotional, String reflection, String prayer) {
        this.verse = verse;
        this.devotional = devotional;
        this.reflection = reflection;
        this.prayer = prayer;

    }
}
