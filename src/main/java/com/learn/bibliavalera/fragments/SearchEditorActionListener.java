/*
 * Handles the editor action of DictionaryFragment's search field. For Search, Done or an Enter key
 * release it hides the soft keyboard, clears the field's focus and returns true to consume the
 * event. Any other action returns false, so the default handling goes on.
 */
package com.learn.bibliavalera.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final DictionaryFragment fragment;

    public SearchEditorActionListener(DictionaryFragment dictionaryFragment) {
        this.fragment = dictionaryFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        DictionaryFragment dictionaryFragment = this.fragment;
        // True only for an Enter key-up event; IME action buttons pass a null keyEvent, so they
        // depend on the action id instead.
        boolean actionCancelAfterActionUp =
                (keyEvent != null) &&
                        (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) &&
                        (keyEvent.getAction() == KeyEvent.ACTION_UP);

        // 3 and 6 are EditorInfo.IME_ACTION_SEARCH and IME_ACTION_DONE.
        if (i != 3 && i != 6 && !actionCancelAfterActionUp) {
            return false;
        }

        // "input_method" is the Context.INPUT_METHOD_SERVICE name.
        InputMethodManager inputMethodManager = (InputMethodManager) dictionaryFragment.requireContext().getSystemService("input_method");

        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(dictionaryFragment.searchInput.getWindowToken(), 0);
        }

        dictionaryFragment.searchInput.clearFocus();
        // Returning true tells the TextView the action was handled.
        return true;
    }
}
