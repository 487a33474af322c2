package com.learn.bibliavalera.models;

import android.database.Cursor;

/**
 * One verse_table row: the verse text and the user's marks on it (highlight colour, note,
 * bookmark and favourite flags stored as 1 or 0).
 */
public class Verse {
    private int _id;
    private int idBook;
    private int chapter;
    private int verse;
    private String text;
    private String highlight;
    private String textNote;
    private int bookmark;
    private int favorite;

    /**
     * Columns are read by the ordinal of Columns, so the cursor must return the verse_table
     * columns in that order.
     */
    public static Verse fromCursor(Cursor cursor) {
        Verse v = new Verse();
        v._id = cursor.getInt(Columns._id.ordinal());
        v.idBook = cursor.getInt(Columns.id_book.ordinal());
        v.chapter = cursor.getInt(Columns.chapter.ordinal());
        v.verse = cursor.getInt(Columns.verse.ordinal());
        v.text = cursor.getString(Columns.text_verse.ordinal());
        v.highlight = cursor.getString(Columns.highlight.ordinal());
        v.textNote = cursor.getString(Columns.text_note.ordinal());
        v.bookmark = cursor.getInt(Columns.bookmark.ordinal());
        v.favorite = cursor.getInt(Columns.favorite.ordinal());
        return v;
    }

    public int getBookmark() {
        return bookmark;
    }

    public int getChapter() {
        return chapter;
    }

    public int getFavorite() {
        return favorite;
    }

    public String getHighlight() {
        return highlight;
    }

    public int getIdBook() {
        return idBook;
    }

    public String getText() {
        return text;
    }

    public String getTextNote() {
        return textNote;
    }

    public int getVerse() {
        return verse;
    }

    public int get_id() {
        return _id;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public void setTextNote(String textNote) {
        this.textNote = textNote;
    }

    /**
     * The verse_table columns in table order.
     */
    public static enum Columns {
        _id, id_book, chapter, verse, text_verse, highlight, text_note, bookmark, favorite
    }
}
