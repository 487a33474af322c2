/*
 * Shows the four-plan subscription screen. onCreate binds the weekly, monthly, annual and lifetime
 * rows with base labels and placeholder statuses, makes "Términos" and "Privacidad" clickable in
 * the legal text, and attaches click listeners. It then builds a BillingClient that reports
 * purchases to purchasesListener, starts its connection and preloads a rewarded ad.
 * queryProductDetails always asks Google Play for one subscription product and hands the chosen
 * plan id to ConfigSuccessHandler. hasPurchase checks a purchase list for a completed product,
 * onResume rechecks premium status and onDestroy ends the billing connection.
 */
package com.learn.bibliavalera.activities;

import handlers.ConfigSuccessHandler;

import premium.PremiumManager;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.BackPressCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import com.learn.bibliavalera.R;

import app.billing.ActivityRef;
import app.tracking.AppEventTask;

import app.listeners.RewardedAdManager;
import app.listeners.BillingUpdateListener;
import app.listeners.LegalLinkSpan;
import app.listeners.SubscriptionClickListener;

import java.util.Collections;
import java.util.List;

public class SubscriptionActivity extends AppCompatActivity {

    public static final int DEBUG = 0;
    public BillingClient billingClient;

    // Etiquetas visibles
    public TextView weeklyPriceView;
    public TextView monthlyPriceView;
    public TextView annualPriceView;
    public TextView lifetimePriceView;

    // Líneas secundarias
    public TextView weeklyStatusView;
    public TextView monthlyStatusView;
    public TextView annualStatusView;
    public TextView lifetimeStatusView;

    // Botones / opciones
    public View subscribeButton;
    public LinearLayout weeklyOption;
    public LinearLayout monthlyOption;
    public LinearLayout annualOption;
    public LinearLayout lifetimeOption;


    /**
     * Built when the activity is constructed, so it exists before onCreate registers it as the
     * BillingClient's purchases listener.
     */
    public final BillingUpdateListener purchasesListener = new BillingUpdateListener(this, 1);


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        // The view event runs on its own new thread, off the UI thread.
        new Thread(new AppEventTask("view", 4)).start();
        subscribeButton = findViewById(R.id.subButton);

        // Texto grande
        weeklyPriceView = findViewById(R.id.weeklyPrice);
        monthlyPriceView = findViewById(R.id.monthlyPrice);
        annualPriceView = findViewById(R.id.annualPrice);
        lifetimePriceView = findViewById(R.id.lifetimePrice);

        // Texto secundario
        weeklyStatusView = findViewById(R.id.weeklyStatus);
        monthlyStatusView = findViewById(R.id.monthlyStatus);
        annualStatusView = findViewById(R.id.annualStatus);
        lifetimeStatusView = findViewById(R.id.lifetimeStatus);

        // Contenedores
        weeklyOption = findViewById(R.id.weeklyContainer);
        monthlyOption = findViewById(R.id.monthlyContainer);
        annualOption = findViewById(R.id.annualContainer);
        lifetimeOption = findViewById(R.id.lifetimeContainer);

        // Textos base
        weeklyPriceView.setText("Biblia Semanal");
        monthlyPriceView.setText("Biblia Mensual");
        annualPriceView.setText("Biblia Anual");
        lifetimePriceView.setText("Biblia De Por Vida");

        // Estados iniciales
        weeklyStatusView.setText("...");
        monthlyStatusView.setText("...");
        annualStatusView.setText("...");
        lifetimeStatusView.setText("...");

        Toolbar toolbar = findViewById(R.id.toolbar_biblia);
        setSupportActionBar(toolbar);
        // The title is hidden and the up arrow shown only when an action bar exists; the
        // navigation listener below is set either way.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitleTextColor(getColor(R.color.purple_700));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new SubscriptionClickListener(this, 0));
        TextView textoLegal = findViewById(R.id.txtSub);

        if (textoLegal != null) {
            // 1. Obtenemos el texto legal
            String mensaje = getString(R.string.dialog_premium_message);
            SpannableString contenido = new SpannableString(mensaje);

            // 2. Definimos las palabras clave a buscar
            String palTerminos = "T\u00e9rminos";
            String palPrivacidad = "Privacidad";

            // 3. Buscamos dónde están (indexOf distingue mayúsculas)
            int inicioTerminos = mensaje.indexOf(palTerminos);
            int inicioPrivacidad = mensaje.indexOf(palPrivacidad);

            // 4. Aplicamos clics SOLO si las palabras existen
            if (inicioTerminos != -1) {
                contenido.setSpan(new LegalLinkSpan(this, 0),
                        inicioTerminos,
                        inicioTerminos + palTerminos.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (inicioPrivacidad != -1) {
                contenido.setSpan(new LegalLinkSpan(this, 1),
                        inicioPrivacidad,
                        inicioPrivacidad + palPrivacidad.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // 5. Pintamos el texto y activamos los clics
            textoLegal.setText(contenido);
            // Without LinkMovementMethod, the clickable spans would be drawn but would not receive
            // taps.
            textoLegal.setMovementMethod(LinkMovementMethod.getInstance());
        }


        // Botón inferior
        // Restaura compras; cada opción pide su plan base (o el pago único de por vida)
        subscribeButton.setOnClickListener(new SubscriptionClickListener(this, 3));

        weeklyOption.setOnClickListener(new SubscriptionClickListener(this, 4));

        monthlyOption.setOnClickListener(new SubscriptionClickListener(this, 5));

        annualOption.setOnClickListener(new SubscriptionClickListener(this, 1));

        lifetimeOption.setOnClickListener(new SubscriptionClickListener(this, 2));


        // Pending purchases are enabled for one-time products, so a lifetime purchase can be
        // reported before its payment completes.
        PendingPurchasesParams pendingPurchasesParams =
                PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build();
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesListener)
                .enablePendingPurchases(pendingPurchasesParams)
                .build();

        // The connection is asynchronous; isReady stays false until it succeeds, which
        // queryProductDetails checks.
        billingClient.startConnection(new ActivityRef(this, 5));

        RewardedAdManager.getInstance().loadAd(this);

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 9));
    }


    /**
     * If the client is missing or not yet connected, a toast is shown and nothing is queried.
     * Otherwise the query always names the "biblia_premiun" subscription, whatever productId is;
     * the argument is passed to ConfigSuccessHandler along with the query result.
     */
    public final void queryProductDetails(String productId) {
        // Verificamos si el cliente de Google Play está listo
        if (billingClient == null || !billingClient.isReady()) {
            Toast.makeText(this, "Cargando precios, int\u00e9ntalo de nuevo.", Toast.LENGTH_SHORT).show();
            return;
        }

        // 1. Definimos el producto que queremos detallar (siempre la suscripción premium)
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(Collections.singletonList(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId("biblia_premiun")
                                        .setProductType(BillingClient.ProductType.SUBS) // Importante: Suscripciones
                                        .build()
                        )).build();

        // 2. Consultamos a Google Play; el producto elegido se pasa al callback
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ConfigSuccessHandler(productId, 19, this)
        );
    }

    // Comprueba si alguna compra completada contiene el producto indicado
    public static boolean hasPurchase(String productId, List<Purchase> purchases) {
        // A null list returns false. Null entries and purchases not in the PURCHASED state (for
        // example pending ones) are skipped, and a match needs the exact product id in that
        // purchase's product list.
        if (purchases == null) return false;

        for (Purchase p : purchases) {
            if (p == null) continue;
            if (p.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;

            List<String> products = p.getProducts();
            if (products != null && products.contains(productId)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Limpieza de Billing
        try {
            // Exceptions from ending the connection are ignored, so teardown always finishes.
            if (billingClient != null) {
                billingClient.endConnection();
            }
        } catch (Exception ignored) {
        }


    }


    @Override
    public final void onResume() {
        super.onResume();
        // Premium status is rechecked each time the screen returns to the foreground; the result
        // is not used here.
        PremiumManager.getInstance().checkPremium(this);
    }
}
