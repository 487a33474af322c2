package com.learn.bibliavalera.models;

/**
 * A topic verse shown as written: its reference (e.g. "Juan 3:16") and its text.
 */
public class Verse2 {
    private final String reference;
    private final String text;

    public Verse2(String reference, String text) {
        this.reference = reference;
        this.text = text;
    }

    public String getReference() {
        return reference;
    }

    public String getText() {
        return text;
    }
}
