package clicks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.HomeActivity;

/**
 * A screen's click, chosen by kind: 12 goes back to the Bible in HomeActivity (the notes list's
 * empty-state button, as the favourites list does); any other kind, such as 11 (the dictionary
 * toolbar's back arrow), closes the screen.
 */
public final class ActivityClickAction implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ActivityClickAction(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 12) {
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.putExtra("action", "bible");
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        activity.finish();
    }
}
