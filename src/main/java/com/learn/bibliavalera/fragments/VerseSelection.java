/*
 * Mutable holder for a selected passage: book number and name, chapter, and a start-to-end verse
 * range.
 */
package com.learn.bibliavalera.fragments;

public final class VerseSelection {
    public int book;
    public String bookName;
    public int chapter;
    public int verseStart;
    public int verseEnd;
}
