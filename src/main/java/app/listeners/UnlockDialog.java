package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.activities.PresenceActivity;
import com.learn.bibliavalera.activities.SubscriptionActivity;

/**
 * Shown when a free user taps a locked gallery image (from the seventh of a category on): it
 * offers the subscription screen, or closes.
 */
public final class UnlockDialog extends Dialog {
    public final PresenceActivity activity;

    public UnlockDialog(PresenceActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_unlock);
        findViewById(R.id.btnUnlock).setOnClickListener(v -> {
            dismiss();
            activity.startActivity(new Intent(activity, SubscriptionActivity.class));
        });
        findViewById(R.id.btnUnlockLater).setOnClickListener(v -> dismiss());
    }
}
