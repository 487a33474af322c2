/*
 * Handles the two navigation buttons of the highlights screen: action 0 just finishes the activity
 * and returns to whatever is beneath it, while any other value opens HomeActivity on the Bible
 * view with a slide transition before finishing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.learn.bibliavalera.activities.HighlightsActivity;
import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.R;

public final class HighlightsClickListener implements View.OnClickListener {
   public final int action;
   public final HighlightsActivity activity;

   public HighlightsClickListener(HighlightsActivity activity, int i) {
      this.action = i;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int defaultValue;
      HighlightsActivity act;
      switch(this.action) {
      case 0:
         act = this.activity;
         defaultValue = HighlightsActivity.DEFAULT_STATE;
         // No new activity is started here, so the previous screen in the back stack is shown.
         act.finish();
         break;
      default:
         act = this.activity;
         defaultValue = HighlightsActivity.DEFAULT_STATE;
         Intent intent = new Intent(act, HomeActivity.class);
         intent.putExtra("action", "bible");
         act.startActivity(intent);
         act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
         act.finish();
      }

   }
}
