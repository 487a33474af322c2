/*
 * Handles a promo dialog button. Every action dismisses the dialog, and any action other than 0 or
 * 1 also opens SubscriptionActivity with a slide-up transition from the dialog listener's host,
 * when a listener is set.
 */
package app.ads;

import android.content.Intent;
import android.view.View;

import com.learn.bibliavalera.activities.HomeActivity;
import com.learn.bibliavalera.activities.SubscriptionActivity;
import com.learn.bibliavalera.R;

/** Cierre e irTienda */
public final class DialogClickListener implements View.OnClickListener {

    public final int action;
    public final PromoDialog dialog;

    public DialogClickListener(PromoDialog dialog,int action) {

        this.action= action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        switch (action){
            case  0:
                this.dialog.dismiss();
                break;
            case 1:
                this.dialog.dismiss();
                break;
            default:this.dialog.dismiss();
            if(dialog.listener!=null){
                // The host is cast to HomeActivity, so this path requires the dialog to be shown
                // from a HomeActivity.
                final HomeActivity home= (HomeActivity) this.dialog.listener.host;
                Intent intent = new Intent( home, SubscriptionActivity.class);
                home.startActivity(intent);
                home.overridePendingTransition(R.anim.slide_up, 0);
            }

        }

    }

}
