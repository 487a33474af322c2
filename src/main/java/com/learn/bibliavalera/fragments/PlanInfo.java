/*
 * Plain holder of two strings with a body and an int start and end; it has no logic.
 */
package com.learn.bibliavalera.fragments;

public final class PlanInfo {
    public String source;
    public String label;
    public String body;
    public int start;
    public int end;
}
