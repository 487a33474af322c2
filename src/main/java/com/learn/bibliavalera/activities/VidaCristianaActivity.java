/*
 * Builds a sectioned list of Christian-life topics for a RecyclerView, gives each topic card a day
 * total from a bundled JSON asset, and shows the list through ContentAdapter, with a native ad
 * unless the user is ad free. onCreate fills the list, reads the asset, creates the adapter and
 * starts loadNativeAd when ads are allowed. The ad callback stores the loaded ad and passes it to
 * the adapter. onResume replaces each card's current day with the value saved in
 * SharedPreferences, capped at its day total, and refreshes the list. onDestroy releases the ad
 * found in the adapter's extra slot and the one held in the nativeAd field.
 */
package com.learn.bibliavalera.activities;

import premium.PremiumManager;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.models.VidaItem;

import app.listeners.AdFailureListener;

import java.util.ArrayList;

import adapters.ContentAdapter;

public class VidaCristianaActivity extends AppCompatActivity {

    public RecyclerView recyclerView;

    /**
     * Row type for section headers. Topic cards are built with type 1, and only type-1 rows with a
     * non-blank id take part in the day-total and saved-progress logic below.
     */
    private static final int HEADER_TYPE = 0;
    /**
     * Created at the end of onCreate. The ad callback and onResume check it for null, and
     * onDestroy sets it to null.
     */
    public ContentAdapter adapter;
    /**
     * Read once in onCreate. When true, no ad is requested and the adapter is given the flag when
     * it is built.
     */
    public boolean adsRemoved;
    /**
     * The loaded ad, kept so loadNativeAd does not request a second one and so onDestroy can
     * release it.
     */
    public NativeAd nativeAd;
    public boolean adLoading = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vida);

        adsRemoved = PremiumManager.isAdFree(this);


        Toolbar toolbar = findViewById(R.id.toolbar_vida);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Rows are shown in the order they are added here: each HEADER_TYPE row is followed by the
        // four cards of its section.
        ArrayList<VidaItem> items = new ArrayList<>();

        items.add(new VidaItem(HEADER_TYPE, "👨‍👩‍👧‍👦 Familia y hogar", ""));
        // The first argument is the card id. It is the top-level key looked up in emoc.json and
        // the suffix of the day_ preference key read in onResume, so two cards with the same id
        // would read the same JSON entry and share one saved day.
        items.add(new VidaItem("matrimonio",
                1,
                "Matrimonio",
                "Un amor que se construye",
                "💍",
                getColor(R.color.colorPrimary)));
        items.add(new VidaItem("hijos",
                1,
                "Hijos",
                "Educar con paciencia y fe",
                "👶",
                getColor(R.color.green)));
        items.add(new VidaItem("convivencia",
                1,
                "Convivencia",
                "Paz en lo diario",
                "🏠",
                getColor(R.color.google_blue)));
        items.add(new VidaItem("conflictos_familiares",
                1,
                "Conflictos familiares",
                "Responder con sabiduría",
                "⚡",
                getColor(R.color.google_yellow)));

        items.add(new VidaItem(HEADER_TYPE, "💞 Relaciones", ""));
        items.add(new VidaItem("pareja",
                1,
                "Pareja",
                "Amor, respeto y compromiso",
                "❤️",
                getColor(R.color.google_yellow)));
        items.add(new VidaItem("amistades",
                1,
                "Amistades",
                "Elegir bien tu círculo",
                "🤝",
                getColor(R.color.green)));
        items.add(new VidaItem("perdon",
                1,
                "Perdón",
                "Sanar el corazón",
                "🕊️",
                getColor(R.color.google_blue)));
        items.add(new VidaItem("limites_sanos",
                1,
                "Límites sanos",
                "Decir sí y no con amor",
                "🧱",
                getColor(R.color.google_red)));

        items.add(new VidaItem(HEADER_TYPE, "🧠 Emociones", ""));
        items.add(new VidaItem("ansiedad",
                1,
                "Ansiedad",
                "Descansar en Dios",
                "😰",
                getColor(R.color.colorAccent)));
        items.add(new VidaItem("tristeza",
                1,
                "Tristeza",
                "Consuelo para el alma",
                "😔",
                getColor(R.color.green)));
        items.add(new VidaItem("miedo",
                1,
                "Miedo",
                "Fe por encima del temor",
                "😨",
                getColor(R.color.google_red)));
        items.add(new VidaItem("paz_interior",
                1,
                "Paz interior",
                "Calma que viene de arriba",
                "🕊️",
                getColor(R.color.google_blue)));

        items.add(new VidaItem(HEADER_TYPE, "🌱 Crecimiento personal", ""));
        items.add(new VidaItem("disciplina",
                1,
                "Disciplina",
                "Constancia que transforma",
                "📅",
                getColor(R.color.green)));
        items.add(new VidaItem("proposito",
                1,
                "Propósito",
                "Caminar con dirección",
                "🎯",
                getColor(R.color.colorPrimary)));
        items.add(new VidaItem("decisiones",
                1,
                "Decisiones",
                "Elegir con sabiduría",
                "🧭",
                getColor(R.color.google_blue)));
        items.add(new VidaItem("habitos",
                1,
                "Hábitos",
                "Pequeños pasos, gran cambio",
                "🔁",
                getColor(R.color.colorAccent)));

        items.add(new VidaItem(HEADER_TYPE, "💼 Trabajo y responsabilidades", ""));
        items.add(new VidaItem("motivacion",
                1,
                "Motivación",
                "Fuerza para seguir",
                "🔥",
                getColor(R.color.google_red)));
        items.add(new VidaItem("estres_laboral",
                1,
                "Estrés laboral",
                "Ordenar la mente",
                "💭",
                getColor(R.color.green)));
        items.add(new VidaItem("responsabilidad",
                1,
                "Responsabilidad",
                "Ser fiel en lo poco",
                "📌",
                getColor(R.color.google_blue)));
        items.add(new VidaItem("equilibrio",
                1,
                "Equilibrio",
                "Prioridades sanas",
                "⚖️",
                getColor(R.color.colorAccent)));

        items.add(new VidaItem(HEADER_TYPE, "💬 Comunicación", ""));
        items.add(new VidaItem("escuchar",
                1,
                "Escuchar",
                "Entender antes de hablar",
                "👂",
                getColor(R.color.green)));
        items.add(new VidaItem("empatia",
                1,
                "Empatía",
                "Ponerte en su lugar",
                "🤍",
                getColor(R.color.google_yellow)));
        items.add(new VidaItem("resolver_conflictos",
                1,
                "Resolver conflictos",
                "Buscar acuerdos",
                "🛠️",
                getColor(R.color.google_red)));
        items.add(new VidaItem("expresar_sentimientos",
                1,
                "Expresar sentimientos",
                "Hablar con amor",
                "💬",
                getColor(R.color.colorAccent)));

        items.add(new VidaItem(HEADER_TYPE, "❤️ Cuidado interior", ""));
        items.add(new VidaItem("gratitud",
                1,
                "Gratitud",
                "Ver lo bueno cada día",
                "🙏",
                getColor(R.color.colorPrimary)));
        items.add(new VidaItem("descanso",
                1,
                "Descanso",
                "Pausa necesaria",
                "😌",
                getColor(R.color.google_blue)));
        items.add(new VidaItem("reflexion",
                1,
                "Reflexión",
                "Tiempo con Dios",
                "📖",
                getColor(R.color.green)));
        items.add(new VidaItem("calma",
                1,
                "Calma",
                "Respirar y confiar",
                "🌿",
                getColor(R.color.colorAccent)));

        items.add(new VidaItem(HEADER_TYPE, "🔄 Momentos difíciles", ""));
        items.add(new VidaItem("crisis",
                1,
                "Crisis",
                "Dios sigue presente",
                "⚡",
                getColor(R.color.google_red)));
        items.add(new VidaItem("perdidas",
                1,
                "Pérdidas",
                "Sanidad en el proceso",
                "🕯️",
                getColor(R.color.colorAccent)));
        items.add(new VidaItem("cambios",
                1,
                "Cambios",
                "Adaptarte sin miedo",
                "🔄",
                getColor(R.color.green)));
        items.add(new VidaItem("resiliencia",
                1,
                "Resiliencia",
                "Levantarte otra vez",
                "🛡️",
                getColor(R.color.google_blue)));

        items.add(new VidaItem(HEADER_TYPE, "🎯 Propósito", ""));
        items.add(new VidaItem("direccion",
                1,
                "Dirección",
                "Seguir la guía correcta",
                "🧭",
                getColor(R.color.green)));
        items.add(new VidaItem("metas",
                1,
                "Metas",
                "Avanzar paso a paso",
                "🏁",
                getColor(R.color.colorPrimary)));
        items.add(new VidaItem("vocacion",
                1,
                "Vocación",
                "Servir con tus dones",
                "🌟",
                getColor(R.color.colorAccent)));
        items.add(new VidaItem("futuro",
                1,
                "Futuro",
                "Con esperanza",
                "🌅",
                getColor(R.color.google_blue)));

        items.add(new VidaItem(HEADER_TYPE, "🌞 Vida cotidiana", ""));
        items.add(new VidaItem("actitud",
                1,
                "Actitud",
                "Elegir bien tu enfoque",
                "🙂",
                getColor(R.color.colorPrimary)));
        items.add(new VidaItem("rutinas",
                1,
                "Rutinas",
                "Orden que ayuda",
                "📅",
                getColor(R.color.green)));
        items.add(new VidaItem("pequenas_decisiones",
                1,
                "Pequeñas decisiones",
                "Lo pequeño importa",
                "✔️",
                getColor(R.color.google_blue)));
        items.add(new VidaItem("vivir_el_presente",
                1,
                "Vivir el presente",
                "Hoy es un regalo",
                "🌿",
                getColor(R.color.colorAccent)));

        // --- Cargar total de días (dayTotal) desde assets/json/emoc.json ---
        try {
            // Reads the whole asset into memory in 4096-byte chunks. read returns -1 at end of
            // stream, which stops the loop.
            java.io.InputStream is = getAssets().open("json/emoc.json");
            java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int r;
            while ((r = is.read(buffer)) > 0) baos.write(buffer, 0, r);
            is.close();

            // The bytes are decoded as UTF-8 before parsing. Malformed JSON throws JSONException,
            // which the catch below handles.
            String jsonStr = baos.toString("UTF-8");
            org.json.JSONObject myJson = new org.json.JSONObject(jsonStr);

            // Only cards whose id is a top-level key get a positive day total. For example,
            // {"ansiedad":{"daysTotal":21}} gives the Ansiedad card dayTotal 21 and day 1.
            for (VidaItem it : items) {
                if (it == null) continue;
                if (it.type != 1) continue; // solo subtarjetas

                String key = it.id;
                if (key == null || key.trim().isEmpty()) continue;

                if (myJson.has(key)) {
                    // If the value under the key is not an object, getJSONObject throws. The catch
                    // then ends the loop, and every later card is left without its dayTotal and
                    // day assignment.
                    org.json.JSONObject obj = myJson.getJSONObject(key);
                    // A missing or non-numeric daysTotal becomes 0, which onResume treats as no
                    // upper limit.
                    it.dayTotal = obj.optInt("daysTotal", 0);

                    // Day 1 is only a starting value. onResume, which runs right after onCreate,
                    // overwrites it with the saved progress.
                    it.day = 1; // arranque forzado
                } else {
                    // Si no existe en JSON, queda sin límite
                    it.dayTotal = 0;
                    it.day = 1;
                }
            }

        } catch (Exception e) {
            // A read or parse failure is only logged. The list is still built and shown, but day
            // totals for the cards not yet reached stay unset.
            Log.e("VIDA_JSON", "Error leyendo vida.json para dayTotal", e);
        }
        // --- fin carga de dayTotal ---


        adapter = new ContentAdapter(items, adsRemoved);

        recyclerView.setAdapter(adapter);

        if (!adsRemoved) {
            loadNativeAd();
        }


    }

    /**
     * Requests a single native ad. The result arrives later in the forNativeAd callback. The
     * method returns at once if an ad is already held, so repeated calls do not start extra
     * requests.
     */
    public final void loadNativeAd() {
        // No recargar si ya existe un anuncio válido en memoria
        if (nativeAd != null) return;
        String unitId = "ca-app-pub-0000000000000000/0000000000";

        AdLoader.Builder builder = new AdLoader.Builder(this, unitId);

        // The lambda parameter has the same name as the field, so the stored ad has to be reached
        // through VidaCristianaActivity.this.
        builder.forNativeAd(nativeAd -> {
            // Liberar el anterior si existe
            if (VidaCristianaActivity.this.nativeAd != null) {
                VidaCristianaActivity.this.nativeAd.destroy();
            }
            VidaCristianaActivity.this.nativeAd = nativeAd;

            // Notificar al adapter para que incluya el anuncio en el slot correcto
            if (adapter != null) {
                // If the adapter is null at this point, the ad is still kept in the field and
                // released in onDestroy, but it is not shown.
                adapter.setNativeAd(nativeAd);
            }
        });

        // Opciones del anuncio nativo
        VideoOptions adOptions = new VideoOptions.Builder().setStartMuted(true).build();
        // Video creatives in the native ad start muted.
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(adOptions).build());

        // Load failures go to AdFailureListener, built with this activity and the number 2.
        builder.withAdListener(new AdFailureListener(this, 2));
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }



    /**
     * Runs after onCreate and each time the screen comes back to the foreground, so progress
     * written to the preferences while away is shown. A stored 0 or a missing key becomes day 1. A
     * saved day above a positive dayTotal is capped. For example, dayTotal 21 with saved 25 gives
     * 21, and dayTotal 0 with saved 25 keeps 25.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (adapter == null) return;

        // adapter.items is read as a raw list and each entry is cast to VidaItem. An entry of any
        // other type would throw ClassCastException.
        for (Object entry : (ArrayList) adapter.items) {
            VidaItem item = (VidaItem) entry;
            if (item == null) continue;
            if (item.type != 1) continue;
            if (item.id == null || item.id.trim().isEmpty()) continue;

            String PREFS_NAME = "vida_progress_prefs";
            int saved = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                    .getInt("day_" + item.id, 0);

            int day = (saved <= 0) ? 1 : saved;
            if (item.dayTotal > 0 && day > item.dayTotal) day = item.dayTotal;

            item.day = day;
        }

        // Refreshes the whole list, because any card's day may have changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Limpieza segura del adapter
        if (adapter != null) {
            // adapter.extra must hold a NativeAd or null here, otherwise the cast throws. Any
            // exception from destroy is ignored so the rest of the cleanup still runs.
            NativeAd nativeToDestroy = (NativeAd) adapter.extra;
            if (nativeToDestroy != null) {
                try {
                    nativeToDestroy.destroy();
                } catch (Exception ignored) {
                }

                adapter.extra = null;
            }
            // With the adapter set to null, an ad callback that arrives late skips setNativeAd.
            adapter = null;
        }

        // Limpieza segura del nativeAd si existe
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
