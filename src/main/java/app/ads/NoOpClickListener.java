package app.ads;

import android.view.View;

/** Intercepta e ignora el clic */
public final class NoOpClickListener implements View.OnClickListener {

    /**
     * A click on the view this is set on is handled and has no effect.
     */
    @Override
    public void onClick(View v) {
        // solo lee el estado estático del diálogo; no hace nada más
        int state = PromoDialog.DEFAULT_FLAG;
    }
}
