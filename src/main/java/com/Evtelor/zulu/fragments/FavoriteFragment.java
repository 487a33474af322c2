/*
 * Reads favorites through the DAO of a FavoriteDatabase named "myfavdb" and lists them in a
 * RecyclerView. initUI opens the database and finds the views, and onCreateView then loads the
 * banner ad. Each onResume queries again, toggles the empty text and installs a fresh
 * FavoriteAdapter. The adapter receives the favorites, a parallel list of their image ids and a
 * fixed table of 31 drawables.
 */
package com.Evtelor.zulu.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtelor.zulu.R;
import com.Evtelor.zulu.adapters.FavoriteAdapter;
import com.Evtelor.zulu.models.FavoriteList;
import com.Evtelor.zulu.utility.FavoriteDatabase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows favorites stored in the "myfavdb" database, with an empty-state text when there are
 * none.
 */
public class FavoriteFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    FavoriteDatabase favoriteDatabase;
    List<FavoriteList> favoriteLists;
    private TextView emptyTextview;
    private RecyclerView rv;
    private FavoriteAdapter adapter;
    /**
     * Rebuilt on each getFavData call so its entries line up with favoriteLists.
     */
    private ArrayList<Integer> imageArry = new ArrayList<>();
    AdView mAdView;
    private String mParam1;
    private String mParam2;

    public FavoriteFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FavoriteFragment.
     */
    public static FavoriteFragment newInstance(String param1, String param2) {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        initUI(view);


        // Must follow initUI, which assigns mAdView.
        loadBannerAds();

        return view;
    }

    private void loadBannerAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void initUI(View view) {
        // The DAO calls here and in onResume run on the UI thread.
        favoriteDatabase = new FavoriteDatabase(requireContext().getApplicationContext(), "myfavdb");
        // onResume queries again before anything is displayed, so the rows shown always come from
        // the query made on resume.
        favoriteLists = favoriteDatabase.favoriteDao().getFavoriteData();
        mAdView = (AdView) view.findViewById(R.id.adView);
        rv = view.findViewById(R.id.rec);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyTextview = (TextView) view.findViewById(R.id.emptyText);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("reloadData", "reload");
        // Needs favoriteDatabase and emptyTextview from initUI, which runs in onCreateView before
        // the first onResume.
        favoriteLists = favoriteDatabase.favoriteDao().getFavoriteData();
        Log.e("reloadData", String.valueOf(favoriteLists.size()));
        // An empty result shows the empty text but still installs an adapter, with no rows.
        if (favoriteLists.size() > 0) {
            emptyTextview.setVisibility(View.GONE);
        } else {
            emptyTextview.setVisibility(View.VISIBLE);
        }
        getFavData();
    }

    private void getFavData() {
        // A fresh list per call keeps repeated resumes from appending duplicate ids; favorites
        // with image ids 3 and 7 give [3, 7].
        imageArry = new ArrayList<>();
        for (FavoriteList favList : favoriteLists) {
            int imgId = favList.getImageid();
            imageArry.add(imgId);
        }

        // Drawables imgg1 to imgg31 in order, so index 0 is imgg1 and index 30 is imgg31.
        int[] mListItems = {R.drawable.imgg1, R.drawable.imgg2, R.drawable.imgg3, R.drawable.imgg4, R.drawable.imgg5, R.drawable.imgg6, R.drawable.imgg7, R.drawable.imgg8, R.drawable.imgg9, R.drawable.imgg10, R.drawable.imgg11, R.drawable.imgg12, R.drawable.imgg13, R.drawable.imgg14, R.drawable.imgg15, R.drawable.imgg16, R.drawable.imgg17, R.drawable.imgg18, R.drawable.imgg19, R.drawable.imgg20, R.drawable.imgg21, R.drawable.imgg22, R.drawable.imgg23, R.drawable.imgg24, R.drawable.imgg25, R.drawable.imgg26, R.drawable.imgg27, R.drawable.imgg28, R.drawable.imgg29, R.drawable.imgg30, R.drawable.imgg31};
        // A new adapter replaces the previous one on every resume.
        adapter = new FavoriteAdapter(favoriteLists, getActivity(), imageArry, mListItems);
        rv.setAdapter(adapter);
    }
}
