/*
 * Runs one of three UI steps chosen by kind, casting first and second to the types that kind
 * expects. Kind 27 shows or hides the reader's background options list and keeps the stored day
 * background among PremiumManager's backgrounds. Kind 28 collapses the expanded verse explanation
 * on the current page and records that the hint was shown. Any other kind finishes a profile
 * upload on a MeFragment. A kind paired with the wrong objects throws ClassCastException.
 */
package app.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.fragments.BibleReaderFragment;
import com.learn.bibliavalera.fragments.MeFragment;
import com.learn.bibliavalera.fragments.SettingsResultConsumer;

import java.util.ArrayList;

import adapters.OptionsAdapter;
import adapters.ReaderViewHolder;
import app.ads.AppMiscHelper;
import premium.PremiumManager;

/**
 * The app's kinds (27, 28 and 29) of the merged runnable app.remote.DispatchRunnable, which stays
 * out of the build with the library kinds beside them.
 */
public final class AppDispatchRunnable implements Runnable {
	public final int kind;
	public final Object first;
	public final Object second;

	public AppDispatchRunnable(int kind, Object first, Object second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 27 -> {
				BibleReaderFragment fragment = (BibleReaderFragment) first;
				RecyclerView rvContent = (RecyclerView) second;
				// Hiding also drops colorPicker and detaches the list's adapter.
				if (fragment.shouldHideOptions()) {
					fragment.colorPicker = null;
					rvContent.setAdapter(null);
					rvContent.setVisibility(View.GONE);
				} else {
					rvContent.setVisibility(View.VISIBLE);
					Context context = fragment.requireContext();
					ArrayList optionsList = PremiumManager.getInstance().getBackgrounds();
					fragment.colorPicker = new OptionsAdapter(context, optionsList, fragment);
					rvContent.setAdapter(fragment.colorPicker);
					// The day background is read from "ui_prefs", with a fixed resource id as the
					// fallback when none is stored.
					int savedRes = fragment.requireContext()
							.getSharedPreferences("ui_prefs", Context.MODE_PRIVATE)
							.getInt("bg_day_res", 2131099686);
					// A stored value that is no longer offered is replaced by the first
					// background. It is written back with bg_day_custom_active set, so the next
					// run finds it valid. get(0) needs a non-empty list.
					if (!PremiumManager.getInstance().getBackgrounds().contains(savedRes)) {
						savedRes = (Integer) PremiumManager.getInstance().getBackgrounds().get(0);
						fragment.requireContext()
								.getSharedPreferences("ui_prefs", Context.MODE_PRIVATE)
								.edit()
								.putInt("bg_day_res", savedRes)
								.putBoolean("bg_day_custom_active", true)
								.apply();
					}
					// The selection is set after the adapter is attached, so the list shows it.
					fragment.colorPicker.selectValue(savedRes);
				}
			}
			case 28 -> {
				BibleReaderFragment fragment = (BibleReaderFragment) first;
				// A detached fragment returns before anything is changed, so the hint flag also
				// stays unset.
				if (!fragment.isAdded()) return;
				ReaderViewHolder holder = fragment.currentPageHolder();
				if (holder != null) {
					int pos = holder.getExpandedPosition();
					// NO_POSITION means nothing is expanded; the hint flag is still written.
					if (pos != RecyclerView.NO_POSITION) {
						holder.expandedStates.put(pos, false);
						holder.notifyItemChanged(pos, ReaderViewHolder.PAYLOAD);
					}
				}
				((SharedPreferences) second)
						.edit()
						.putBoolean("explanation_hint_shown", true)
						.apply();
			}
			default -> {
				MeFragment fragment = (MeFragment) first;
				if (!fragment.isAdded()) return;
				// The reloaded user document is handed to a SettingsResultConsumer of kind 5 on
				// this fragment.
				SettingsResultConsumer finalizeUi = new SettingsResultConsumer(fragment, 5);
				AppMiscHelper.loadCurrentUserDoc(finalizeUi);
				// The upload's loading dialog cannot be cancelled; its success closes it here.
				fragment.dismissLoading();
				// Stats and account views are refreshed right away, without waiting for the reload
				// above.
				fragment.updateStats();
				fragment.updateAccountUi();
				Toast.makeText(fragment.requireContext(), fragment.getString(2131951673),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
