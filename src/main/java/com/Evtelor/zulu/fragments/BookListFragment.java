/*
 * Shows ten fixed Spanish category labels in a ListView with a banner ad below. Tapping a label
 * adds one to a click counter kept under "count_key" in the host activity's private preferences.
 * It then starts the frases activity with the tapped position. newInstance stores two string
 * arguments that onCreate copies into fields.
 */
package com.Evtelor.zulu.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.Evtelor.zulu.R;
import com.Evtelor.zulu.activity.frases;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class BookListFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ListView listView;
    int count;
    private String mParam1;
    private String mParam2;
    private InterstitialAd interstitialAd;
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    AdView mAdView;

    public BookListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BookListFragment.
     */
    public static BookListFragment newInstance(String param1, String param2) {
        BookListFragment fragment = new BookListFragment();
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
        View view = inflater.inflate(R.layout.fragment_book_list, container, false);
        listView = (ListView) view.findViewById(R.id.listView);


        // Order matters: the index sent to frases is a position in this array, so "Amor" sends 1
        // and "Familia" sends 9. The trailing comma adds no element.
        String[] list = new String[]{"Aliento y Motivación", "Amor", "Amistad", "Ánimo", "Fé", "Cumpleaños", "Buenos días", "Buenas noches", "Reflexionar", "Familia",};
        // Each row inflates R.layout.mainfrases and writes its label into the R.id.labell
        // TextView.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.mainfrases, R.id.labell, list);


        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Log.d("TAG", "Problemas.");


                String item = adapter.getItem(i);


                onCick_Action(item, i);


            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = view.findViewById(R.id.adView);
        loadBannerAds();
        // Reads the stored count, defaulting to the field's current value (0 on a fresh install),
        // writes it back and reads it again. After this block the key exists and count mirrors it.
        int val1 = getActivity().getPreferences(Context.MODE_PRIVATE).getInt("count_key", count);
        getActivity().getPreferences(Context.MODE_PRIVATE).edit().putInt("count_key", val1).apply();
        count = getActivity().getPreferences(Context.MODE_PRIVATE).getInt("count_key", count);


        return view;
    }

    /**
     * Does nothing while interstitialAd is null; the cast requires the fragment's context to be an
     * Activity.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show((Activity) getContext());
        }
    }

    /**
     * Needs mAdView to be assigned first, which onCreateView does just before calling this.
     */
    private void loadBannerAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Read, increment and write of the shared counter: a stored 3 becomes 4, and count is then
     * refreshed from preferences. apply() writes to disk asynchronously, but the in-memory
     * preferences already hold the new value.
     */
    private void onCick_Action(String val, int position) {


        getActivity().getPreferences(Context.MODE_PRIVATE).edit();
        int val1 = getActivity().getPreferences(Context.MODE_PRIVATE).getInt("count_key", count);
        val1 = val1 + 1;
        getActivity().getPreferences(Context.MODE_PRIVATE).edit().putInt("count_key", val1).apply();
        count = getActivity().getPreferences(Context.MODE_PRIVATE).getInt("count_key", count);


        Intent intent = new Intent(getActivity(), frases.class);
        // frases receives the list position under the key "recivirposicion1", not the label text.
        intent.putExtra("recivirposicion1", position);
        startActivity(intent);

    }
}
