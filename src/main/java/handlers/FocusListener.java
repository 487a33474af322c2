package handlers;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.learn.bibliavalera.fragments.DictionaryFragment;

/**
 * Focus changes of a search box. Kind 2 is the dictionary's search field: when it loses focus,
 * the soft keyboard is hidden.
 */
public final class FocusListener implements View.OnFocusChangeListener {
    public final Object owner;
    public final int kind;

    public FocusListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        DictionaryFragment fragment = (DictionaryFragment) owner;
        if (hasFocus || fragment.getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
