/*
 * Shows a full-screen, title-less promotional dialog whose image, texts and button labels come
 * from the content field, and runs a DismissCountdownTimer bound to the countdown view while it is
 * open. content has to be assigned before the first show, because onCreate, which the framework
 * runs on that first show, is the only place that reads it. The content area, the cancel button
 * and the subscribe button all get a DialogClickListener, with codes 0, 1 and 2. The timer is kept
 * in countDownTimer and is cancelled from onCreate, onStop and dismiss, while the dismissed flag
 * makes dismiss act only once.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.billing.ActivityRef;

import com.learn.bibliavalera.R;

public final class PromoDialog extends Dialog {
    public static final int DEFAULT_FLAG;
    static {
        DEFAULT_FLAG = 0;
    }

    public ActivityRef listener;
    /**
     * Read only in onCreate; when it is null, the layout's own image and texts stay, and the
     * countdown view is hidden instead of started.
     */
    public PromoContent content;
    /**
     * Holds the timer started in onCreate so that onStop and dismiss can cancel it; it is reset to
     * null after each cancel.
     */
    public CountDownTimer countDownTimer;
    /**
     * Set on the first dismiss call and never cleared, so every later call returns at once.
     */
    public boolean dismissed = false;

    public PromoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_blinking_message);
        Window window = getWindow();
        if (window != null) {
            // Stretches the window to fill the screen in both directions; getWindow can return
            // null, hence the check.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }


        setCancelable(true);
        setCanceledOnTouchOutside(true);

        ImageView thumbnail = findViewById(R.id.imageView);
        TextView countdown = findViewById(R.id.countdown);
        TextView title = findViewById(R.id.tv_title);
        TextView headline = findViewById(R.id.tv_headline);
        TextView description = findViewById(R.id.tv_description);
        TextView btnNegative = findViewById(R.id.btn_cancel);
        Button btnPositive = findViewById(R.id.btn_subscribe);
        View layoutContent = findViewById(R.id.layout_content);
        View layoutOverlay = findViewById(R.id.layout_overlay);
        // Each view lookup is null-checked, so a layout lacking any of these ids still opens, just
        // without that part.
        if (layoutContent!=null)
            layoutContent.setOnClickListener(new DialogClickListener(this, 0));

        // The overlay gets its own listener rather than the code-0 one used for the content area.
        if (layoutOverlay!=null)
            layoutOverlay.setOnClickListener(new NoOpClickListener());

        PromoContent content = this.content;
        if (thumbnail!=null && content!=null)
            thumbnail.setImageResource(content.imageRes);

        if (content!=null) {
            // Each text is set only when both the view and the string are non-null; a null string
            // keeps the layout's text.
            if (title!=null) {
                String titleText = content.title;
                if (titleText != null) {
                    title.setText(titleText);
                }
            }
            if (headline!=null) {
                String headlineText = content.subtitle;
                if (headlineText != null) {
                    headline.setText(headlineText);
                }
            }
            if (description!=null) {
                String descText = content.description;
                if (descText != null) {
                    description.setText(descText);
                }
            }
            if (btnNegative!=null && content.cancelText!=null) {
                btnNegative.setText(content.cancelText);
            }
            if (btnPositive!=null) {
                String btnText = content.buttonText;
                if (btnText != null) {
                    btnPositive.setText(btnText);
                }
            }
        }

        if (countdown!=null) {
            if (content!=null) {
                // A timer left from an earlier onCreate is cancelled first, so two timers never
                // update the same view.
                CountDownTimer currentTimer = this.countDownTimer;
                if (currentTimer != null) {
                    currentTimer.cancel();
                    this.countDownTimer = null;
                }
                DismissCountdownTimer timer = new DismissCountdownTimer(this, countdown);
                this.countDownTimer = timer.start();
            } else {
                // With no content, no timer starts and the countdown view is hidden with GONE.
                countdown.setVisibility(View.GONE);
            }
        }
        if (btnNegative!=null)
            btnNegative.setOnClickListener(new DialogClickListener(this, 1));
        if (btnPositive!=null)
            btnPositive.setOnClickListener(new DialogClickListener(this, 2));
    }

    @Override
    public void onStop() {
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.countDownTimer = null;
        }
        // The timer is cancelled before super.onStop, so it cannot fire after the dialog stops.
        super.onStop();
    }

    @Override
    public void dismiss() {
        if (!dismissed) {
            // Set before the checks below, so a call that returns early because the activity is
            // finishing still counts, and later calls do nothing.
            this.dismissed = true;
            CountDownTimer countDownTimer = this.countDownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                this.countDownTimer = null;
            }
            if (this.isShowing()) {
                Context ctx = this.getContext();
                // A finishing or destroyed activity can no longer dismiss its dialogs
                if (ctx instanceof Activity) {
                    if (((Activity) ctx).isFinishing() || ((Activity) ctx).isDestroyed()) return;
                }
                try {
                    // An IllegalArgumentException from super.dismiss is swallowed, so callers
                    // never see it.
                    super.dismiss();
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
    }
}
