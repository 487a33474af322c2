/*
 * Shows a three-level help menu (topics, subtopics, items) in one ListView. For a chosen item it
 * opens a result screen with a Bible passage and its reference, after trying to show an
 * interstitial ad. onCreate finds the views, builds the topic tree and two parallel passage lists,
 * shows the four topics, then wires the list clicks. The field pagenumber holds the current depth:
 * row clicks move it down and the back button moves it up, and both rely on pos1, pos2 and
 * selquestion saved on the way down. A click at the deepest level turns the three positions into
 * one passage index and hands the passage to resultAction, which starts PharseFragment once the ad
 * is dismissed, fails to show or fails to load.
 */
package com.Evtelor.zulu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Evtelor.zulu.R;
import com.Evtelor.zulu.adapters.QuestionAdapter;
import com.Evtelor.zulu.models.Question;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

/**
 * The activity is its own click listener, so the back button is handled in onClick, while list
 * rows use the separate anonymous listener set in setlistener.
 */
public class QuestionActivity extends AppCompatActivity implements View.OnClickListener{
    ListView listView;
    /**
     * Current menu depth: 0 shows the topic titles, 1 the subtopics of selquestion, 2 the items of
     * subtopic pos2. It never stays at 3, because the deepest click resets it to 2.
     */
    int pagenumber;
    int cuentamenu=0;

    ImageView backbtn,Imagen;
    TextView menuView;

    /**
     * One Question per topic, added in display order by initData, so a row position at depth 0
     * indexes straight into this list.
     */
    ArrayList<Question>questions;
    /**
     * Strings currently bound to the ListView; reassigned whenever the shown level changes.
     */
    ArrayList<String>contenLists;

    SharedPreferences sharedPreferences;
    /**
     * Passage texts indexed by pos1*20+pos2*5+pos_3 from the deepest click; resultVerso holds the
     * matching reference at the same index, so both lists must grow together.
     */
    ArrayList<String>resultData;
    ArrayList<String>resultVerso;

    /**
     * Topic picked at depth 0. The depth 1 and 2 lists, the header text and the back button all
     * read it, so it must be set before pagenumber goes past 0.
     */
    Question selquestion;
    /**
     * Set when an ad loads and set back to null when it is dismissed, fails to show or fails to
     * load; showInterstitial checks it before showing.
     */
    private InterstitialAd interstitialAd;
    /**
     * Debounce window in milliseconds, compared against differences of SystemClock.elapsedRealtime
     * values.
     */
    protected int defaultInterval = 10;//默认防抖间隔
    /**
     * Time of the last accepted row click from SystemClock.elapsedRealtime; starting at 0 lets the
     * first click through.
     */
    private long lastTimeClicked = 0;

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";//pantalla final
    /**
     * Row positions chosen at depth 0, 1 and 2. Going back does not reset them, and each is
     * overwritten by the next click at its depth, so the depth 2 list and the passage index can
     * always be rebuilt from them.
     */
    int pos1,pos2,pos_3;

    QuestionAdapter questionAdapter;
    SharedPreferences.Editor editor;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        // The order matters: initShowData reads the views found by initui and the questions built
        // by initData.
        initui();

        initData();

        initShowData();

        setlistener();
    }


    /**
     * Finds the views and shows the back button even at depth 0, where onClick uses it to start
     * MainActivity.
     */
    private void initui() {
        listView=(ListView)findViewById(R.id.listView);
        backbtn=(ImageView)findViewById(R.id.backbtn);
        menuView=(TextView)findViewById(R.id.menuView);
        Imagen=(ImageView)findViewById(R.id.imagenlibrito);

        backbtn.setVisibility(View.VISIBLE);
        backbtn.setOnClickListener(this);
        pagenumber=0;
    }
    /**
     * Builds the topic tree and the passage table. For each topic i, submenu1_item lists its
     * subtopics and submenu2_item gets one item list per subtopic in the same order, so
     * getSubmenu2().get(j) belongs to getSubmenu1().get(j).
     */
    private void initData(){
        questions=new ArrayList<>();
        resultData=new ArrayList<>();
        resultVerso=new ArrayList<>();

        // i is the topic position, the same numbering the click handler stores in pos1.
        for(int i=0;i<4;i++){
            String q_title="";
            if(i==0)
                q_title="Problemas Mundiales";
            if(i==1)
                q_title="Conflicto Familiar";
            if(i==2)
                q_title="Conflictos Interpersonales";
            if(i==3)
                q_title="Dudas Existenciales";

            // Topics have 1, 4, 3 and 1 subtopics. None has more than 4, which keeps pos2*5 at
            // most 15 and so inside a topic's block of 20 passage slots.
            ArrayList<String> submenu1_item=new ArrayList<>();
            if(i==0)
                submenu1_item.add("Conflicto Social");
            if(i==1){
                submenu1_item.add("Parejas");
                submenu1_item.add("Padres e hijos");
                submenu1_item.add("Hermanos");
                submenu1_item.add("Tercera edad");
            }
            if(i==2){
                submenu1_item.add("Amigos");
                submenu1_item.add("Trabajo");
                submenu1_item.add("Iglesia");
            }
            if(i==3){
                submenu1_item.add("Interrogantes");
            }

            // No item list has more than 5 entries, so pos_3 stays below the stride of 5 used for
            // pos2. Each branch adds a list only for a j that exists for its topic, so
            // submenu2_item ends up the same size as submenu1_item.
            ArrayList<ArrayList<String>>submenu2_item=new ArrayList<>();
            for(int j=0;j<submenu1_item.size();j++){
                ArrayList<String> submenu2_list=new ArrayList<>();
                if(i==0 && j==0){
                    submenu2_list.add("Corrupción");
                    submenu2_list.add("Pobreza");
                    submenu2_list.add("Hambre");
                    submenu2_list.add("Guerras");
                    submenu2_list.add("Enfermedades");

                    submenu2_item.add(submenu2_list);
                }

                if(i==1){
                    if(j==0){
                        submenu2_list.add("Infidelidad");
                        submenu2_list.add("Celos");
                        submenu2_list.add("Comunicación");
                        submenu2_list.add("Perdón");
                        submenu2_list.add("Divorcio");
                        submenu2_item.add(submenu2_list);
                    }
                    if(j==1){
                        submenu2_list.add("Respeto");
                        submenu2_list.add("Ausentes");
                        submenu2_list.add("Comunicación");
                        submenu2_list.add("Vicio");
                        submenu2_list.add("Rebeldía");
                        submenu2_item.add(submenu2_list);
                    }
                    if(j==2){
                        submenu2_list.add("Celos");
                        submenu2_list.add("Rivalidad");
                        submenu2_list.add("Perdón");
                        submenu2_list.add("Engaño");
                        submenu2_item.add(submenu2_list);
                    }
                    if(j==3){
                        submenu2_list.add("Marginación");
                        submenu2_list.add("Misión");
                        submenu2_list.add("Enfermedades");
                        submenu2_list.add("Soledad");
                        submenu2_item.add(submenu2_list);
                    }
                }

                if(i==2){
                    if(j==0){
                        submenu2_list.add("Envidia");
                        submenu2_list.add("Enemistad");
                        submenu2_list.add("Perdónar");
                        submenu2_list.add("Rivalidad");
                        submenu2_item.add(submenu2_list);
                    }
                    if(j==1){
                        submenu2_list.add("Comunicación");
                        submenu2_list.add("Ego");
                        submenu2_list.add("Dinero");
                        submenu2_item.add(submenu2_list);
                    }
                    if(j==2){
                        submenu2_list.add("Diezmo");
                        submenu2_list.add("Ofrenda");
                        submenu2_list.add("Enemistad");
                        submenu2_item.add(submenu2_list);
                    }
                }

                if(i==3){
                    if(j==0){
                        submenu2_list.add("¿ Quién soy ?");
                        submenu2_list.add("¿ Por qué estoy aqui ?");
                        submenu2_list.add("¿ Por qué esta mal el mundo ?");
                        submenu2_list.add("¿ Creó Dios el mal ?");
                        submenu2_item.add(submenu2_list);
                    }
                }
            }

            Question question=new Question(q_title,submenu1_item,submenu2_item);
            questions.add(question);
        }

        // Fills 160 slots so each index from 0 to 159 exists. Topic i owns the block starting at
        // i*20 and subtopic j the block at i*20+j*5; for example Conflicto Familiar (1), Hermanos
        // (2), Engaño (3) gives 20+10+3=33. Indices that no menu path reaches still get an entry
        // built from the index, so each entry stays at its own position.
        for(int i=0;i<160;i++){
            if(i==0){
                resultData.add("Y miró Dios la tierra, y he aquí que estaba corrompida; porque toda carne había corrompido su camino sobre la tierra.");
                resultVerso.add("Génesis 6:12");
            }else if (i==1){
                resultData.add("Pobreza y vergüenza tendrá el que menosprecia el consejo: Mas el que guarda la corrección, será honrado.");
                resultVerso.add("Proverbios 13:18");
            }else if(i==2){
                resultData.add("No tendrán hambre ni sed, ni el calor ni el sol los afligirá; porque el que tiene de ellos misericordia los guiará, y los conducirá á manaderos de aguas.");
                resultVerso.add("Isaías 49:10");
            }else if(i==3){
                resultData.add("Mas cuando oyereis de guerras y de rumores de guerras no os turbéis, porque conviene hacerse así; mas aun no será el fin.");
                resultVerso.add("Marcos 13:7");
            }else if(i==4){
                resultData.add("Y en la misma hora sanó á muchos de enfermedades y plagas, y de espíritus malos; y á muchos ciegos dió la vista.");
                resultVerso.add("Lucas 7:21");
            }else if(i==20){
                resultData.add("Y si el justo con dificultad se salva; ¿á dónde aparecerá el infiel y el pecador?");
                resultVerso.add("1 Pedro 4:18");
            }else if(i==21){
                resultData.add("Porque los celos son el furor del hombre, Y no perdonará en el día de la venganza.");
                resultVerso.add("Proverbios 6:34");
            }else if(i==22){
                resultData.add("Y de hacer bien y de la comunicación no os olvidéis: porque de tales sacrificios se agrada Dios.");
                resultVerso.add("Hebreos 13:16");
            }else if(i==23){
                resultData.add(" Sufriéndoos los unos á los otros, y perdonándoos los unos á los otros si alguno tuviere queja del otro: de la manera que Cristo os perdonó, así también hacedlo vosotros.");
                resultVerso.add("Colosenses 3:13");
            }else if(i==24){
                resultData.add("Pues lo que Dios juntó, no lo aparte el hombre.");
                resultVerso.add("Marcos 10:9");
            }else if(i==25){
                resultData.add("El necio menosprecia el consejo de su padre: Mas el que guarda la corrección, vendrá á ser cuerdo.");
                resultVerso.add("Proverbios 15:5");
            }else if(i==26){
                resultData.add("Porque aunque mi padre y mi madre me hayan abandonado, el SEÑOR me recogerá.");
                resultVerso.add("Salmos 27:10");
            }else if(i==27){
                resultData.add(" Hijos, sed obedientes a vuestros padres en todo, porque esto es agradable al Señor.");
                resultVerso.add("Colosenses 3:20");
            }else if(i==28){
                resultData.add("Como ciudad derribada y sin muro, Es el hombre cuyo espíritu no tiene rienda.");
                resultVerso.add("Proverbios 25:28");
            }else if(i==29){
                resultData.add("Maldito el que deshonrare á su padre ó á su madre. Y dirá todo el pueblo: Amén.");
                resultVerso.add("Deuteronomio 27:16");
            }else if(i==30){
                resultData.add("Porque donde hay celos y ambición personal, allí hay confusión y toda cosa mala.");
                resultVerso.add("Santiago 3:16");
            }else if(i==31){
                resultData.add(" Y os ruego, hermanos, que vigiléis a los que causan disensiones y tropiezos contra las enseñanzas que vosotros aprendisteis, y que os apartéis de ellos.");
                resultVerso.add("Romanos 16:17");
            }else if(i==32){
                resultData.add(" Y al que vosotros perdonareis, yo también: porque también yo lo que he perdonado, si algo he perdonado, por vosotros lo he hecho en persona de Cristo;");
                resultVerso.add("2 Corintios 2:10 ");
            }else if(i==33){
                resultData.add(" así es el hombre que engaña a su prójimo, y dice: ¿Acaso no estaba yo bromeando?");
                resultVerso.add("Proverbios 26:19");
            }else if(i==35){
                resultData.add(" En los ancianos está la sabiduría, y en largura de días el entendimiento.");
                resultVerso.add("Job 12:12");
            }else if(i==36){
                resultData.add("Aun hasta vuestra vejez, yo seré el mismo, y hasta vuestros años avanzados, yo os sostendré. Yo lo he hecho, y yo os cargaré; yo os sostendré, y yo os libraré.");
                resultVerso.add("Isaías 46:4");
            }else if(i==37){
                resultData.add("Y si andas en mis caminos, guardando mis estatutos y mis mandamientos como tu padre David anduvo, entonces prolongaré tus días.");
                resultVerso.add("1 Reyes 3:14");
            }else if(i==38){
                resultData.add("No me rechaces en el tiempo de la vejez; no me desampares cuando me falten las fuerzas.");
                resultVerso.add("Salmos 71:9");
            }else if(i==40){
                resultData.add("Porque donde hay envidia y contención, allí hay perturbación, y toda obra perversa.");
                resultVerso.add("Santiago 3:16");
            }else if(i==41){
                resultData.add("y para reconciliar con Dios a los dos en un cuerpo por medio de la cruz, habiendo dado muerte en ella a la enemistad.");
                resultVerso.add("Efesios 2:16");
            }else if(i==42){
                resultData.add("Entonces Pedro, llegándose á él, dijo: Señor, ¿cuántas veces perdonaré á mi hermano que pecare contra mí? ¿hasta siete? , Jesús le dice: No te digo hasta siete, mas aun hasta setenta veces siete.");
                resultVerso.add("Mateo 18:21-22");
            }else if(i==43){
                resultData.add("Pero si no perdonáis a los hombres, tampoco vuestro Padre perdonará vuestras transgresiones.");
                resultVerso.add("Mateo 6:15");
            }else if(i==45){
                resultData.add("Un profeta como tú levantaré de entre sus hermanos, y pondré mis palabras en su boca, y él les hablará todo lo que yo le mande.");
                resultVerso.add("Deuteronomio 18:18");
            }else if(i==46){
                resultData.add("Porque los que viven conforme a la carne, ponen la mente en las cosas de la carne, pero los que viven conforme al Espíritu, en las cosas del Espíritu.");
                resultVerso.add("Romanos 8:5");
            }else if(i==47){
                resultData.add("Mejor es el pobre que anda en su integridad, que el que es torcido, aunque sea rico.");
                resultVerso.add("Proverbios 28:6");
            }else if(i==50){
                resultData.add("Y esta piedra que he puesto por señal será casa de Dios; y de todo lo que me des, te daré el diezmo.");
                resultVerso.add("Génesis 28:22");
            }else if(i==51){
                resultData.add("Si su ofrenda fuere holocausto vacuno, macho sin defecto lo ofrecerá; de su libre voluntad lo ofrecerá a la puerta del tabernáculo del testimonio delante del SEÑOR.");
                resultVerso.add("Levítico 1:3");
            }else if(i==52){
                resultData.add("por cuanto la prudencia de la carne es enemistad contra Dios; porque no se sujeta a la ley de Dios, ni tampoco puede.");
                resultVerso.add("Romanos 8:7");
            }else if(i==60){
                resultData.add("Él es la imagen del Dios invisible, el primogénito de toda creación. Porque en él fueron creadas todas las cosas, las que hay en los cielos y las que hay en la tierra, visibles e invisibles; sean tronos, sean dominios, sean principados, sean potestades; todo fue creado por medio de él y para él.");
                resultVerso.add("Colosenses 1:15\u201316");
            }else if(i==61){
                resultData.add(" Y él es antes de todas las cosas, y todas las cosas en él subsisten; y él es la cabeza del cuerpo que es la iglesia, el que es el principio, el primogénito de entre los muertos, para que en todo tenga la preeminencia; por cuanto agradó al Padre que en él habitase toda plenitud");
                resultVerso.add("Colosenses 1:17\u201319");
            }else if(i==62){
                resultData.add("por cuanto agradó al Padre que en él habitase toda plenitud, y por medio de él reconciliar consigo todas las cosas, así las que están en la tierra como las que están en los cielos, haciendo la paz mediante la sangre de su cruz\u201d. Y a vosotros también, que erais en otro tiempo extraños y enemigos en vuestra mente, haciendo malas obras.");
                resultVerso.add("Colosenses 1:19\u201321");
            }else if(i==63){
                resultData.add("Que formo la luz y crío las tinieblas, que hago la paz y crío el mal. Yo Jehová que hago todo esto. ");
                resultVerso.add("Isaías 45:7");
            }else {
                String new_str="dd "+String.valueOf(i);
                resultData.add(new_str);
                resultVerso.add("no funciono");
            }
        }
    }

    /**
     * Resets the header and binds the topic titles to the list. onClick also calls it when going
     * back to depth 0, so initData must have run first.
     */
    private void initShowData() {
        menuView.setText("Temas de ayuda");

        contenLists=new ArrayList<>();
        // Reads exactly 4 entries to match the four topics initData creates; with fewer topics
        // questions.get would throw IndexOutOfBoundsException.
        for(int i=0;i<4;i++){
            String qtitle=questions.get(i).getQ_title();
            contenLists.add(qtitle);
        }

        questionAdapter=new QuestionAdapter(getApplicationContext(),0,contenLists);
        listView.setAdapter(questionAdapter);
    }

    /**
     * Each row click first increments pagenumber and then acts on the new depth. Only one branch
     * runs per click, because each tests a different value and the depth 3 branch sets the depth
     * back to 2 only after the earlier checks.
     */
    private void setlistener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //防抖
                if((SystemClock.elapsedRealtime()- lastTimeClicked)< defaultInterval) {
                    // Clicks that arrive within defaultInterval milliseconds of the last accepted
                    // one are dropped. With 10 this filters only near-simultaneous taps.
                    return;
                }
                lastTimeClicked= SystemClock.elapsedRealtime();
                pagenumber++;

                // Coming from depth 0, position indexes questions directly.
                if(pagenumber==1){
                    backbtn.setVisibility(View.VISIBLE);

                    selquestion=questions.get(position);
                    menuView.setText(selquestion.getQ_title());
                    pos1=position;
                    answerList();
                }

                // Coming from depth 1, position picks the subtopic. answerList reads pos2, so pos2
                // is stored before the list is rebuilt.
                if(pagenumber==2){
                    backbtn.setVisibility(View.VISIBLE);
                    pos2=position;

                    answerList();
                    menuView.setText(selquestion.getSubmenu1().get(pos2));
                }

                // Coming from depth 2, the depth returns to 2 so the item list stays on screen,
                // and the next tap lands here again.
                if(pagenumber==3){
                    pagenumber=2;
                    pos_3=position;

                    // Example: Dudas Existenciales (pos1 3), Interrogantes (pos2 0) and item 3
                    // give 60+0+3=63, the highest index any menu path can produce.
                    int final_pos=pos1*20+pos2*5+pos_3;

                    String result_data=resultData.get(final_pos);
                    String result_verso=resultVerso.get(final_pos);

                    // The tapped item's own text is passed as menu, next to the passage and its
                    // reference.
                    resultAction(result_data,result_verso,selquestion.getSubmenu2().get(pos2).get(position));
                }
            }
        });
    }

    /**
     * Shows a progress dialog and blocks touches on the window while an interstitial loads, then
     * shows the ad one second after it loads. Each ending path (ad dismissed, ad failed to show,
     * ad failed to load) dismisses the dialog, clears the touch block and starts PharseFragment
     * with the passage under result, its reference under result2 and the item text under menu.
     */
    private void resultAction(final String result, final String result2, final String menu){
        final ProgressDialog progressDialog=new ProgressDialog(QuestionActivity.this);
        progressDialog.show();

        // FLAG_NOT_TOUCHABLE stops the list from taking more clicks while the ad is pending. The
        // ending paths below clear it again, otherwise the window would stay unresponsive.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The outcome arrives asynchronously in one of the two callback methods of the load
        // callback below.
        InterstitialAd.load(
                QuestionActivity.this,
                AD_UNIT_ID,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd=ad;
                        Log.i("ContentValues", "onAdLoaded");

                        // The show runs one second after this callback returns, so the content
                        // callback attached just below is already in place when the ad appears.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showInterstitial();
                            }
                        }, 1000);

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");

                                progressDialog.dismiss();
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                // The same three extra keys are used on all three paths that start
                                // the result screen.
                                Intent intent = new Intent(QuestionActivity.this, PharseFragment.class);
                                intent.putExtra("result", result);
                                intent.putExtra("result2", result2);
                                intent.putExtra("menu", menu);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // try to show it later.
                                interstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");

                                // Unblock the screen and continue to the result
                                progressDialog.dismiss();
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                Intent intent = new Intent(QuestionActivity.this, PharseFragment.class);
                                intent.putExtra("result", result);
                                intent.putExtra("result2", result2);
                                intent.putExtra("menu", menu);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        progressDialog.dismiss();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        // Without a loaded ad, the window is unblocked and the result screen opens
                        // at once.
                        Intent intent = new Intent(QuestionActivity.this, PharseFragment.class);
                        intent.putExtra("result", result);
                        intent.putExtra("result2", result2);
                        intent.putExtra("menu", menu);
                        startActivity(intent);

                        Log.i("ContentValues", "error no carga");

                        interstitialAd = null;
                    }
                });
    }

    /**
     * Called from the delayed Runnable in onAdLoaded; it shows the ad only while the reference is
     * still set.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (interstitialAd != null) {
            interstitialAd.show(QuestionActivity.this);
        }
    }



    /**
     * Binds the list for the current depth: at depth 1 it shows selquestion's subtopics, at any
     * other depth the items of subtopic pos2, and the book image changes to match. It reads
     * pagenumber, selquestion and pos2, so callers set these first.
     */
    private void answerList(){
        contenLists=new ArrayList<>();
        if(pagenumber==1){
            contenLists=selquestion.getSubmenu1();
        }else {
            contenLists=selquestion.getSubmenu2().get(pos2);
        }

        questionAdapter=new QuestionAdapter(getApplicationContext(),0,contenLists);
        listView.setAdapter(questionAdapter);

        if(pagenumber==1)
            Imagen.setImageResource(R.drawable.libritoa);

        if(pagenumber==2)
            Imagen.setImageResource(R.drawable.libritob);
    }

    /**
     * Moves up one level. At depth 0 it starts MainActivity and shows the topic list again. From
     * depth 1 it returns to the topic list and the default image. From depth 2 it rebuilds the
     * subtopics of selquestion and puts its title back in the header.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.backbtn){
            if(pagenumber==0){
                Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                startActivity(intent);
            }
            // The decrement runs only above 0, so pagenumber never goes negative.
            if(pagenumber>0)
                pagenumber--;
            // Here 1 means the user came back from the items, and 0 means they came back from the
            // subtopics or pressed back at the top.
            if(pagenumber>0){
                answerList();
                menuView.setText(selquestion.getQ_title());
            }else {
                initShowData();
                Imagen.setImageResource(R.drawable.librito);
            }
        }
    }


}
