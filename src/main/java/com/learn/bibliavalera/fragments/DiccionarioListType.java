/*
 * Captures the generic List of DiccionarioData type so Gson can parse a JSON array straight into a
 * typed list.
 */
package com.learn.bibliavalera.fragments;

import com.google.gson.reflect.TypeToken;
import com.learn.bibliavalera.utils.DiccionarioData;

import java.util.List;

class DiccionarioListType extends TypeToken<List<DiccionarioData>> {
    public DiccionarioListType() {}
}
