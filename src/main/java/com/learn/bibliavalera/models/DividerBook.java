/*
 * Maps one database cursor row to a book record with an id, name and color, which fromCursor fills
 * through the setters. Columns are read by position, so the query must return them in the order
 * _id, name, color.
 */
package com.learn.bibliavalera.models;

import android.database.Cursor;

public class DividerBook {
    private int _id;
    private String name;
    private String color;

    public static DividerBook fromCursor(Cursor  cursor) {
        DividerBook  book = new DividerBook();
        book.set_id(cursor.getInt(DividerBook.Columns._id.ordinal()));
        book.setName(cursor.getString(DividerBook.Columns.name.ordinal()));
        book.setColor(cursor.getString(DividerBook.Columns.color.ordinal()));
        return book;
    }

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public int get_id() {
        return _id;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * Declaration order is the column index: _id is 0, name 1 and color 2. Reordering these
     * constants changes which cursor column each field is read from.
     */
    public static enum Columns{
        _id, name, color
    }
}
