/*
 * Keeps the title and both lists exactly as passed: the constructor stores the references, so each
 * getter returns the caller's own list, and later changes to it show through.
 */
package com.Evtelor.zulu.models;

import java.util.ArrayList;

/**
 * A help topic: its title, its subtopics and, for each subtopic, its questions.
 */
public class Question {
    private final String q_title;
    private final ArrayList<String> submenu1;
    /**
     * Nothing checks its size against submenu1.
     */
    private final ArrayList<ArrayList<String>> submenu2;

    public Question(String q_title, ArrayList<String> submenu1, ArrayList<ArrayList<String>> submenu2) {
        this.q_title = q_title;
        this.submenu1 = submenu1;
        this.submenu2 = submenu2;
    }

    public String getQ_title() {
        return q_title;
    }

    public ArrayList<String> getSubmenu1() {
        return submenu1;
    }

    public ArrayList<ArrayList<String>> getSubmenu2() {
        return submenu2;
    }
}
