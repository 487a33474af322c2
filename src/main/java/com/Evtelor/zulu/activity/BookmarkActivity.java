/*
 * Builds a tabbed pager in which BookMarkAdapter supplies the pages, and
 * TabLayout.setupWithViewPager takes the tab titles from that adapter and keeps tab selection and
 * swipes in step.
 */
package com.Evtelor.zulu.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.Evtelor.zulu.R;
import com.Evtelor.zulu.adapters.BookMarkAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * Bookmarks and reading history, one tab each (BookMarkAdapter).
 */
public class BookmarkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        ViewPager viewPager = findViewById(R.id.bookmarkPager);
        // The pages are fragments, so the adapter is given the activity's support fragment
        // manager.
        viewPager.setAdapter(new BookMarkAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.bookmarkTabs);
        tabLayout.setupWithViewPager(viewPager);
    }
}
