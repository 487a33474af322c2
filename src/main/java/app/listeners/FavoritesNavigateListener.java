/*
 * Leaves the favorites screen for the home screen's Bible view: a click starts HomeActivity with
 * the extra "action" set to "bible", plays a slide transition and finishes the favorites activity,
 * so back does not return to it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.learn.bibliavalera.activities.FavoritesActivity;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.R;

public final class FavoritesNavigateListener implements View.OnClickListener {
   public final int action;
   public final FavoritesActivity activity;

   public FavoritesNavigateListener(FavoritesActivity activity, int i) {
      this.action = i;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      FavoritesActivity act = activity;
      int defaultValue;
      Intent intent;
      // Both branches do the same thing, so the action value passed to the constructor does not
      // change the result.
      switch(this.action) {
      case 0:
         defaultValue = FavoritesActivity.DEFAULT_STATE;
         intent = new Intent(act, HomeActivity.class);
         intent.putExtra("action", "bible");
         act.startActivity(intent);
         // The transition override is applied right after startActivity so it affects this switch.
         act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
         act.finish();
         break;
      default:
         defaultValue = FavoritesActivity.DEFAULT_STATE;
         intent = new Intent(act, HomeActivity.class);
         intent.putExtra("action", "bible");
         act.startActivity(intent);
         act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
         act.finish();
      }

   }
}
