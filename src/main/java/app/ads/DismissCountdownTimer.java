/*
 * Counts down 60 seconds in 1-second ticks, showing the time left in the label as mm:ss, and
 * dismisses the dialog when it reaches zero.
 */
package app.ads;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/** Countdown y cierre automático */
public final class DismissCountdownTimer extends CountDownTimer {

    public final TextView label;
    public final PromoDialog dialog;

    public DismissCountdownTimer(PromoDialog dialog,TextView label) {
        super(60_000, 1_000);
        this.dialog= dialog;
        this.label = label;
    }

    @Override
    public void onTick(long ms) {
        // Integer division truncates, e.g. 59,400ms gives 59s, shown as 00:59.
        long s = ms / 1000;
        long m = s / 60;
        long r = s % 60;
        label.setText(String.format(Locale.getDefault(), "%02d:%02d", m, r));
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }
}
