/*
 * Handles a back press by switching on an integer kind fixed at construction and casting the
 * stored target to the screen type that kind expects. Kinds 2, 3 and 5 swap a TodayFragment into
 * container 2131362238, and kinds 4 and 6 lead back to HomeActivity's today screen or close. Kinds
 * 7, 8 and 10 finish their activity, and kind 9 may show a trial dialog before passing the press
 * on. Any other kind calls openHome on a Zoom2.
 */
package androidx.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import app.listeners.RewardedAdManager
import app.listeners.TrialOfferClickListener
import com.learn.bibliavalera.R
import com.learn.bibliavalera.activities.HomeActivity
import com.learn.bibliavalera.activities.QuizActivity
import com.learn.bibliavalera.activities.Semana
import com.learn.bibliavalera.activities.SubscriptionActivity
import com.learn.bibliavalera.activities.Zoom
import com.learn.bibliavalera.activities.Zoom2
import com.learn.bibliavalera.fragments.BackgroundTaskRunnable
import com.learn.bibliavalera.fragments.BibleReaderFragment
import com.learn.bibliavalera.fragments.MeFragment
import com.learn.bibliavalera.fragments.PlansFragment
import com.learn.bibliavalera.fragments.QuizFragment
import com.learn.bibliavalera.fragments.TodayFragment

/**
 * Back-press callback whose behaviour is selected by [kind]; [target] is the object it acts on.
 */
class BackPressCallback private constructor(kind: Int, target: Any, enabled: Boolean) :
    OnBackPressedCallback(enabled) {

    /**
     * Each kind expects the type named in its branch of handleOnBackPressed().
     */
    @JvmField
    val target: Any
    /**
     * Selects the branch of handleOnBackPressed; 2 through 10 have their own branch and every
     * other value, 0 and 1 included, falls to the Zoom2 branch.
     */
    val kind: Int

    /**
     * Public constructor; its argument order is the reverse of the private one, and the callback
     * always starts enabled.
     */
    constructor(target: Any, kind: Int) : this(kind, target, true)

    init {
        this.kind = kind
        this.target = target
    }


    /**
     * Each branch casts target to the type its kind expects. A kind paired with a target of another
     * type throws ClassCastException here.
     */
    override fun handleOnBackPressed() {

        when (kind) {
            // Kind 2 acts only while the fragment has an activity; with a null activity the press
            // is consumed and nothing happens.
            2 -> {
                val fg = target as BibleReaderFragment
                val activity = fg.getActivity()
                if (activity != null) {
                    if (activity is HomeActivity) {
                        activity.stopAudioService()
                        activity.hideAudioPanel()
                        activity.clearVerseList()
                        activity.selectTab(2131362479)
                    }
                    val fm = activity.getSupportFragmentManager()
                    // commit() throws IllegalStateException once state is saved, so that case uses
                    // commitAllowingStateLoss, whose change can be lost if the activity is
                    // recreated.
                    if (!fm.isStateSaved()) {
                        fm.beginTransaction().apply {
                            setReorderingAllowed(true)
                            replace(
                                2131362238,
                                TodayFragment(),
                                "TodayFragment"
                            )
                            commit()
                        }
                    } else {
                        // state already saved: commit allowing state loss
                        fm.beginTransaction().apply {
                            replace(
                                2131362238,
                                TodayFragment(),
                                "TodayFragment"
                            )
                            commitAllowingStateLoss()
                        }
                    }
                }
            }

            3 -> {
                // Kind 3 adds TodayFragment with no tag, unlike kind 2's "TodayFragment" tag;
                // requireActivity throws if the fragment is detached.
                val fg = target as MeFragment
                fg.requireActivity()
                    .supportFragmentManager
                    .beginTransaction().apply {
                    replace(
                        2131362238,
                        TodayFragment(),
                        null
                    )
                    commit()
                }

            }

            4 -> {
                val fragment = target as QuizFragment
                // Checked first because requireActivity throws IllegalStateException on a fragment
                // that is not added, so a detached fragment ignores the press.
                if (fragment.isAdded) {
                    if (fragment.requireActivity() is HomeActivity) {
                        (fragment.requireActivity() as HomeActivity).showTodayTab()
                    } else {
                        fragment.requireActivity().finish()
                    }
                }
            }

            5 -> {
                val fg = target as PlansFragment
                fg.requireActivity().getSupportFragmentManager()
                    .beginTransaction().apply {
                    replace(
                        2131362238,
                        TodayFragment(),
                        null
                    )
                    commit()
                }

            }

            6 -> {
                // Kind 6 checks in order: visible promo card, hidden nav bar, non-Today fragment,
                // visible audio panel; only when none applies does the press close the task.
                val activity = target as HomeActivity
                val promoCard = activity.promoCard
                if (promoCard != null && promoCard.getVisibility() == View.VISIBLE) {
                    activity.clearVerseList()
                } else {
                    if (activity.navHidden) {
                        activity.showNavBarAnimated()
                    } else {
                        val fm = activity.getSupportFragmentManager()
                        val current = fm.findFragmentById(2131362238)
                        if (current !is TodayFragment) {
                            // popBackStack only enqueues the pop, so it runs after the view resets
                            // below rather than before them.
                            fm.popBackStack()
                            if (activity.adContainer != null) {
                                activity.adContainer.setVisibility(View.VISIBLE)
                                activity.adContainer.setAlpha(1f)
                                activity.adContainer.setTranslationY(0f)
                            }
                            if (activity.bottomNav != null) {
                                activity.bottomNav.clearAnimation()
                                activity.bottomNav.setTranslationY(0f)
                                activity.bottomNav.setAlpha(1f)
                                activity.bottomNav.setVisibility(View.VISIBLE)
                                // navHidden is cleared only when bottomNav exists, so with a null
                                // bottomNav the flag keeps its old value.
                                activity.navHidden = false
                            }
                            activity.hideAudioPanel()
                            activity.stopAudioService()
                            activity.selectTab(2131362479)
                            activity.runNavOnce(
                                "back_to_today",
                                BackgroundTaskRunnable(17, this, fm)
                            )
                            return
                        }

                        // Reached only when TodayFragment is already shown: a visible audio panel
                        // is closed first, and the next press then finishes every activity in the
                        // task.
                        if (activity.audioPanel != null && activity.audioPanel.getVisibility() == View.VISIBLE) {
                            activity.hideAudioPanel()
                            activity.stopAudioService()
                        } else {
                            activity.finishAffinity()
                            return
                        }
                    }
                }
            }

            7 -> {
                val activity = target as QuizActivity
                // Kind 7: when opened from a reference the whole task is finished, otherwise only
                // this activity, revealing whatever lies beneath it.
                if (activity.fromReference) {
                    activity.finishAffinity()
                } else {
                    activity.finish()
                }
            }

            8 -> {
                val semana = target as Semana
                // Kind 8: from a notification the task is closed; otherwise HomeActivity is
                // brought forward before this screen finishes.
                if (semana.fromNotification) {
                    semana.finishAffinity()
                } else {
                    val homeIntent = Intent(semana, HomeActivity::class.java)
                    // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity in the task,
                    // finishing the activities above it and delivering the intent to onNewIntent
                    // instead of creating a new instance.
                    homeIntent.setFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                    semana.startActivity(homeIntent)
                    semana.finish()
                }
            }

            9 -> {
                // Kind 9 offers the dialog only if the trial was never redeemed, a rewarded ad is
                // already loaded and enough time has passed; otherwise the press is passed on.
                val activity = target as SubscriptionActivity

                val prefs = activity.getSharedPreferences("trial_offer_prefs", 0)
                if (!prefs.getBoolean("trial_redeemed", false)) {
                    val rewardedAd = RewardedAdManager.getInstance().rewardedAd
                    if (rewardedAd != null) {
                        // A missing key reads as 0, so the difference equals the current epoch
                        // time and the first offer always passes the check; 259200000 = 72 × 60 ×
                        // 60 × 1000 ms.
                        val lastOfferTime = prefs.getLong("last_offer_ms", 0)
                        // offer the trial at most once every 72 hours
                        if (System.currentTimeMillis() - lastOfferTime >= 259200000L) {
                            val dialog = Dialog(activity)
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            dialog.setContentView(R.layout.dialog_trial_offer)
                            dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            // The dialog cannot be dismissed by back or an outside touch, so one
                            // of the two buttons must close it.
                            dialog.setCancelable(false)
                            dialog.setCanceledOnTouchOutside(false)
                            val tvMessage = dialog.findViewById<TextView>(R.id.tv_trial_message)!!
                            tvMessage.setText("🎁 Prueba Premium GRATIS por 24 horas\nSin anuncios · Acceso completo\n\nSolo mira un anuncio para activar la prueba.")
                            val btnNo = dialog.findViewById<Button>(R.id.btn_trial_no)!!
                            val btnYes = dialog.findViewById<Button>(R.id.btn_trial_yes)!!
                            btnNo.setText("No, gracias")
                            btnYes.setText("Probar gratis")
                            btnNo.setOnClickListener(TrialOfferClickListener(activity, dialog, 0))
                            btnYes.setOnClickListener(TrialOfferClickListener(activity, dialog, 1))
                            dialog.show()
                            // The callback stays enabled, so a later back press runs this check
                            // again; last_offer_ms is not written in this method.
                            return
                        }
                    }
                }
                // disable this callback so the dispatcher falls back to the default handling
                isEnabled = false
                // With this callback disabled the dispatcher skips it and runs the next enabled
                // callback or the default back handling; it stays disabled, so later presses never
                // reach the offer.
                activity.onBackPressedDispatcher.onBackPressed()
            }

            10 -> {
                // Kind 10 follows the same rule as kind 7, keyed on openedFromNotification.
                val activity = target as Zoom
                if (activity.openedFromNotification) {
                    activity.finishAffinity()
                } else {
                    activity.finish()
                }
            }

            else -> (target as Zoom2).openHome()
        }
    }
}
