/*
 * Holds one dictionary entry: title, description, extra category, etymology and aliases, reference
 * list, and a favorite flag.
 */
package com.learn.bibliavalera.utils;

import java.util.List;

public class DiccionarioData {
    public String titulo;
    public String descripcion;
    public Extra extra;
    public List<String> referencias;

    public boolean favorito;

    public static class Extra {
        public String categoria;
        public String etimologia;
        public List<String> alias;
    }
}
