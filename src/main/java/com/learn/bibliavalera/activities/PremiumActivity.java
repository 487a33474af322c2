/*
 * Shows a purchase screen that offers a weekly subscription, with an optional free trial, or a
 * one-time purchase, and keeps both plan cards and their texts in step with the chosen plan.
 * onCreate binds the views, attaches the card, switch, button and image listeners, sets the
 * defaults and paints them with refreshPlanUi. It then opens a Play Billing connection: purchase
 * updates go to purchaseListener, and the connection result goes to a PremiumBillingConnector.
 * Both of these, like the click listeners, receive this activity, so they can reach its public
 * fields: selectedPlan, trialEnabled, weeklyPrice, oneTimePrice and productDetails. refreshPlanUi
 * must run again after any of those fields change, and onDestroy ends the billing connection.
 */
package com.learn.bibliavalera.activities;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.google.android.material.card.MaterialCardView;
import com.kyleduo.switchbutton.SwitchButton;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.fragments.SettingsChangeListener;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.LegalLinkSpan;
import app.listeners.PremiumClickListener;
import components.PurchaseUpdateListener;

import billing.PremiumBillingConnector;

import java.util.ArrayList;

public class PremiumActivity extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;
    public SwitchButton trialSwitch;
    public TextView trialStatusText;
    public MaterialCardView weeklyCard;
    public MaterialCardView oneTimeCard;
    public BillingClient billingClient;
    public TextView priceText;
    public TextView weeklyDescriptionText;
    public TextView oneTimePriceText;
    public TextView oneTimeTitleText;
    public Button subscribeButton;
    public boolean trialEnabled = true;
    public String selectedPlan = "weekly";
    public String weeklyPrice = "";
    public String oneTimePrice = "";
    public final ArrayList<ProductDetails> productDetails = new ArrayList<>();
    public final PurchaseUpdateListener purchaseListener = new PurchaseUpdateListener(this);

    /**
     * Repaints all plan-dependent views from selectedPlan, trialEnabled, weeklyPrice and
     * oneTimePrice. Any selectedPlan other than "weekly" is treated as the one-time plan. The two
     * cards always get opposite color sets, so exactly one of them looks selected.
     */
    public final void refreshPlanUi() {
        boolean isWeekly = "weekly".equals(selectedPlan);
        if (isWeekly) {
            weeklyCard.setCardBackgroundColor(getColor(2131100676));
            weeklyCard.setStrokeColor(getColor(2131100677));
            weeklyDescriptionText.setTextColor(getColor(2131100679));
            priceText.setTextColor(getColor(2131100678));
        } else {
            weeklyCard.setCardBackgroundColor(getColor(2131100680));
            weeklyCard.setStrokeColor(getColor(2131100681));
            weeklyDescriptionText.setTextColor(getColor(2131100683));
            priceText.setTextColor(getColor(2131100682));
        }
        if (isWeekly) {
            oneTimeCard.setCardBackgroundColor(getColor(2131100680));
            oneTimeCard.setStrokeColor(getColor(2131100681));
            oneTimeTitleText.setTextColor(getColor(2131100683));
            oneTimePriceText.setTextColor(getColor(2131100682));
        } else {
            oneTimeCard.setCardBackgroundColor(getColor(2131100676));
            oneTimeCard.setStrokeColor(getColor(2131100677));
            oneTimeTitleText.setTextColor(getColor(2131100679));
            oneTimePriceText.setTextColor(getColor(2131100678));
        }
        // Converts 1dp and 2dp to pixels and truncates the result, e.g. a density of 2.75 gives 2
        // px for the normal stroke and 5 px for the selected one.
        int normalWidth = (int) (getResources().getDisplayMetrics().density * 1.0f);
        int selectedWidth = (int) (getResources().getDisplayMetrics().density * 2.0f);
        // Runs after the color blocks above and sets both stroke colors again, so the stroke color
        // each card ends up with is decided here.
        if ("weekly".equals(selectedPlan)) {
            weeklyCard.setStrokeWidth(selectedWidth);
            weeklyCard.setStrokeColor(getColor(2131100677));
            oneTimeCard.setStrokeWidth(normalWidth);
            oneTimeCard.setStrokeColor(getColor(2131100681));
        } else {
            oneTimeCard.setStrokeWidth(selectedWidth);
            oneTimeCard.setStrokeColor(getColor(2131100677));
            weeklyCard.setStrokeWidth(normalWidth);
            weeklyCard.setStrokeColor(getColor(2131100681));
        }
        // The trial flag changes only the weekly texts and the button label. An empty weeklyPrice
        // means no price has arrived yet, so a loading text is shown instead of a price.
        if (trialEnabled) {
            trialStatusText.setText("Prueba Gratuita Habilitada");
            weeklyDescriptionText.setText("3 días gratis, luego renovación automática");
            if (!weeklyPrice.isEmpty()) {
                priceText.setText("Gratis por 3 días, luego " + weeklyPrice + "/semana");
            } else {
                priceText.setText("Cargando precio…");
            }
            subscribeButton.setText("Iniciar Prueba Gratuita");
        } else {
            trialStatusText.setText("Habilitar Prueba Gratuita");
            weeklyDescriptionText.setText("Facturación semanal");
            if (!weeklyPrice.isEmpty()) {
                priceText.setText(weeklyPrice + " / semana");
            } else {
                priceText.setText("Cargando precio…");
            }
            subscribeButton.setText("Suscribirse Ahora");
        }
        // The one-time price does not depend on the trial flag and falls back to the loading text
        // while it is still empty.
        if (!oneTimePrice.isEmpty()) {
            oneTimePriceText.setText(oneTimePrice + " (pago único)");
        } else {
            oneTimePriceText.setText("Cargando precio…");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_premium);
        this.trialSwitch = (SwitchButton) findViewById(R.id.trialSwitch);
        this.trialStatusText = (TextView) findViewById(R.id.trialStatusText);
        this.weeklyCard = (MaterialCardView) findViewById(R.id.weeklyCard);
        this.oneTimeCard = (MaterialCardView) findViewById(R.id.oneTimeCard);
        this.weeklyDescriptionText = (TextView) findViewById(R.id.weeklyDescriptionText);
        this.priceText = (TextView) findViewById(R.id.priceText);
        this.oneTimeTitleText = (TextView) findViewById(R.id.oneTimeTitleText);
        this.oneTimePriceText = (TextView) findViewById(R.id.oneTimePriceText);
        this.subscribeButton = (Button) findViewById(R.id.subscribeButton);
        ((ImageView) findViewById(2131361938)).setOnClickListener(new PremiumClickListener(this, 3));
        this.trialSwitch.setOnCheckedChangeListener(new SettingsChangeListener(this, 1));
        this.weeklyCard.setOnClickListener(new PremiumClickListener(this, 0));
        this.oneTimeCard.setOnClickListener(new PremiumClickListener(this, 1));
        this.subscribeButton.setOnClickListener(new PremiumClickListener(this, 2));
        // Every creation resets the state to the weekly plan with the trial on, and the switch is
        // checked to match trialEnabled before the first repaint.
        this.selectedPlan = "weekly";
        this.trialEnabled = true;
        this.trialSwitch.setChecked(true);
        refreshPlanUi();
        // Overwrites the price lines that refreshPlanUi just wrote, since no prices are known at
        // this point.
        this.priceText.setText("Cargando precio...");
        this.oneTimePriceText.setText("Cargando precio...");
        // The button starts disabled, and nothing in this class enables it again.
        this.subscribeButton.setEnabled(false);
        // Pending purchases are enabled for one-time products, which the BillingClient builder
        // requires.
        PendingPurchasesParams params = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        BillingClient build = BillingClient.newBuilder(this).setListener(this.purchaseListener).enablePendingPurchases(params).build();
        // Kept in a field so that onDestroy can end this connection.
        this.billingClient = build;
        build.startConnection(new PremiumBillingConnector(this, 29));
        TextView legal = (TextView) findViewById(R.id.legalText);
        String legalText = getString(R.string.legal_compliance_text);
        SpannableString spannable = new SpannableString(legalText);
        // indexOf finds the first occurrence of each word and returns -1 when the string lacks it,
        // in which case that link is simply not added.
        int startTerms = legalText.indexOf("Términos");
        int startPrivacy = legalText.indexOf("Privacidad");
        if (startTerms != -1) {
            spannable.setSpan(new LegalLinkSpan(this, 0), startTerms, startTerms + "Términos".length(), 33);
        }
        if (startPrivacy != -1) {
            spannable.setSpan(new LegalLinkSpan(this, 1), startPrivacy, startPrivacy + "Privacidad".length(), 33);
        }
        legal.setText(spannable);
        // Lets the text view pass taps on to the clickable spans in its text.
        legal.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before onCreate reached the billing setup.
        BillingClient billingClient = this.billingClient;
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }
}
