/*
 * Runs timed home-screen work chosen by an integer code. Code 0 resets the total-time label to
 * 00:00. Code 1 rotates the shuffleWeights list and reposts itself every 500 ms on uiHandler, so
 * it repeats until its callbacks are removed from that handler. Any other code drives banner
 * loading: it polls once a second on bannerHandler until the banner delay has passed and then
 * loads the banner into bannerFrame. It stops for good when the activity is finishing or the user
 * is not promo eligible.
 */
package app.listeners;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;

import app.pipeline.BannerDelayUtil;

import java.util.ArrayList;
import java.util.Random;

public final class HomeRunnable implements Runnable {

    public final HomeActivity activity;

    public final int type;

    public HomeRunnable(HomeActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        HomeActivity mainActivity = this.activity;
        switch (type) {

            case 0: {
                final int NO_TAB = HomeActivity.NO_TAB;
                mainActivity.totalTimeText.setText("00:00");
            }
            break;

            case 1: {
                ArrayList<Integer> shuffleWeights = mainActivity.shuffleWeights;
                // Drops the oldest weight and appends a random 1 or 2, because nextInt(2) gives 0
                // or 1 and one is added, so the list length stays fixed.
                shuffleWeights.remove(
                        0
                );
                shuffleWeights.add(
                        new Random().nextInt(
                                2
                        )
                                +
                                1
                );

                // Walks the weights without producing any output
                for (int i = 0; i < shuffleWeights.size(); i++) {
                    for (int j = 0;
                         j < shuffleWeights.get(
                                 i
                         );
                         j++
                    ) {
                    }
                    shuffleWeights.size();
                }

                mainActivity.uiHandler.postDelayed(
                        this,
                        500
                );
            }
            break;

            default:
                // Stops polling for good when the activity is finishing or the banner tracker or
                // frame is not set up.
                if (mainActivity.isFinishing()
                        ||
                        mainActivity.bannerTracker == null
                        ||
                        mainActivity.bannerFrame == null
                ) return;

                // A user who is not promo eligible gets the slot hidden and no further polls.
                if (!mainActivity.isPromoEligible()) {
                    mainActivity.hideBannerSlot();
                    break;
                }

                // Asks how much of the 7000 ms wait is left; a result of 2500, for example, leads
                // to another poll one second later.
                long remainingMs = BannerDelayUtil.remainingDelay(
                        mainActivity,
                        7000L
                );

                if (remainingMs > 0) {
                    // The slot height is set on both paths, before waiting again and before
                    // loading.
                    mainActivity.setBannerHeight();
                    mainActivity.bannerHandler.postDelayed(
                            this,
                            1000L
                    );
                } else {
                    mainActivity.setBannerHeight();
                    mainActivity.bannerTracker.loadBanner(
                            mainActivity, mainActivity.bannerFrame,
                            mainActivity.getString(
                                    R.string.ad_unit_id
                            )
                    );
                }
        }
    }
}
