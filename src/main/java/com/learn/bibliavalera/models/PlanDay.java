/*
 * Holds one day of a reading plan: its number, title, reading text, a list of Range entries, and
 * progress shown by a state code and a separate completed flag. Both constructors and setRanges
 * replace a null list with an empty one, so getRanges does not return null. isBibleDay is true
 * only when at least one range exists. state and completed are separate fields that their setters
 * change independently, so nothing keeps STATE_COMPLETED and completed in step.
 */
package com.learn.bibliavalera.models;

import java.util.ArrayList;
import java.util.List;

public class PlanDay {

    /**
     * Values stored in state. A new day starts at STATE_LOCKED until setState changes it.
     */
    public static final int STATE_LOCKED = 0;
    public static final int STATE_UNLOCKED = 1;
    public static final int STATE_COMPLETED = 2;

    private int day;
    private String title;
    private String reading;
    private List<Range> ranges;
    private int state = STATE_LOCKED;
    private String unlockInText;
    private boolean completed = false;



    public PlanDay(int day, String title, String reading) {
        this.day = day;
        this.title = title;
        this.reading = reading;
        this.ranges = new ArrayList<>();
    }
    public PlanDay(int day, String title, String reading, List<Range> ranges) {
        this.day = day;
        this.title = title;
        this.reading = reading;
        this.ranges = (ranges != null) ? ranges : new ArrayList<>();
    }

    public int getDay() { return day; }
    public List<Range> getRanges() { return ranges; }
    public String getReading() { return reading; }
    public int getState() { return state; }
    public String getTitle() { return title; }
    public String getUnlockInText() { return unlockInText; }
    public boolean isBibleDay() {
        return ranges != null && !ranges.isEmpty();
    }
    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setRanges(List<Range> ranges) {
        this.ranges = (ranges != null) ? ranges : new ArrayList<>();
    }
    
   public void setReading(String reading) {
        this.reading = reading;
    }
    public void setState(int state) { this.state = state; }
    public void setUnlockInText(String unlockInText) { this.unlockInText = unlockInText; }
}
