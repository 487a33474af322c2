package com.learn.bibliavalera.models;

import android.database.Cursor;

/**
 * One book_table row. Ids 1 to 39 are the Old Testament, 40 to 66 the New.
 */
public class Book {
    private int idBook;
    private String nameBook;
    private int numChapter;

    /**
     * Columns are read by the ordinal of Columns, so the cursor must return _id, name_book and
     * num_chapter in that order.
     */
    public static Book fromCursor(Cursor cursor) {
        Book book = new Book();
        book.idBook = cursor.getInt(Columns._id.ordinal());
        book.nameBook = cursor.getString(Columns.name_book.ordinal());
        book.numChapter = cursor.getInt(Columns.num_chapter.ordinal());
        return book;
    }

    public int getIdBook() {
        return idBook;
    }

    /**
     * The same name as getNameBook.
     */
    public String getName() {
        return nameBook;
    }

    public String getNameBook() {
        return nameBook;
    }

    public int getNumChapter() {
        return numChapter;
    }

    public static enum Columns {
        _id, name_book, num_chapter
    }
}
