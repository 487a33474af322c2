/*
 * Represents one row of an alphabetical dictionary list, which is either a letter header or a
 * word.
 */
package com.learn.bibliavalera.utils;

public class DiccionarioItem {
    private boolean isHeader;
    private String headerLetter;
    private String palabra;

    /**
     * The private constructor forces creation through crearHeader or crearPalabra, so each item
     * sets only its own kind's field and the other stays null.
     */
    private DiccionarioItem() {}

    public static DiccionarioItem crearHeader(String letra) {
        DiccionarioItem item = new DiccionarioItem();
        item.isHeader = true;
        item.headerLetter = letra;
        return item;
    }

    public static DiccionarioItem crearPalabra(String palabra) {
        DiccionarioItem item = new DiccionarioItem();
        item.isHeader = false;
        item.palabra = palabra;
        return item;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public String getHeaderLetter() {
        return headerLetter;
    }

    public String getPalabra() {
        return palabra;
    }
}
