/*
 * Hosts the dictionary screen: a toolbar set as the action bar with an up arrow, and a ViewPager2
 * whose pages come from DictionaryTabsAdapter, linked to a TabLayout. onCreate wires all of this
 * once; no other lifecycle method is overridden.
 */
package com.learn.bibliavalera.activities;

import clicks.ActivityClickAction;

import app.callbacks.TaggedRef;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import com.learn.bibliavalera.R;

import androidx.appcompat.app.AppCompatActivity;

import adapters.DictionaryTabsAdapter;

public class DiccionarioTabsActivity extends AppCompatActivity {
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diccionario_tabs);
        MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The guard avoids calling setDisplayHomeAsUpEnabled on a null action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // This listener is set after setSupportActionBar, so it handles clicks on the toolbar's up
        // arrow through ActivityClickAction kind 11.
        toolbar.setNavigationOnClickListener(new ActivityClickAction(this, 11));
        ViewPager2 viewPager = (ViewPager2) findViewById(R.id.pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager.setAdapter(new DictionaryTabsAdapter(this));
        // The pager adapter must be set before attach, which keeps tabs and pager in sync in both
        // directions; TaggedRef kind 23 names each tab.
        new TabLayoutMediator(tabLayout, viewPager, new TaggedRef(this, 23)).attach();
    }
}
