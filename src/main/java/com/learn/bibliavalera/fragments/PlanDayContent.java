/*
 * Mutable holder for one plan day's verse, reference, devotional, reflection, action and prayer
 * texts.
 */
package com.learn.bibliavalera.fragments;

public final class PlanDayContent {
    public String verseText;
    public String verseRef;
    public String devotional;
    public String reflection;
    public String action;
    public String prayer;
}
