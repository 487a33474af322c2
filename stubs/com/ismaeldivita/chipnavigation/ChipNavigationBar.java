// Stand-in for chip-navigation-bar (com.ismaeldivita.chipnavigation.ChipNavigationBar): not served
// by any registry. A working bottom bar: one chip per item of the menu resource named by the
// layout's cnb_menuResource attribute (declared in the app's attrs), a tap or setItemSelected
// selects a chip, and a newly selected chip is reported to the listener.
package com.ismaeldivita.chipnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class ChipNavigationBar extends LinearLayout {
    private static final int SELECTED_COLOR = Color.rgb(0xBB, 0xDE, 0xFB);

    private OnItemSelectedListener listener;

    public ChipNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Only cnb_menuResource is read; the library's other cnb_ attributes, such as colors and
        // orientation, are ignored here.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("cnb_menuResource".equals(attrs.getAttributeName(i))) {
                addItems(attrs.getAttributeResourceValue(i, 0));
            }
        }
    }

    private void addItems(int menuRes) {
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView chip = new TextView(getContext());
            chip.setId(item.getItemId());
            // Every chip shows its title here; the library shows a title only on the selected,
            // expanded chip.
            chip.setText(item.getTitle());
            chip.setTextColor(Color.BLACK);
            chip.setGravity(Gravity.CENTER);
            chip.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            chip.setOnClickListener(v -> setItemSelected(v.getId(), true));
            addView(chip, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private void mark(View chip, boolean selected) {
        chip.setSelected(selected);
        GradientDrawable background = null;
        if (selected) {
            background = new GradientDrawable();
            background.setColor(SELECTED_COLOR);
            background.setCornerRadius(chip.getResources().getDisplayMetrics().density * 24);
        }
        chip.setBackground(background);
    }

    public void setItemSelected(int id, boolean isSelected) {
        View chip = findViewById(id);
        if (chip == null || chip.getParent() != this) return;
        if (!isSelected) {
            mark(chip, false);
            return;
        }
        if (chip.isSelected()) return;
        for (int i = 0; i < getChildCount(); i++) mark(getChildAt(i), getChildAt(i) == chip);
        if (listener != null) listener.onItemSelected(id);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int id);
    }
}
