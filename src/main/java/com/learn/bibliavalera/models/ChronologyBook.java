/*
 * Immutable record of a numeric book id with a name and description; all three are fixed by the
 * constructor and are read only through the getters.
 */
package com.learn.bibliavalera.models;

public class ChronologyBook {
    
    private final int bookId;
    private final String name, description;

    public ChronologyBook(int bookId, String name, String description) {
        this.bookId = bookId;
        this.name = name;
        this.description = description;
    }

    public int getBookId() {
        return bookId;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }
    
}
