/*
 * Holds a book id and two ints, c1 and c2, both as public fields and through matching getters. The
 * constructor checks none of the three values.
 */
package com.learn.bibliavalera.models;

public class Range {
    public int bookId;
    public int c1;
    public int c2;
    public Range(int bookId, int c1, int c2) {
        this.bookId = bookId;
        this.c1 = c1;
        this.c2 = c2;
    }
    public int getBookId() {
        return bookId;
    }
    public int getC1() {
        return c1;
    }
    public int getC2() {
        return c2;
    }
}
