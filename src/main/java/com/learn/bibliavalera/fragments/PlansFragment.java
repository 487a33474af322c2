/*
 * Builds the plans screen. It loads plan entries from the bundled json/plan.json asset into
 * SpiritualPlan objects, shows them in a vertical RecyclerView, and wires a featured card to the
 * plan whose id is espiritu_santo. The card's click goes through PlanDialogClickListener, which
 * needs the plan's index in the same plans list the adapter shows. A back-press callback tied to
 * the view lifecycle, a banner set up by PremiumManager and a plans ad preload from AdManager
 * complete the view.
 */
package com.learn.bibliavalera.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.listeners.MultiTypeAdapter;
import premium.PremiumManager;

import com.learn.bibliavalera.models.SpiritualPlan;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlansFragment extends Fragment {
    public RecyclerView recyclerView;
    /**
     * Filled on each onCreateView and shared by the adapter and the featured card's index lookup.
     */
    public ArrayList plans;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        SpiritualPlan spiritualPlan;
        View root = layoutInflater.inflate(2131558439, viewGroup, false);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new androidx.activity.BackPressCallback(this, 5));
        RecyclerView recyclerView = (RecyclerView) root.findViewById(2131362669);
        this.recyclerView = recyclerView;
        getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        PremiumManager.setupBanner(requireContext(), root.findViewById(2131361867), root.findViewById(2131362128));
        Context context = requireContext();
        ArrayList planList = new ArrayList();
        try {
            String json;
            // Reads the bundled plan list; a read failure leaves the list empty.
            try {
                InputStream stream = context.getAssets().open("json/plan.json");
                InputStreamReader streamReader = new InputStreamReader(stream);
                BufferedReader reader = new BufferedReader(streamReader);
                StringBuilder builder = new StringBuilder();
                // readLine drops line breaks, so lines are joined directly; JSON parsing does not
                // depend on them.
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                }
                reader.close();
                stream.close();
                json = builder.toString();
            } catch (Exception e) {
                e.printStackTrace();
                json = null;
            }
            // The asset must be an object with a plans array. Each entry needs id, title, days (an
            // int), description, image and type, while shortDesc and tag default to an empty
            // string.
            if (json != null) {
                JSONArray jSONArray = new JSONObject(json).getJSONArray("plans");
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    planList.add(new SpiritualPlan(jSONObject.getString("id"), jSONObject.getString("title"), jSONObject.getInt("days"), jSONObject.getString("description"), jSONObject.getString("image"), jSONObject.getString("type"), jSONObject.optString("shortDesc", ""), jSONObject.optString("tag", "")));
                }
            }
        } catch (Exception e) {
            // A JSON error stops the loop, but plans already added stay in planList and are still
            // shown.
            e.printStackTrace();
        }
        this.plans = planList;
        requireContext();
        this.recyclerView.setAdapter(new MultiTypeAdapter(this.plans, this, 6));
        View featuredCard = root.findViewById(2131362263);
        TextView textView = (TextView) root.findViewById(2131362971);
        TextView textView2 = (TextView) root.findViewById(2131362970);
        if (featuredCard != null) {
            // Linear search: if no plan has this id, the loop ends with spiritualPlan null and i3
            // at -1.
            int i2 = 0;
            int i3 = -1;
            while (true) {
                if (i2 >= this.plans.size()) {
                    spiritualPlan = null;
                    break;
                }
                spiritualPlan = (SpiritualPlan) this.plans.get(i2);
                if ("espiritu_santo".equals(spiritualPlan.getId())) {
                    i3 = i2;
                    break;
                }
                i2++;
            }
            if (spiritualPlan != null) {
                if (textView != null) {
                    textView.setText(getString(2131951947));
                }
                if (textView2 != null) {
                    textView2.setText(getString(2131951946));
                }
                // i3 is the matching plan's list position, e.g. 2 when it is the third entry.
                featuredCard.setOnClickListener(new PlanDialogClickListener(this, spiritualPlan, i3));
            } else {
                // With no featured plan in the data, no click is wired and the card's visibility
                // is changed instead.
                featuredCard.setVisibility(8);
            }
        }
        AdManager.getInstance().preloadForPlans(requireActivity());
        return root;
    }
}
