package com.learn.bibliavalera.activities;

import ui.animation.FontSizeSeekListener;
import ui.animation.ScrollSyncListener;
import ui.animation.DelayedAction;
import ui.animation.TabPagerMediator;

import clicks.ActivityClickAction;

import recycler.ReaderAdapterHelper;

import app.callbacks.TaggedRef;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import com.learn.bibliavalera.R;

import compat.BaseCompatActivity;

import java.util.ArrayList;

import adapters.DictionaryTabsAdapter;

public class DiccionarioTabsActivity extends BaseCompatActivity {
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diccionario_tabs);
        MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        setActionToolbar(toolbar);
        if (getActionToolbar() != null) {
            getActionToolbar().setHomeAsUpShown(true);
        }
        // Action code 11 selects what the toolbar navigation click does.
        toolbar.setNavigationOnClickListener(new ActivityClickAction(this, 11));
        ViewPager2 viewPager = (ViewPager2) findViewById(R.id.pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager.setAdapter(new DictionaryTabsAdapter(this));
        TabPagerMediator mediator = new TabPagerMediator(tabLayout, viewPager, new TaggedRef(this, 23));
        // A mediator may be attached only once.
        if (mediator.attached) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        // The pager adapter must be set before this point, because attaching without one throws.
        mediator.adapter = viewPager.getAdapter();
        if (mediator.adapter == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        mediator.attached = true;
        // Keep tabs and pager in sync in both directions
        ((ArrayList) viewPager.c.b).add(new ScrollSyncListener(tabLayout));
        DelayedAction delayedAction = new DelayedAction(viewPager);
        ArrayList arrayList = tabLayout.g0;
        // The check keeps the same listener from being added twice to the tab layout.
        if (!arrayList.contains(delayedAction)) {
            arrayList.add(delayedAction);
        }
        ((ReaderAdapterHelper) mediator.adapter).addDataObserver(new FontSizeSeekListener(mediator, 0));
        mediator.syncTabs();
        // Selects the tab for the pager's current page at offset 0.
        tabLayout.i(viewPager.getCurrentItem(), 0.0f, true, true, true);
    }
}
