/*
 * Runs one of two click actions, picked by the int type given at construction, using four untyped
 * Object slots whose meaning depends on that type. Type 0 flips a dictionary entry's favourite
 * flag, swaps its icon and writes the updated set of favourite titles to the "diccionario_prefs"
 * SharedPreferences. Any other type saves the text of an EditText as a verse note through
 * BibleDbAdapter, then closes the dialog and refreshes the HomeActivity reader. Each branch casts
 * the slots to fixed classes, so the caller must pass matching objects or the click throws
 * ClassCastException.
 */
package com.learn.bibliavalera.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.bible.store.BibleDbAdapter;

import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.models.Verse;
import com.learn.bibliavalera.utils.DiccionarioData;

import java.util.HashSet;
import java.util.Set;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;

    public final Object data;
    public final Object dialog;
    public final Object host;
    public final Object input;

    /**
     * Arguments map to host, input, dialog, data in that order; for type 0 the dialog slot carries
     * the DiccionarioData and the data slot the ImageView.
     */
    public ActionClickListener(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.type = i;
        this.host = obj;
        this.input = obj2;
        this.dialog = obj3;
        this.data = obj4;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Object obj = this.host;
                // The one-element boolean array is a shared mutable cell, so repeated clicks flip
                // the same state and any other holder of the array sees the change.
                boolean[] zArr = (boolean[]) this.input;
                boolean z = zArr[0];
                // z keeps the old value, so a click on a non-favourite turns false into true and z
                // stays false.
                zArr[0] = true ^ z;

                Object obj2 = this.dialog;
                boolean z2 = zArr[0];
                ((DiccionarioData) obj2).favorito = z2;
                Object obj3 = this.data;

                ImageView imageView = (ImageView) obj3;
                if (imageView != null) {
                    // The icon is chosen from the old value z: when it was false the entry has
                    // just become a favourite and gets the first resource.
                    if (!z) {
                        imageView.setImageResource(2131231283);
                    } else {
                        imageView.setImageResource(2131231282);
                    }
                }

                String str = "diccionario_prefs";
                DictionaryFragment dictionaryFragment = (DictionaryFragment) obj;
                Context ctx = dictionaryFragment.requireContext();
                SharedPreferences sharedPreferences = ctx.getSharedPreferences(str, 0);
                Set<String> stringSet = sharedPreferences.getStringSet("diccionario_favoritos", new java.util.HashSet());
                // The set is copied before editing because the set returned by getStringSet must
                // not be modified in place.
                HashSet favs = new HashSet(stringSet);

                DiccionarioData diccionarioData = (DiccionarioData) obj2;
                String str2 = "";
                String titulo = diccionarioData.titulo;
                String str3 = str2;
                if (titulo != null) {
                    // A null title falls back to the empty string; trimming makes "Amor " and
                    // "Amor" the same key.
                    str3 = titulo.trim();
                }

                boolean z3 = zArr[0];
                // Adding a title already present or removing one that is absent leaves the set
                // unchanged.
                if (z3) {
                    favs.add(str3);
                } else {
                    favs.remove(str3);
                }

                Context context3 = dictionaryFragment.requireContext();
                SharedPreferences sharedPreferences2 = context3.getSharedPreferences(str, 0);
                // apply() stores the new set object and writes to disk asynchronously.
                sharedPreferences2.edit().putStringSet("diccionario_favoritos", favs).apply();
                break;
            default:
                Object obj4 = this.host;
                Object obj5 = this.input;
                Object obj6 = this.dialog;
                Object obj7 = this.data;
                int i = HomeActivity.NO_TAB;
                HomeActivity homeActivity = (HomeActivity) obj4;
                EditText editText = (EditText) obj5;
                // The text is not trimmed, so a note of only spaces counts as not empty and is
                // saved.
                String value = editText.getText().toString();

                // Empty notes are ignored
                if (!value.isEmpty()) {
                    // Close the dialog
                    Dialog dialog2 = (Dialog) obj6;
                    dialog2.dismiss();

                    // Save the note in the database
                    BibleDbAdapter bibleDbAdapter = new BibleDbAdapter(homeActivity);
                    Verse verse = (Verse) obj7;
                    // The note text goes third and the verse number last in this call.
                    bibleDbAdapter.updateTextNote(verse.getIdBook(), verse.getChapter(), value, verse.getVerse());

                    // Keep the verse in memory up to date
                    verse.setTextNote(value);

                    // Refresh the reader
                    homeActivity.verseList.clear();
                    homeActivity.bibleFragment.applyVerseListToPages(homeActivity.verseList);
                    homeActivity.bibleFragment.currentPageHolder().refresh();
                }
                break;
        }
    }
}
