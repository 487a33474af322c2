/*
 * Reads and writes the colour preferences through one SharedPreferences handle. Each slider starts
 * from its stored component, and every user move saves the value and repaints the preview from all
 * three stored components. onCreateView assigns colors and preview before calling bind and
 * showPreview, because both rely on those fields.
 */
package com.Evtelor.zulu.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.Evtelor.zulu.R;

/**
 * The colour settings page: three sliders (red, green, blue) for the colour of the toolbar and
 * status bar, stored in "key_clr" as a_r/a_g/a_b and s_r/s_g/s_b, which BaseActivity applies.
 */
public class SettingFragmentOne extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private SharedPreferences colors;
    private View preview;

    public static SettingFragmentOne newInstance(String param1, String param2) {
        SettingFragmentOne fragment = new SettingFragmentOne();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_one, container, false);
        colors = requireActivity().getSharedPreferences("key_clr", Context.MODE_PRIVATE);
        preview = view.findViewById(R.id.colorPreview);
        bind(view.findViewById(R.id.seekBarRed), "r", 80);
        bind(view.findViewById(R.id.seekBarGreen), "g", 40);
        bind(view.findViewById(R.id.seekBarBlue), "b", 0);
        showPreview();
        return view;
    }

    private void bind(SeekBar seekBar, final String component, int defaultValue) {
        seekBar.setMax(255);
        // The stored value is applied before the listener is attached, so this initial setProgress
        // writes nothing back.
        seekBar.setProgress(colors.getInt("a_" + component, defaultValue));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user are saved; changes of progress made in code are ignored.
                if (fromUser) {
                    // Both keys get the same value; for example, red at 120 writes a_r=120 and
                    // s_r=120. apply() writes to disk later, but the in-memory preferences already
                    // hold the value that showPreview reads next.
                    colors.edit().putInt("a_" + component, progress).putInt("s_" + component, progress).apply();
                    showPreview();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    private void showPreview() {
        // Uses the same defaults as bind, so a page never touched shows rgb(80, 40, 0).
        preview.setBackgroundColor(Color.rgb(colors.getInt("a_r", 80), colors.getInt("a_g", 40), colors.getInt("a_b", 0)));
    }
}
