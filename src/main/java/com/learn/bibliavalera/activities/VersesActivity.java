/*
 * Shows up to five randomly chosen Spanish Bible verses for a topic named in the launching Intent,
 * under a title, over a sun or moon background, with a banner area for users who are not premium.
 * versesForTopic maps an exact topic string to a hard-coded set of Verse2 reference/text entries,
 * shuffles them and returns a view of at most five. onCreate runs these steps in order: apply the
 * theme, inflate the layout, size or hide the ad container, pick the wallpaper, wire the toolbar,
 * then read the "TAG_KEY" extra to set the title and fetch the verses. The verses go to a
 * VersesAdapter on a vertical RecyclerView, and the verses field points at the same list object as
 * the adapter's items.
 */
package com.learn.bibliavalera.activities;

import app.ui.handlers.ClickDispatcher;

import theme.AppThemeHelper;

import N1.VersesAdapter;

import premium.PremiumManager;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.fragments.BackgroundTaskRunnable;
import com.learn.bibliavalera.models.Verse2;

import util.HttpMetricUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.ads.BannerManager;

import com.google.android.gms.ads.AdSize;

/**
 * onCreate is the only lifecycle method here, so all setup happens there; each time the activity
 * is recreated the steps run again, which reshuffles the verses and checks premium status and the
 * hour again.
 */
public class VersesActivity extends AppCompatActivity {

    /**
     * Created in the non-premium branch of onCreate only if it is still null; for premium users it
     * is never assigned here and stays null.
     */
    public BannerManager adHelper;
    public RecyclerView recyclerView;
    public TextView titleText;
    /**
     * Points at the same subList view that the adapter gets as items, so a change made through
     * either reference is seen through both.
     */
    public List<Verse2> verses;

    /**
     * Returns at most five Verse2 entries for the topic, picked at random: the matching branch
     * fills a new list, Collections.shuffle puts it in random order, and the first min(5, size)
     * entries come back as a view. It is static and builds a new list on every call, so it keeps
     * no state between calls, and two calls with the same topic usually return different
     * selections. Because the return type is the raw List, onCreate can store the result in a
     * List<Verse2> only through an unchecked conversion.
     */
    public static List versesForTopic(String topic) {
        // Local to this call; once the method returns it is reachable only through the subList
        // view it hands back.
        ArrayList list = new ArrayList();
        // A missing topic falls back to the default verses.
        if (topic == null) {
            // Needed because a switch on a null String throws NullPointerException; the empty
            // string matches no case label, so it reaches default.
            topic = "";
        }
        // Labels are compared with String.equals, so matching is exact: letter case, spaces and
        // accents all count. For example "fe" or "Perdon" without the accent lands in default, and
        // an accented label such as "Oración" matches only if the caller sends the same
        // precomposed characters.
        switch (topic) {
            // Adds 28 entries directly before the pair call. Gálatas 3:11 and Romanos 1:17 carry
            // the same text under different references, and Lucas 17:6 and Mateo 17:20 share their
            // opening, so the five shown can look repetitive. The order of these adds makes no
            // difference to what is shown, because the list is shuffled before it is cut.
            case "Fe":
                list.add(new Verse2("Hebreos 11:1", "Es, pues, la fe la certeza de lo que se espera, la convicción de lo que no se ve."));
                list.add(new Verse2("2 Corintios 5:7", "Porque por fe andamos, no por vista."));
                list.add(new Verse2("Mateo 21:22", "Y todo lo que pidiereis en oración, creyendo, lo recibiréis."));
                list.add(new Verse2("Romanos 10:17", "Así que la fe es por el oír, y el oír, por la palabra de Dios."));
                list.add(new Verse2("Gálatas 2:20", "Ya no vivo yo, mas vive Cristo en mí..."));
                list.add(new Verse2("Marcos 11:24", "Todo lo que pidiereis orando, creed que lo recibiréis, y os vendrá."));
                list.add(new Verse2("Hebreos 11:6", "Pero sin fe es imposible agradar a Dios..."));
                list.add(new Verse2("Efesios 2:8", "Porque por gracia sois salvos por medio de la fe..."));
                list.add(new Verse2("Santiago 1:6", "Pero pida con fe, no dudando nada..."));
                list.add(new Verse2("Lucas 17:6", "Si tuvierais fe como un grano de mostaza..."));
                list.add(new Verse2("Mateo 17:20", "Si tuvierais fe como un grano de mostaza... nada os será imposible."));
                list.add(new Verse2("Romanos 5:1", "Justificados, pues, por la fe, tenemos paz para con Dios..."));
                list.add(new Verse2("1 Pedro 1:8-9", "A quien amáis sin haberle visto... alcanzando el fin de vuestra fe, que es la salvación."));
                list.add(new Verse2("1 Timoteo 6:12", "Pelea la buena batalla de la fe..."));
                list.add(new Verse2("Hebreos 12:2", "Puestos los ojos en Jesús, el autor y consumador de la fe..."));
                list.add(new Verse2("1 Juan 5:4", "Todo lo que es nacido de Dios vence al mundo; y esta es la victoria..."));
                list.add(new Verse2("Hechos 16:31", "Cree en el Señor Jesucristo, y serás salvo..."));
                list.add(new Verse2("Juan 11:40", "¿No te he dicho que si crees, verás la gloria de Dios?"));
                list.add(new Verse2("Gálatas 3:11", "El justo por la fe vivirá."));
                list.add(new Verse2("Romanos 1:17", "El justo por la fe vivirá."));
                list.add(new Verse2("2 Tesalonicenses 3:2", "Porque no es de todos la fe."));
                list.add(new Verse2("Colosenses 2:6-7", "Andad en él, arraigados y sobreedificados en él, y confirmados en la fe..."));
                list.add(new Verse2("1 Corintios 2:5", "Para que vuestra fe no esté fundada en la sabiduría de los hombres, sino en el poder de Dios."));
                list.add(new Verse2("Efesios 6:16", "Sobre todo, tomad el escudo de la fe..."));
                list.add(new Verse2("Hechos 3:16", "Y por la fe en su nombre..."));
                list.add(new Verse2("Santiago 2:17", "Así también la fe, si no tiene obras, es muerta en sí misma."));
                list.add(new Verse2("Santiago 2:26", "La fe sin obras está muerta."));
                list.add(new Verse2("1 Corintios 16:13", "Velad, estad firmes en la fe..."));
                // Arguments run reference, text, list, reference, text. All four strings have the
                // same type, so swapping their positions would still compile but would turn a
                // reference into a text. 1 Timoteo 1:5 is also added directly under Amor, with a
                // shorter text.
                HttpMetricUtils.addVersePair("Hebreos 10:38", "Mas el justo vivirá por fe...", list, "1 Timoteo 1:5", "El propósito de este mandamiento es el amor nacido de corazón limpio, y de buena conciencia y de fe no fingida.");
                break;
            // Adds 28 entries directly. Several references repeat from other topics with different
            // wording: Hebreos 11:1 here is a shorter cut of the Fe text, and Isaías 26:3 appears
            // word for word under Paz. Each branch builds its own strings, so editing the text in
            // one topic leaves the copies in other topics unchanged.
            case "Esperanza":
                list.add(new Verse2("Romanos 15:13", "Y el Dios de esperanza os llene de todo gozo y paz en el creer..."));
                list.add(new Verse2("Jeremías 29:11", "Porque yo sé los pensamientos que tengo acerca de vosotros..."));
                list.add(new Verse2("Salmos 39:7", "Y ahora, Señor, ¿qué esperaré? Mi esperanza está en ti."));
                list.add(new Verse2("Hebreos 11:1", "Es, pues, la fe la certeza de lo que se espera..."));
                list.add(new Verse2("Romanos 5:5", "Y la esperanza no avergüenza; porque el amor de Dios ha sido derramado..."));
                list.add(new Verse2("Lamentaciones 3:24", "Mi porción es Jehová, dijo mi alma; por tanto, en él esperaré."));
                list.add(new Verse2("1 Pedro 1:3", "Nos hizo renacer para una esperanza viva por la resurrección de Jesucristo."));
                list.add(new Verse2("Salmos 42:11", "Espera en Dios; porque aún he de alabarle..."));
                list.add(new Verse2("Isaías 40:31", "Pero los que esperan a Jehová tendrán nuevas fuerzas..."));
                list.add(new Verse2("Proverbios 23:18", "Porque ciertamente hay fin, y tu esperanza no será cortada."));
                list.add(new Verse2("Romanos 12:12", "Gozosos en la esperanza, sufridos en la tribulación..."));
                list.add(new Verse2("Tito 2:13", "Esperando aquella esperanza bienaventurada..."));
                list.add(new Verse2("Salmos 130:5", "Esperé yo a Jehová, esperó mi alma; en su palabra he esperado."));
                list.add(new Verse2("Job 11:18", "Y tendrás confianza, porque hay esperanza..."));
                list.add(new Verse2("1 Tesalonicenses 5:8", "Vestidos con la coraza de fe y de amor, y con la esperanza de salvación como yelmo."));
                list.add(new Verse2("Colosenses 1:5", "A causa de la esperanza que os está guardada en los cielos..."));
                list.add(new Verse2("Hebreos 6:19", "La cual tenemos como segura y firme ancla del alma..."));
                list.add(new Verse2("Salmos 71:5", "Porque tú, oh Señor Jehová, eres mi esperanza..."));
                list.add(new Verse2("Romanos 8:24", "Porque en esperanza fuimos salvos..."));
                list.add(new Verse2("Salmos 31:24", "Esforzaos todos vosotros los que esperáis en Jehová..."));
                list.add(new Verse2("Isaías 26:3", "Tú guardarás en completa paz a aquel cuyo pensamiento en ti persevera..."));
                list.add(new Verse2("Salmos 33:18", "He aquí el ojo de Jehová sobre los que le temen, sobre los que esperan en su misericordia."));
                list.add(new Verse2("1 Pedro 1:13", "Esperad por completo en la gracia que se os traerá..."));
                list.add(new Verse2("Hechos 24:15", "Teniendo esperanza en Dios... que ha de haber resurrección de los muertos."));
                list.add(new Verse2("Efesios 1:18", "Y alumbrando los ojos de vuestro entendimiento, para que sepáis cuál es la esperanza de su llamamiento..."));
                list.add(new Verse2("Romanos 15:4", "Por la paciencia y la consolación de las Escrituras tengamos esperanza."));
                list.add(new Verse2("Job 14:7", "Porque si el árbol fuere cortado, aún queda de él esperanza..."));
                list.add(new Verse2("Salmos 119:114", "Mi escondedero y mi escudo eres tú; en tu palabra he esperado."));
                // Hebreos 3:6 passed here is also added directly under Fidelidad with a different
                // text; the two strings are kept apart.
                HttpMetricUtils.addVersePair("Miqueas 7:7", "Mas yo a Jehová miraré, esperaré al Dios de mi salvación...", list, "Hebreos 3:6", "Si retenemos firme hasta el fin la confianza y la esperanza en que nos gloriamos.");
                break;
            // Adds 28 entries directly. Romanos 12:12 appears here in full, and Esperanza, Gozo
            // and Oración each carry their own version of it; Isaías 40:31 also appears under
            // Esperanza and Fortaleza. With at least 28 entries in the list, any one entry has at
            // most a 5 in 28 chance (about 18%) of being among the five shown.
            case "Paciencia":
                list.add(new Verse2("Romanos 12:12", "Gozosos en la esperanza; sufridos en la tribulación; constantes en la oración."));
                list.add(new Verse2("Santiago 1:3", "La prueba de vuestra fe produce paciencia."));
                list.add(new Verse2("Santiago 5:8", "Tened también vosotros paciencia, y afirmad vuestros corazones..."));
                list.add(new Verse2("Gálatas 6:9", "No nos cansemos, pues, de hacer bien..."));
                list.add(new Verse2("Salmos 37:7", "Guarda silencio ante Jehová, y espera en él..."));
                list.add(new Verse2("Hebreos 10:36", "Porque os es necesaria la paciencia, para que habiendo hecho la voluntad de Dios..."));
                list.add(new Verse2("Eclesiastés 7:8", "Mejor es el fin del negocio que su principio; mejor es el sufrido de espíritu..."));
                list.add(new Verse2("Santiago 5:11", "He aquí, tenemos por bienaventurados a los que sufren..."));
                list.add(new Verse2("Colosenses 3:12", "Vestíos... de entrañable misericordia, de benignidad, de humildad, de mansedumbre, de paciencia."));
                list.add(new Verse2("Romanos 5:3-4", "La tribulación produce paciencia; y la paciencia, prueba..."));
                list.add(new Verse2("1 Tesalonicenses 5:14", "Tened paciencia para con todos."));
                list.add(new Verse2("2 Pedro 3:9", "El Señor no retarda su promesa... sino que es paciente para con nosotros..."));
                list.add(new Verse2("Hebreos 6:12", "No os hagáis perezosos, sino imitadores de aquellos que por la fe y la paciencia heredan las promesas."));
                list.add(new Verse2("2 Timoteo 2:24", "El siervo del Señor no debe ser contencioso, sino amable para con todos... paciente."));
                list.add(new Verse2("Proverbios 14:29", "El que tarda en airarse es grande de entendimiento..."));
                list.add(new Verse2("Isaías 40:31", "Los que esperan a Jehová tendrán nuevas fuerzas..."));
                list.add(new Verse2("Salmos 40:1", "Pacientemente esperé a Jehová, y se inclinó a mí..."));
                list.add(new Verse2("Romanos 8:25", "Pero si esperamos lo que no vemos, con paciencia lo aguardamos."));
                list.add(new Verse2("Lamentaciones 3:25-26", "Bueno es Jehová a los que en él esperan..."));
                list.add(new Verse2("1 Pedro 2:20", "Si haciendo lo bueno sufrís, y lo soportáis, esto ciertamente es aprobado delante de Dios."));
                list.add(new Verse2("Lucas 8:15", "Los que con corazón bueno y recto retienen la palabra oída, y dan fruto con perseverancia."));
                list.add(new Verse2("Hebreos 12:1", "Corramos con paciencia la carrera que tenemos por delante."));
                list.add(new Verse2("Santiago 1:4", "Mas tenga la paciencia su obra completa..."));
                list.add(new Verse2("Romanos 15:5", "El Dios de la paciencia y de la consolación..."));
                list.add(new Verse2("Proverbios 15:18", "El hombre iracundo promueve contiendas; mas el que tarda en airarse apacigua la rencilla."));
                list.add(new Verse2("2 Corintios 6:4", "Nos recomendamos en todo como ministros de Dios, en mucha paciencia..."));
                list.add(new Verse2("Apocalipsis 3:10", "Por cuanto has guardado la palabra de mi paciencia, yo también te guardaré..."));
                list.add(new Verse2("Isaías 30:18", "Bienaventurados todos los que esperan en él."));
                // Neither Romanos 2:7 nor 1 Timoteo 6:11 appears in any other branch of this
                // method, so removing this call would take them out of this method's results
                // entirely.
                HttpMetricUtils.addVersePair("Romanos 2:7", "Vida eterna a los que... buscan gloria y honra e inmortalidad.", list, "1 Timoteo 6:11", "Sigue la justicia, la piedad, la fe, el amor, la paciencia, la mansedumbre.");
                break;
            // Adds 28 entries directly, three of them from Salmos 136 (verses 1, 3 and 26) that
            // end in the same refrain, so a draw of five can show two nearly identical lines.
            // Miqueas 7:18, Salmos 86:5 and Isaías 55:7 also appear under Perdón.
            case "Misericordia":
                list.add(new Verse2("Lamentaciones 3:22", "Por la misericordia de Jehová no hemos sido consumidos..."));
                list.add(new Verse2("Salmos 103:8", "Misericordioso y clemente es Jehová..."));
                list.add(new Verse2("Efesios 2:4", "Dios, que es rico en misericordia..."));
                list.add(new Verse2("Salmos 136:1", "Alabad a Jehová, porque él es bueno, porque para siempre es su misericordia."));
                list.add(new Verse2("Mateo 5:7", "Bienaventurados los misericordiosos, porque ellos alcanzarán misericordia."));
                list.add(new Verse2("Salmos 145:9", "Bueno es Jehová para con todos, y sus misericordias sobre todas sus obras."));
                list.add(new Verse2("Isaías 55:7", "Jehová tendrá de él misericordia, y al Dios nuestro, el cual será amplio en perdonar."));
                list.add(new Verse2("Lucas 6:36", "Sed, pues, misericordiosos, como también vuestro Padre es misericordioso."));
                list.add(new Verse2("Tito 3:5", "Nos salvó... por su misericordia."));
                list.add(new Verse2("Salmos 25:6", "Acuérdate, oh Jehová, de tus piedades y de tus misericordias..."));
                list.add(new Verse2("Hebreos 4:16", "Acerquémonos confiadamente al trono de la gracia, para alcanzar misericordia..."));
                list.add(new Verse2("Salmos 86:5", "Tú, Señor, eres bueno y perdonador, y grande en misericordia..."));
                list.add(new Verse2("Miqueas 7:18", "¿Qué Dios como tú, que perdona la maldad... se deleita en misericordia?"));
                list.add(new Verse2("Salmos 40:11", "No retengas de mí tus misericordias, oh Jehová..."));
                list.add(new Verse2("Romanos 9:15", "Tendré misericordia del que yo tenga misericordia..."));
                list.add(new Verse2("Salmos 89:1", "Cantaré eternamente las misericordias de Jehová..."));
                list.add(new Verse2("Deuteronomio 4:31", "Jehová tu Dios es Dios misericordioso..."));
                list.add(new Verse2("Salmos 136:26", "Alabad al Dios de los cielos, porque para siempre es su misericordia."));
                list.add(new Verse2("Salmos 6:4", "Vuélvete, oh Jehová, libra mi alma; sálvame por tu misericordia."));
                list.add(new Verse2("Salmos 103:17", "La misericordia de Jehová es desde la eternidad hasta la eternidad..."));
                list.add(new Verse2("Proverbios 3:3", "Nunca se aparten de ti la misericordia y la verdad..."));
                list.add(new Verse2("Isaías 54:10", "No se apartará de ti mi misericordia, ni el pacto de mi paz..."));
                list.add(new Verse2("Salmos 136:3", "Alabad al Señor de los señores, porque para siempre es su misericordia."));
                list.add(new Verse2("Oseas 6:6", "Misericordia quiero, y no sacrificio..."));
                list.add(new Verse2("Mateo 9:13", "Id, pues, y aprended lo que significa: Misericordia quiero, y no sacrificio."));
                list.add(new Verse2("Salmos 69:16", "Respóndeme, Jehová, porque buena es tu misericordia..."));
                list.add(new Verse2("Nehemías 9:31", "Con todo, por tus muchas misericordias no los consumiste..."));
                list.add(new Verse2("Lucas 1:50", "Y su misericordia es de generación en generación..."));
                // Passes Salmos 51:1 and Jonás 4:2. In every named branch this call follows the
                // direct adds, but because the list is shuffled next, its position has no effect
                // on which verses are shown.
                HttpMetricUtils.addVersePair("Salmos 51:1", "Ten piedad de mí, oh Dios, conforme a tu misericordia...", list, "Jonás 4:2", "Tú eres Dios clemente y piadoso, tardo en enojarte, y de grande misericordia...");
                break;
            // Adds 28 entries directly. Jeremías 29:11 also appears under Esperanza, Romanos 8:28
            // and Filipenses 4:19 under Bendición, 2 Corintios 9:8 under Gracia and Bendición, and
            // Mateo 6:33 under Justicia. A verse that shows up under two topics is two separate
            // entries, built again on each call.
            case "Providencia":
                list.add(new Verse2("Romanos 8:28", "A los que aman a Dios, todas las cosas les ayudan a bien..."));
                list.add(new Verse2("Mateo 6:26", "Mirad las aves del cielo, que no siembran... y vuestro Padre celestial las alimenta."));
                list.add(new Verse2("Filipenses 4:19", "Mi Dios suplirá todo lo que os falta conforme a sus riquezas..."));
                list.add(new Verse2("Salmos 37:25", "No he visto justo desamparado, ni su descendencia que mendigue pan."));
                list.add(new Verse2("Proverbios 16:9", "El corazón del hombre piensa su camino; mas Jehová endereza sus pasos."));
                list.add(new Verse2("Mateo 10:30", "Aun vuestros cabellos están todos contados."));
                list.add(new Verse2("Génesis 22:14", "Jehová proveerá."));
                list.add(new Verse2("Salmos 23:1", "Jehová es mi pastor; nada me faltará."));
                list.add(new Verse2("Isaías 58:11", "Jehová te pastoreará siempre, y en las sequías saciará tu alma."));
                list.add(new Verse2("Salmos 104:27", "Todos ellos esperan en ti, para que les des su comida a su tiempo."));
                list.add(new Verse2("Hechos 17:28", "En él vivimos, y nos movemos, y somos..."));
                list.add(new Verse2("Éxodo 16:4", "He aquí, yo haré llover pan del cielo..."));
                list.add(new Verse2("Lucas 12:24", "Considerad los cuervos... Dios los alimenta."));
                list.add(new Verse2("Salmos 34:10", "Los leoncillos necesitan, y tienen hambre; pero los que buscan a Jehová no tendrán falta..."));
                list.add(new Verse2("Jeremías 29:11", "Yo sé los pensamientos que tengo acerca de vosotros..."));
                list.add(new Verse2("Mateo 6:33", "Buscad primeramente el reino de Dios y su justicia..."));
                list.add(new Verse2("Job 38:41", "¿Quién prepara al cuervo su alimento..."));
                list.add(new Verse2("1 Reyes 17:6", "Los cuervos le traían pan y carne por la mañana..."));
                list.add(new Verse2("Isaías 65:24", "Antes que clamen, responderé yo..."));
                list.add(new Verse2("Proverbios 3:5-6", "Reconócelo en todos tus caminos, y él enderezará tus veredas."));
                list.add(new Verse2("Nehemías 9:21", "Cuarenta años los sustentaste en el desierto..."));
                list.add(new Verse2("Salmos 121:3-4", "No se adormecerá el que te guarda."));
                list.add(new Verse2("Daniel 6:22", "Mi Dios envió su ángel, el cual cerró la boca de los leones..."));
                list.add(new Verse2("Salmos 37:3", "Confía en Jehová, y haz el bien; y habitarás en la tierra, y te apacentarás de la verdad."));
                list.add(new Verse2("Éxodo 13:21", "Jehová iba delante de ellos de día en una columna de nube..."));
                list.add(new Verse2("1 Samuel 2:8", "Él levanta del polvo al pobre..."));
                list.add(new Verse2("2 Corintios 9:8", "Dios puede hacer que abunde en vosotros toda gracia..."));
                list.add(new Verse2("Salmos 145:15", "Los ojos de todos esperan en ti, y tú les das su comida a su tiempo."));
                // Passes 1 Pedro 5:7 with the full sentence; Consuelo adds the same reference
                // directly with a shorter text.
                HttpMetricUtils.addVersePair("1 Pedro 5:7", "Echando toda vuestra ansiedad sobre él, porque él tiene cuidado de vosotros.", list, "Deuteronomio 2:7", "Jehová tu Dios te ha bendecido en toda obra de tus manos...");
                break;
            // Adds 28 entries directly. Efesios 2:8 carries its full text here, while Fe and
            // Salvación hold shorter cuts; Hebreos 4:16 also appears under Misericordia and
            // Oración. 1 Pedro 5:10 appears again under Fortaleza, and 2 Timoteo 1:9 under
            // Salvación and Santidad.
            case "Gracia":
                list.add(new Verse2("Efesios 2:8", "Porque por gracia sois salvos por medio de la fe; y esto no de vosotros, pues es don de Dios."));
                list.add(new Verse2("2 Corintios 12:9", "Bástate mi gracia; porque mi poder se perfecciona en la debilidad..."));
                list.add(new Verse2("Romanos 6:14", "El pecado no se enseñoreará de vosotros; pues no estáis bajo la ley, sino bajo la gracia."));
                list.add(new Verse2("Juan 1:16", "Porque de su plenitud tomamos todos, y gracia sobre gracia."));
                list.add(new Verse2("Juan 1:17", "La ley por medio de Moisés fue dada, pero la gracia y la verdad vinieron por medio de Jesucristo."));
                list.add(new Verse2("Hechos 15:11", "Creemos que por la gracia del Señor Jesús seremos salvos..."));
                list.add(new Verse2("Romanos 3:24", "Siendo justificados gratuitamente por su gracia..."));
                list.add(new Verse2("Tito 2:11", "La gracia de Dios se ha manifestado para salvación a todos los hombres."));
                list.add(new Verse2("2 Timoteo 1:9", "Que nos salvó... según el propósito suyo y la gracia que nos fue dada en Cristo Jesús..."));
                list.add(new Verse2("Hebreos 4:16", "Acerquémonos, pues, confiadamente al trono de la gracia..."));
                list.add(new Verse2("Romanos 5:15", "Mucho más abundó la gracia para con los muchos."));
                list.add(new Verse2("Romanos 11:6", "Y si por gracia, ya no es por obras..."));
                list.add(new Verse2("Efesios 1:7", "Tenemos redención por su sangre, el perdón de pecados según las riquezas de su gracia."));
                list.add(new Verse2("Hebreos 12:15", "Mirad bien, no sea que alguno deje de alcanzar la gracia de Dios..."));
                list.add(new Verse2("1 Pedro 5:10", "El Dios de toda gracia, que nos llamó a su gloria eterna... os perfeccione."));
                list.add(new Verse2("2 Pedro 3:18", "Creced en la gracia y el conocimiento de nuestro Señor..."));
                list.add(new Verse2("Tito 3:7", "Justificados por su gracia, seamos hechos herederos..."));
                list.add(new Verse2("Hechos 20:24", "El ministerio que recibí del Señor Jesús, para dar testimonio del evangelio de la gracia de Dios."));
                list.add(new Verse2("Romanos 5:2", "Por quien también tenemos entrada por la fe a esta gracia..."));
                list.add(new Verse2("1 Corintios 15:10", "Por la gracia de Dios soy lo que soy..."));
                list.add(new Verse2("2 Corintios 9:8", "Y poderoso es Dios para hacer que abunde en vosotros toda gracia..."));
                list.add(new Verse2("Hechos 4:33", "Y gran gracia era sobre todos ellos."));
                list.add(new Verse2("Gálatas 2:21", "No desecho la gracia de Dios; pues si por la ley fuese la justicia..."));
                list.add(new Verse2("Colosenses 1:6", "La gracia de Dios en verdad."));
                list.add(new Verse2("1 Pedro 4:10", "Ministrad a los otros, como buenos administradores de la multiforme gracia de Dios."));
                list.add(new Verse2("2 Tesalonicenses 2:16", "El mismo Jesucristo... nos dio consolación eterna y buena esperanza por gracia."));
                list.add(new Verse2("Efesios 3:7", "Fui hecho ministro por el don de la gracia de Dios..."));
                list.add(new Verse2("Hebreos 10:29", "¿Cuánto mayor castigo... si pisoteareis al Hijo de Dios y tuviereis por inmunda la sangre del pacto en que fue santificado, e hiciere agravio al Espíritu de gracia?"));
                // Passes Romanos 5:20 and Efesios 4:7. Because the label must equal "Gracia"
                // exactly, a topic such as "gracia" never reaches this call and ends up in default
                // instead.
                HttpMetricUtils.addVersePair("Romanos 5:20", "Donde el pecado abundó, sobreabundó la gracia.", list, "Efesios 4:7", "A cada uno de nosotros fue dada la gracia conforme a la medida del don de Cristo.");
                break;
            // Adds 28 entries directly. Juan 14:27 also sits under Consuelo and Reconciliación,
            // Gálatas 5:22 under Gozo and Amor, Isaías 54:10 under Misericordia and Amor, and
            // Hebreos 12:14 under Santidad and Reconciliación. Salmos 119:50 appears under
            // Consuelo with identical wording.
            case "Paz":
                list.add(new Verse2("Juan 14:27", "La paz os dejo, mi paz os doy..."));
                list.add(new Verse2("Filipenses 4:7", "Y la paz de Dios, que sobrepasa todo entendimiento..."));
                list.add(new Verse2("Isaías 26:3", "Tú guardarás en completa paz a aquel cuyo pensamiento en ti persevera..."));
                list.add(new Verse2("Romanos 5:1", "Justificados, pues, por la fe, tenemos paz para con Dios..."));
                list.add(new Verse2("Colosenses 3:15", "Y la paz de Dios gobierne en vuestros corazones..."));
                list.add(new Verse2("2 Tesalonicenses 3:16", "Y el mismo Señor de paz os dé siempre paz en toda manera..."));
                list.add(new Verse2("Salmos 29:11", "Jehová bendecirá a su pueblo con paz."));
                list.add(new Verse2("Salmos 119:165", "Mucha paz tienen los que aman tu ley..."));
                list.add(new Verse2("Isaías 32:17", "El efecto de la justicia será paz..."));
                list.add(new Verse2("Mateo 5:9", "Bienaventurados los pacificadores..."));
                list.add(new Verse2("Proverbios 16:7", "Cuando los caminos del hombre son agradables a Jehová..."));
                list.add(new Verse2("Gálatas 5:22", "El fruto del Espíritu es amor, gozo, paz..."));
                list.add(new Verse2("Isaías 54:10", "No se apartará de ti mi misericordia, ni el pacto de mi paz..."));
                list.add(new Verse2("Romanos 14:19", "Sigamos lo que contribuye a la paz..."));
                list.add(new Verse2("Hebreos 12:14", "Seguid la paz con todos..."));
                list.add(new Verse2("Salmos 4:8", "En paz me acostaré, y asimismo dormiré..."));
                list.add(new Verse2("Isaías 9:6", "Príncipe de paz."));
                list.add(new Verse2("1 Corintios 14:33", "Porque Dios no es Dios de confusión, sino de paz."));
                list.add(new Verse2("Romanos 8:6", "El ocuparse del Espíritu es vida y paz."));
                list.add(new Verse2("Salmos 85:8", "Hablará paz a su pueblo..."));
                list.add(new Verse2("Zacarías 8:19", "Amad, pues, la verdad y la paz."));
                list.add(new Verse2("Job 22:21", "Vuelve ahora en amistad con él, y tendrás paz."));
                list.add(new Verse2("Isaías 48:18", "¡Oh, si hubieras atendido a mis mandamientos! Fuera entonces tu paz como un río..."));
                list.add(new Verse2("Efesios 2:14", "Porque él es nuestra paz..."));
                list.add(new Verse2("Salmos 119:50", "Ella es mi consuelo en mi aflicción..."));
                list.add(new Verse2("Romanos 15:33", "Y el Dios de paz sea con todos vosotros. Amén."));
                list.add(new Verse2("Colosenses 1:20", "Haciendo la paz mediante la sangre de su cruz."));
                list.add(new Verse2("Números 6:26", "Jehová alce sobre ti su rostro, y ponga en ti paz."));
                // 1 Pedro 3:11 passed here has the same wording as the direct entry under
                // Reconciliación.
                HttpMetricUtils.addVersePair("Juan 16:33", "En el mundo tendréis aflicción; pero confiad, yo he vencido al mundo.", list, "1 Pedro 3:11", "Apártese del mal, y haga el bien; busque la paz, y sígala.");
                break;
            // Adds 28 entries directly, two of them from Salmos 126 (verses 2 and 5); Consuelo's
            // pair call passes the same Salmos 126:5 text again. Nehemías 8:10 is repeated word
            // for word under Fortaleza, and Romanos 15:13 appears under Esperanza in a longer
            // form.
            case "Gozo":
                list.add(new Verse2("Filipenses 4:4", "Regocijaos en el Señor siempre. Otra vez digo: ¡Regocijaos!"));
                list.add(new Verse2("Salmos 16:11", "En tu presencia hay plenitud de gozo..."));
                list.add(new Verse2("Gálatas 5:22", "El fruto del Espíritu es amor, gozo, paz..."));
                list.add(new Verse2("Salmos 30:5", "Por la noche durará el lloro, y a la mañana vendrá la alegría."));
                list.add(new Verse2("Romanos 15:13", "El Dios de esperanza os llene de todo gozo..."));
                list.add(new Verse2("Salmos 126:5", "Los que sembraron con lágrimas, con regocijo segarán."));
                list.add(new Verse2("Juan 15:11", "Estas cosas os he hablado, para que mi gozo esté en vosotros..."));
                list.add(new Verse2("Nehemías 8:10", "El gozo de Jehová es vuestra fuerza."));
                list.add(new Verse2("Isaías 61:10", "En gran manera me gozaré en Jehová..."));
                list.add(new Verse2("Romanos 12:12", "Gozosos en la esperanza..."));
                list.add(new Verse2("1 Pedro 1:8", "Os alegráis con gozo inefable y glorioso."));
                list.add(new Verse2("Salmos 118:24", "Este es el día que hizo Jehová; nos gozaremos y alegraremos en él."));
                list.add(new Verse2("Isaías 55:12", "Con alegría saldréis, y con paz seréis vueltos."));
                list.add(new Verse2("Sofonías 3:17", "Jehová se gozará sobre ti con alegría..."));
                list.add(new Verse2("Juan 16:22", "Nadie os quitará vuestro gozo."));
                list.add(new Verse2("Lucas 10:20", "Gozaos de que vuestros nombres están escritos en los cielos."));
                list.add(new Verse2("Isaías 35:10", "Vendrán con alegría... y el gozo eterno será sobre sus cabezas."));
                list.add(new Verse2("Salmos 5:11", "Alégrense todos los que en ti confían..."));
                list.add(new Verse2("2 Corintios 6:10", "Como entristecidos, mas siempre gozosos..."));
                list.add(new Verse2("Proverbios 17:22", "El corazón alegre constituye buen remedio..."));
                list.add(new Verse2("Lucas 1:47", "Y mi espíritu se regocija en Dios mi Salvador."));
                list.add(new Verse2("Habacuc 3:18", "Con todo, yo me alegraré en Jehová..."));
                list.add(new Verse2("Salmos 100:2", "Servid a Jehová con alegría..."));
                list.add(new Verse2("Isaías 12:3", "Sacaréis con gozo aguas de las fuentes de la salvación."));
                list.add(new Verse2("2 Corintios 13:11", "Alegraos, perfeccionaos, consolaos..."));
                list.add(new Verse2("Hechos 13:52", "Los discípulos estaban llenos de gozo y del Espíritu Santo."));
                list.add(new Verse2("1 Tesalonicenses 5:16", "Estad siempre gozosos."));
                list.add(new Verse2("Salmos 126:2", "Entonces nuestra boca se llenará de risa, y nuestra lengua de alabanza..."));
                // Romanos 14:17 and Salmos 33:21 appear only in this call within the method;
                // Salmos 33:1 and 33:18 in other branches are different verses.
                HttpMetricUtils.addVersePair("Romanos 14:17", "El reino de Dios no es comida ni bebida, sino justicia, paz y gozo en el Espíritu Santo.", list, "Salmos 33:21", "Por tanto, en él se alegrará nuestro corazón...");
                break;
            // Adds 28 entries directly, several of them shared with Protección: Proverbios 18:10,
            // Salmos 28:7, Salmos 46:1, Deuteronomio 31:6 and 2 Tesalonicenses 3:3. Each call
            // shuffles on its own, so the same verse can appear on the screens of both topics.
            case "Fortaleza":
                list.add(new Verse2("Filipenses 4:13", "Todo lo puedo en Cristo que me fortalece."));
                list.add(new Verse2("Isaías 40:31", "Los que esperan a Jehová tendrán nuevas fuerzas..."));
                list.add(new Verse2("Salmos 18:2", "Jehová es mi roca y mi fortaleza..."));
                list.add(new Verse2("2 Corintios 12:9", "Mi poder se perfecciona en la debilidad..."));
                list.add(new Verse2("Salmos 28:7", "Jehová es mi fortaleza y mi escudo..."));
                list.add(new Verse2("Isaías 41:10", "No temas, porque yo estoy contigo..."));
                list.add(new Verse2("Efesios 6:10", "Fortaleceos en el Señor, y en el poder de su fuerza."));
                list.add(new Verse2("Salmos 27:1", "Jehová es la fortaleza de mi vida..."));
                list.add(new Verse2("Habacuc 3:19", "Jehová el Señor es mi fortaleza..."));
                list.add(new Verse2("2 Samuel 22:33", "Dios es el que me ciñe de fuerza..."));
                list.add(new Verse2("Proverbios 18:10", "Torre fuerte es el nombre de Jehová..."));
                list.add(new Verse2("Nehemías 8:10", "El gozo de Jehová es vuestra fuerza."));
                list.add(new Verse2("Isaías 12:2", "Jehová es mi fortaleza y mi cántico..."));
                list.add(new Verse2("Salmos 31:24", "Esforzaos todos vosotros los que esperáis en Jehová..."));
                list.add(new Verse2("1 Corintios 16:13", "Velad, estad firmes en la fe, portaos varonilmente, y esforzaos."));
                list.add(new Verse2("Josué 1:9", "Esfuérzate y sé valiente..."));
                list.add(new Verse2("Deuteronomio 31:6", "Esforzaos y cobrad ánimo..."));
                list.add(new Verse2("Salmos 46:1", "Dios es nuestro amparo y fortaleza..."));
                list.add(new Verse2("Isaías 33:2", "Oh Jehová... sé tú el brazo de ellos cada mañana."));
                list.add(new Verse2("Zacarías 4:6", "No con ejército, ni con fuerza, sino con mi Espíritu..."));
                list.add(new Verse2("Salmos 73:26", "Mi carne y mi corazón desfallecen; Mas la roca de mi corazón y mi porción es Dios."));
                list.add(new Verse2("1 Pedro 5:10", "Él mismo os perfeccione, afirme, fortalezca y establezca."));
                list.add(new Verse2("Éxodo 15:2", "Jehová es mi fortaleza y mi cántico..."));
                list.add(new Verse2("Isaías 40:29", "Él da esfuerzo al cansado..."));
                list.add(new Verse2("2 Tesalonicenses 3:3", "El Señor es fiel, y él os afirmará y guardará del mal."));
                list.add(new Verse2("Salmos 138:3", "En el día que clamé, me respondiste; Me fortaleciste con vigor en mi alma."));
                list.add(new Verse2("Salmos 59:16", "Cantaré de tu poder, y alabaré de mañana tu misericordia..."));
                list.add(new Verse2("Salmos 144:1", "Bendito sea Jehová, mi roca, quien adiestra mis manos para la batalla..."));
                // Passes 1 Crónicas 16:11 and Isaías 49:5. Isaías 49:6 under Salvación is a
                // different verse, so telling entries apart by reference needs the full
                // chapter:verse string.
                HttpMetricUtils.addVersePair("1 Crónicas 16:11", "Buscad a Jehová y su poder...", list, "Isaías 49:5", "Mi Dios fue mi fortaleza.");
                break;
            // Adds 28 entries directly. Juan 3:16 here is one of several copies: Salvación, Jesús
            // and Eternidad add it directly and default passes it in its pair, and the wording
            // differs between some of them. 1 Corintios 13:4-7 and Mateo 22:37-39 show that a
            // reference can be a verse range written with a hyphen; here it is plain text and
            // nothing parses it.
            case "Amor":
                list.add(new Verse2("1 Corintios 13:4-7", "El amor es paciente, es bondadoso..."));
                list.add(new Verse2("Juan 15:13", "Nadie tiene mayor amor que este, que uno ponga su vida por sus amigos."));
                list.add(new Verse2("1 Juan 4:8", "El que no ama, no ha conocido a Dios; porque Dios es amor."));
                list.add(new Verse2("Romanos 5:8", "Mas Dios muestra su amor para con nosotros, en que siendo aún pecadores, Cristo murió por nosotros."));
                list.add(new Verse2("1 Juan 4:19", "Nosotros le amamos a él, porque él nos amó primero."));
                list.add(new Verse2("Mateo 22:37-39", "Amarás al Señor tu Dios con todo tu corazón... Amarás a tu prójimo como a ti mismo."));
                list.add(new Verse2("Juan 13:34", "Un mandamiento nuevo os doy: Que os améis unos a otros..."));
                list.add(new Verse2("Colosenses 3:14", "Y sobre todas estas cosas vestíos de amor, que es el vínculo perfecto."));
                list.add(new Verse2("Efesios 5:2", "Y andad en amor, como también Cristo nos amó..."));
                list.add(new Verse2("1 Pedro 4:8", "Y ante todo, tened entre vosotros ferviente amor; porque el amor cubrirá multitud de pecados."));
                list.add(new Verse2("Proverbios 10:12", "El odio despierta rencillas; pero el amor cubrirá todas las faltas."));
                list.add(new Verse2("Gálatas 5:22", "Mas el fruto del Espíritu es amor, gozo, paz..."));
                list.add(new Verse2("Romanos 12:9", "El amor sea sin fingimiento. Aborreced lo malo, seguid lo bueno."));
                list.add(new Verse2("1 Juan 3:18", "Hijitos míos, no amemos de palabra ni de lengua, sino de hecho y en verdad."));
                list.add(new Verse2("1 Corintios 16:14", "Todas vuestras cosas sean hechas con amor."));
                list.add(new Verse2("Lucas 6:35", "Amad, pues, a vuestros enemigos, y haced bien..."));
                list.add(new Verse2("1 Tesalonicenses 3:12", "Y el Señor os haga crecer y abundar en amor unos para con otros..."));
                list.add(new Verse2("2 Juan 1:6", "Y este es el amor, que andemos según sus mandamientos..."));
                list.add(new Verse2("Efesios 4:2", "Con toda humildad y mansedumbre, soportándoos con paciencia los unos a los otros en amor."));
                list.add(new Verse2("1 Timoteo 1:5", "Pues el propósito de este mandamiento es el amor nacido de corazón limpio..."));
                list.add(new Verse2("Sofonías 3:17", "Jehová está en medio de ti... se regocijará sobre ti con alegría, callará de amor."));
                list.add(new Verse2("Cantares 8:7", "Las muchas aguas no podrán apagar el amor, ni lo ahogarán los ríos."));
                list.add(new Verse2("Salmos 36:7", "¡Cuán preciosa, oh Dios, es tu misericordia! Por eso los hijos de los hombres se amparan bajo la sombra de tus alas."));
                list.add(new Verse2("Romanos 13:10", "El amor no hace mal al prójimo; así que el cumplimiento de la ley es el amor."));
                list.add(new Verse2("2 Corintios 5:14", "Porque el amor de Cristo nos constriñe..."));
                list.add(new Verse2("Hebreos 10:24", "Y considerémonos unos a otros para estimularnos al amor y a las buenas obras."));
                list.add(new Verse2("Juan 3:16", "Porque de tal manera amó Dios al mundo, que ha dado a su Hijo unigénito..."));
                list.add(new Verse2("Isaías 54:10", "Porque los montes se moverán... pero no se apartará de ti mi misericordia..."));
                // Passes Oseas 11:4 and 2 Tesalonicenses 3:5; Compasión adds the nearby verse
                // Oseas 11:8 directly.
                HttpMetricUtils.addVersePair("Oseas 11:4", "Con cuerdas humanas los atraje, con cuerdas de amor...", list, "2 Tesalonicenses 3:5", "Y el Señor encamine vuestros corazones al amor de Dios...");
                break;
            // Adds 28 entries directly. Mateo 5:3-10 spans eight verses and Números 6:24-26 three,
            // yet each one is a single Verse2 and counts as one of the five. Isaías 41:10 also
            // appears under Fortaleza, Consuelo and Protección, and Isaías 30:18 is shared with
            // Paciencia and Compasión.
            case "Bendición":
                list.add(new Verse2("Números 6:24-26", "Jehová te bendiga, y te guarde..."));
                list.add(new Verse2("Proverbios 10:22", "La bendición de Jehová es la que enriquece..."));
                list.add(new Verse2("Salmos 67:7", "Nos bendecirá Dios, y le temerán todos los confines de la tierra."));
                list.add(new Verse2("Efesios 1:3", "Bendito sea... que nos bendijo con toda bendición espiritual..."));
                list.add(new Verse2("Jeremías 17:7", "Bendito el varón que confía en Jehová..."));
                list.add(new Verse2("Salmos 1:1-3", "Bienaventurado el varón que no anduvo en consejo de malos..."));
                list.add(new Verse2("Deuteronomio 28:2", "Y vendrán sobre ti todas estas bendiciones, y te alcanzarán..."));
                list.add(new Verse2("Salmos 115:13", "Bendecirá a los que temen a Jehová..."));
                list.add(new Verse2("Proverbios 3:9-10", "Honra a Jehová con tus bienes... y serán llenos tus graneros..."));
                list.add(new Verse2("Mateo 5:3-10", "Bienaventurados los pobres en espíritu..."));
                list.add(new Verse2("Malaquías 3:10", "Probadme ahora en esto... si no os abriré las ventanas de los cielos..."));
                list.add(new Verse2("Lucas 6:38", "Dad, y se os dará..."));
                list.add(new Verse2("Salmos 34:8", "Gustad, y ved que es bueno Jehová..."));
                list.add(new Verse2("Génesis 12:2", "Te bendeciré... y serás bendición."));
                list.add(new Verse2("Filipenses 4:19", "Mi Dios suplirá todo lo que os falta..."));
                list.add(new Verse2("Salmos 23:6", "Ciertamente el bien y la misericordia me seguirán..."));
                list.add(new Verse2("Isaías 30:18", "Bienaventurados todos los que esperan en él."));
                list.add(new Verse2("Deuteronomio 30:16", "Si guardares sus mandamientos... vivirás y serás multiplicado..."));
                list.add(new Verse2("Salmos 128:1", "Bienaventurado todo aquel que teme a Jehová..."));
                list.add(new Verse2("Romanos 8:28", "A los que aman a Dios, todas las cosas les ayudan a bien..."));
                list.add(new Verse2("Gálatas 3:14", "Para que en Cristo Jesús la bendición de Abraham alcanzase..."));
                list.add(new Verse2("Isaías 44:3", "Derramaré mi espíritu... y mi bendición sobre tus renuevos."));
                list.add(new Verse2("Salmos 112:1-2", "Bienaventurado el hombre que teme a Jehová... Su descendencia será poderosa..."));
                list.add(new Verse2("Lucas 11:28", "Antes bienaventurados los que oyen la palabra de Dios, y la guardan."));
                list.add(new Verse2("2 Corintios 9:8", "Dios puede hacer que abunde en vosotros toda gracia..."));
                list.add(new Verse2("Salmos 29:11", "Jehová bendecirá a su pueblo con paz."));
                list.add(new Verse2("Génesis 22:17", "De cierto te bendeciré..."));
                list.add(new Verse2("Isaías 41:10", "No temas, porque yo estoy contigo..."));
                // Apocalipsis 1:3 passed here has the same text as the direct entry under Biblia.
                HttpMetricUtils.addVersePair("Hebreos 6:14", "De cierto te bendeciré con abundancia...", list, "Apocalipsis 1:3", "Bienaventurado el que lee, y los que oyen las palabras...");
                break;
            // Adds 28 entries directly. Mateo 6:14 and Colosenses 3:13 also appear under
            // Reconciliación, 1 Juan 1:9 under Fidelidad and Justicia, and 1 Pedro 4:8 under Amor;
            // Salmos 86:5 matches Misericordia word for word. The label needs the accented ó, so
            // "Perdon" falls to default.
            case "Perdón":
                list.add(new Verse2("1 Juan 1:9", "Si confesamos nuestros pecados, él es fiel y justo para perdonar..."));
                list.add(new Verse2("Efesios 4:32", "Antes sed benignos unos con otros... perdonándoos unos a otros..."));
                list.add(new Verse2("Colosenses 3:13", "Soportándoos unos a otros... como Cristo os perdonó, así también hacedlo vosotros."));
                list.add(new Verse2("Salmos 103:12", "Cuanto está lejos el oriente del occidente, hizo alejar de nosotros nuestras rebeliones."));
                list.add(new Verse2("Isaías 1:18", "Venid luego, dice Jehová... si vuestros pecados fueren como la grana, como la nieve serán emblanquecidos."));
                list.add(new Verse2("Mateo 6:14", "Si perdonáis a los hombres sus ofensas, os perdonará también a vosotros vuestro Padre celestial."));
                list.add(new Verse2("Lucas 6:37", "Perdonad, y seréis perdonados."));
                list.add(new Verse2("Mateo 18:21-22", "¿Cuántas veces perdonaré? Hasta setenta veces siete."));
                list.add(new Verse2("Hechos 3:19", "Arrepentíos y convertíos, para que sean borrados vuestros pecados..."));
                list.add(new Verse2("Isaías 43:25", "Yo, yo soy el que borro tus rebeliones por amor de mí mismo..."));
                list.add(new Verse2("Salmos 130:4", "Pero en ti hay perdón, para que seas reverenciado."));
                list.add(new Verse2("Proverbios 28:13", "El que encubre sus pecados no prosperará; mas el que los confiesa y se aparta alcanzará misericordia."));
                list.add(new Verse2("Hechos 10:43", "Todo aquel que en él creyere, recibirá perdón de pecados por su nombre."));
                list.add(new Verse2("Miqueas 7:18", "¿Qué Dios como tú, que perdona la maldad... que se deleita en misericordia?"));
                list.add(new Verse2("Daniel 9:9", "De Jehová nuestro Dios es el tener misericordia y el perdonar..."));
                list.add(new Verse2("Marcos 11:25", "Cuando estéis orando, perdonad, si tenéis algo contra alguno..."));
                list.add(new Verse2("1 Pedro 4:8", "El amor cubrirá multitud de pecados."));
                list.add(new Verse2("Salmos 86:5", "Tú, Señor, eres bueno y perdonador, y grande en misericordia..."));
                list.add(new Verse2("Lucas 23:34", "Padre, perdónalos, porque no saben lo que hacen."));
                list.add(new Verse2("Nehemías 9:17", "Eres Dios que perdona, clemente y piadoso..."));
                list.add(new Verse2("Isaías 55:7", "Vuélvase el impío a Jehová... el cual será amplio en perdonar."));
                list.add(new Verse2("Jeremías 31:34", "Perdonaré la maldad de ellos, y no me acordaré más de su pecado."));
                list.add(new Verse2("Hebreos 8:12", "Seré propicio a sus injusticias, y nunca más me acordaré de sus pecados."));
                list.add(new Verse2("Romanos 4:7", "Bienaventurados aquellos cuyas iniquidades son perdonadas..."));
                list.add(new Verse2("Lucas 7:47", "Le son perdonados sus muchos pecados, porque amó mucho..."));
                list.add(new Verse2("Salmos 32:1", "Bienaventurado aquel cuya transgresión ha sido perdonada..."));
                list.add(new Verse2("Hechos 2:38", "Arrepentíos, y bautícese cada uno de vosotros... para perdón de los pecados."));
                list.add(new Verse2("2 Crónicas 7:14", "Y oraren, y buscaren mi rostro... entonces yo oiré... y perdonaré sus pecados."));
                // Passes Mateo 9:6 and Isaías 38:17; Mateo 9:13 under Misericordia is a different
                // verse.
                HttpMetricUtils.addVersePair("Mateo 9:6", "El Hijo del Hombre tiene potestad en la tierra para perdonar pecados.", list, "Isaías 38:17", "Echaste tras tus espaldas todos mis pecados.");
                break;
            // Adds 28 entries directly. Hechos 4:12 and Lucas 19:10 are shared with Jesús, Hechos
            // 16:31 with Fe, Isaías 12:2 with Fortaleza, and Tito 3:5 with Misericordia and
            // Transformación. However many entries a branch holds, no more than five reach the
            // screen, so the size of a branch changes only the odds of each verse, not how many
            // are shown.
            case "Salvación":
                list.add(new Verse2("Hechos 4:12", "Y en ningún otro hay salvación; porque no hay otro nombre bajo el cielo..."));
                list.add(new Verse2("Efesios 2:8", "Porque por gracia sois salvos por medio de la fe..."));
                list.add(new Verse2("Tito 3:5", "Nos salvó, no por obras de justicia... sino por su misericordia."));
                list.add(new Verse2("Romanos 10:9", "Si confesares con tu boca que Jesús es el Señor... serás salvo."));
                list.add(new Verse2("Isaías 12:2", "He aquí Dios es salvación mía; me aseguraré y no temeré..."));
                list.add(new Verse2("Juan 3:16", "Porque de tal manera amó Dios al mundo..."));
                list.add(new Verse2("Lucas 19:10", "Porque el Hijo del Hombre vino a buscar y a salvar lo que se había perdido."));
                list.add(new Verse2("Hechos 16:31", "Cree en el Señor Jesucristo, y serás salvo..."));
                list.add(new Verse2("2 Timoteo 1:9", "Nos salvó y llamó con llamamiento santo... según el propósito suyo."));
                list.add(new Verse2("Salmos 62:1", "En Dios solamente está acallada mi alma; de él viene mi salvación."));
                list.add(new Verse2("Romanos 1:16", "No me avergüenzo del evangelio... es poder de Dios para salvación."));
                list.add(new Verse2("Isaías 45:22", "Mirad a mí, y sed salvos... porque yo soy Dios, y no hay más."));
                list.add(new Verse2("1 Tesalonicenses 5:9", "Dios no nos ha puesto para ira, sino para alcanzar salvación..."));
                list.add(new Verse2("Salmos 27:1", "Jehová es mi luz y mi salvación... ¿de quién temeré?"));
                list.add(new Verse2("Hebreos 7:25", "Puede también salvar perpetuamente a los que por él se acercan a Dios."));
                list.add(new Verse2("1 Pedro 1:9", "Obteniendo el fin de vuestra fe, que es la salvación de vuestras almas."));
                list.add(new Verse2("Isaías 61:10", "En gran manera me gozaré en Jehová... me vistió con ropas de salvación."));
                list.add(new Verse2("Salmos 3:8", "La salvación es de Jehová; Sobre tu pueblo sea tu bendición."));
                list.add(new Verse2("Romanos 13:11", "Nuestra salvación está ahora más cerca que cuando creímos."));
                list.add(new Verse2("Hebreos 2:3", "¿Cómo escaparemos nosotros, si descuidamos una salvación tan grande...?"));
                list.add(new Verse2("2 Corintios 6:2", "He aquí ahora el tiempo aceptable; he aquí ahora el día de salvación."));
                list.add(new Verse2("Isaías 49:6", "Te puse para luz de los gentiles, para que seas mi salvación hasta lo postrero de la tierra."));
                list.add(new Verse2("Sofonías 3:17", "Jehová está en medio de ti, poderoso, él salvará..."));
                list.add(new Verse2("Isaías 33:2", "Oh Jehová, ten misericordia de nosotros; en ti hemos esperado..."));
                list.add(new Verse2("Lucas 1:77", "Para dar conocimiento de salvación a su pueblo, para perdón de sus pecados."));
                list.add(new Verse2("Isaías 26:1", "Tenemos ciudad fuerte; salvación puso Dios por muros y ante muro."));
                list.add(new Verse2("Salmos 119:155", "Lejos está de los impíos la salvación, porque no buscan tus estatutos."));
                list.add(new Verse2("2 Samuel 22:3", "Mi escudo, y el fuerte de mi salvación..."));
                // Éxodo 14:13 passed here is also added directly under Libertad with nearly the
                // same text.
                HttpMetricUtils.addVersePair("Isaías 52:7", "¡Cuán hermosos son sobre los montes los pies del que trae alegres nuevas, del que anuncia la paz... que publica salvación!", list, "Éxodo 14:13", "Estad firmes, y ved la salvación que Jehová hará hoy con vosotros...");
                break;
            // Adds 28 entries directly. Juan 17:17 is shared with Santidad, Romanos 10:17 with Fe,
            // Juan 1:1 with Jesús, Lucas 11:28 with Bendición, Proverbios 30:5 with Protección and
            // Romanos 15:4 with Esperanza. The topic "Biblia" is separate from the default branch,
            // which a null or empty tag reaches.
            case "Biblia":
                list.add(new Verse2("2 Timoteo 3:16", "Toda la Escritura es inspirada por Dios..."));
                list.add(new Verse2("Josué 1:8", "Nunca se apartará de tu boca este libro de la ley..."));
                list.add(new Verse2("Salmos 119:105", "Lámpara es a mis pies tu palabra, y lumbrera a mi camino."));
                list.add(new Verse2("Hebreos 4:12", "La palabra de Dios es viva y eficaz..."));
                list.add(new Verse2("Mateo 4:4", "No sólo de pan vivirá el hombre..."));
                list.add(new Verse2("Isaías 40:8", "La palabra del Dios nuestro permanece para siempre."));
                list.add(new Verse2("Salmos 1:2", "En la ley de Jehová está su delicia..."));
                list.add(new Verse2("Romanos 15:4", "Las cosas que se escribieron... para nuestra enseñanza se escribieron."));
                list.add(new Verse2("Santiago 1:22", "Sed hacedores de la palabra, y no tan solamente oidores..."));
                list.add(new Verse2("Colosenses 3:16", "La palabra de Cristo more en abundancia en vosotros..."));
                list.add(new Verse2("Juan 17:17", "Santifícalos en tu verdad; tu palabra es verdad."));
                list.add(new Verse2("Salmos 119:11", "En mi corazón he guardado tus dichos..."));
                list.add(new Verse2("Proverbios 30:5", "Toda palabra de Dios es limpia..."));
                list.add(new Verse2("Deuteronomio 6:6", "Estas palabras... estarán sobre tu corazón."));
                list.add(new Verse2("Apocalipsis 1:3", "Bienaventurado el que lee, y los que oyen las palabras..."));
                list.add(new Verse2("1 Pedro 1:25", "La palabra del Señor permanece para siempre."));
                list.add(new Verse2("Jeremías 15:16", "Fueron halladas tus palabras, y yo las comí..."));
                list.add(new Verse2("Mateo 24:35", "El cielo y la tierra pasarán, pero mis palabras no pasarán."));
                list.add(new Verse2("Isaías 55:11", "Así será mi palabra... no volverá a mí vacía."));
                list.add(new Verse2("Hechos 17:11", "Escudriñaban cada día las Escrituras..."));
                list.add(new Verse2("2 Pedro 1:21", "Los santos hombres de Dios hablaron siendo inspirados por el Espíritu Santo."));
                list.add(new Verse2("Juan 1:1", "En el principio era el Verbo..."));
                list.add(new Verse2("Romanos 10:17", "La fe es por el oír, y el oír, por la palabra de Dios."));
                list.add(new Verse2("Salmos 119:160", "La suma de tu palabra es verdad..."));
                list.add(new Verse2("Deuteronomio 11:18", "Poned estas mis palabras en vuestro corazón y en vuestra alma."));
                list.add(new Verse2("Lucas 11:28", "Bienaventurados los que oyen la palabra de Dios, y la guardan."));
                list.add(new Verse2("Salmos 19:7", "La ley de Jehová es perfecta, que convierte el alma..."));
                list.add(new Verse2("Nehemías 8:8", "Leían en el libro... y daban el sentido..."));
                // Passes 2 Timoteo 2:15 and Efesios 6:17; Efesios 6:16 under Fe is the verse
                // before it and a separate entry.
                HttpMetricUtils.addVersePair("2 Timoteo 2:15", "Procura con diligencia presentarte a Dios aprobado...", list, "Efesios 6:17", "La espada del Espíritu, que es la palabra de Dios.");
                break;
            // Adds 28 entries directly, including three from Levítico (20:7, 11:45 and 19:2) that
            // give almost the same command, so a five-verse draw can repeat an idea. Isaías 6:3
            // and Apocalipsis 4:8 share the triple refrain, and Hebreos 12:14 also appears under
            // Paz and Reconciliación.
            case "Santidad":
                list.add(new Verse2("1 Pedro 1:16", "Sed santos, porque yo soy santo."));
                list.add(new Verse2("Hebreos 12:14", "Seguid la paz con todos, y la santidad, sin la cual nadie verá al Señor."));
                list.add(new Verse2("Levítico 20:7", "Santificaos, pues, y sed santos, porque yo soy Jehová vuestro Dios."));
                list.add(new Verse2("1 Tesalonicenses 4:3", "La voluntad de Dios es vuestra santificación."));
                list.add(new Verse2("2 Corintios 7:1", "Perfeccionando la santidad en el temor de Dios."));
                list.add(new Verse2("Efesios 1:4", "Nos escogió... para que fuésemos santos y sin mancha."));
                list.add(new Verse2("Romanos 12:1", "Presentéis vuestros cuerpos en sacrificio vivo, santo..."));
                list.add(new Verse2("1 Corintios 3:17", "El templo de Dios, el cual sois vosotros, santo es."));
                list.add(new Verse2("Levítico 11:45", "Seréis, pues, santos, porque yo soy santo."));
                list.add(new Verse2("1 Tesalonicenses 3:13", "Afirme vuestros corazones... en santidad."));
                list.add(new Verse2("Colosenses 1:22", "Presentaros santos y sin mancha..."));
                list.add(new Verse2("Hebreos 10:10", "Somos santificados mediante la ofrenda del cuerpo de Jesucristo."));
                list.add(new Verse2("Efesios 5:27", "Una iglesia gloriosa, que no tuviese mancha..."));
                list.add(new Verse2("2 Timoteo 1:9", "Nos llamó con llamamiento santo..."));
                list.add(new Verse2("Salmos 96:9", "Adorad a Jehová en la hermosura de la santidad."));
                list.add(new Verse2("Isaías 6:3", "¡Santo, santo, santo, Jehová de los ejércitos!"));
                list.add(new Verse2("Apocalipsis 4:8", "Santo, santo, santo es el Señor Dios Todopoderoso."));
                list.add(new Verse2("Juan 17:17", "Santifícalos en tu verdad; tu palabra es verdad."));
                list.add(new Verse2("Levítico 19:2", "Santos seréis, porque santo soy yo, Jehová vuestro Dios."));
                list.add(new Verse2("1 Corintios 1:2", "A los santificados en Cristo Jesús, llamados a ser santos..."));
                list.add(new Verse2("Romanos 6:22", "Ahora que habéis sido libertados... tenéis por vuestro fruto la santificación."));
                list.add(new Verse2("Efesios 4:24", "Vestíos del nuevo hombre... en santidad de la verdad."));
                list.add(new Verse2("1 Pedro 2:9", "Real sacerdocio, nación santa..."));
                list.add(new Verse2("Hebreos 13:12", "Jesús para santificar al pueblo... padeció fuera de la puerta."));
                list.add(new Verse2("Isaías 35:8", "Camino de santidad se llamará."));
                list.add(new Verse2("Romanos 1:7", "Amados de Dios, llamados a ser santos."));
                list.add(new Verse2("1 Tesalonicenses 5:23", "Todo vuestro ser... sea guardado irreprensible."));
                list.add(new Verse2("Levítico 10:3", "En los que a mí se acercan me santificaré."));
                // Passes Salmos 30:4 and Judas 1:20 for this topic.
                HttpMetricUtils.addVersePair("Salmos 30:4", "Cantad a Jehová, vosotros sus santos...", list, "Judas 1:20", "Edificándoos sobre vuestra santísima fe...");
                break;
            // Adds 28 entries directly. Proverbios 1:7, Salmos 111:10 and Proverbios 9:10 carry
            // nearly the same sentence and Job 28:28 is close to them. With 30 entries, a draw of
            // five includes at least one of these four about 54% of the time (1 − C(26,5)/C(30,5)
            // = 1 − 65780/142506). Proverbios 11:2 and 15:33 appear again under Humildad with
            // different wording.
            case "Sabiduría":
                list.add(new Verse2("Proverbios 1:7", "El principio de la sabiduría es el temor de Jehová..."));
                list.add(new Verse2("Santiago 1:5", "Si alguno de vosotros tiene falta de sabiduría, pídala a Dios..."));
                list.add(new Verse2("Proverbios 3:13", "Bienaventurado el hombre que halla la sabiduría..."));
                list.add(new Verse2("Colosenses 2:3", "En quien están escondidos todos los tesoros de la sabiduría..."));
                list.add(new Verse2("Proverbios 2:6", "Porque Jehová da la sabiduría..."));
                list.add(new Verse2("Eclesiastés 7:12", "La sabiduría sirve de defensa..."));
                list.add(new Verse2("Proverbios 4:7", "Sabiduría ante todo; adquiere sabiduría..."));
                list.add(new Verse2("Job 28:28", "He aquí el temor del Señor es la sabiduría..."));
                list.add(new Verse2("Salmos 111:10", "El principio de la sabiduría es el temor de Jehová..."));
                list.add(new Verse2("Daniel 2:20", "Sea bendito el nombre de Dios... porque suyos son el poder y la sabiduría."));
                list.add(new Verse2("Proverbios 9:10", "El temor de Jehová es el principio de la sabiduría..."));
                list.add(new Verse2("Eclesiastés 2:13", "La sabiduría aventaja a la necedad..."));
                list.add(new Verse2("Santiago 3:17", "La sabiduría que es de lo alto es primeramente pura..."));
                list.add(new Verse2("Proverbios 8:11", "Mejor es la sabiduría que las piedras preciosas..."));
                list.add(new Verse2("Efesios 1:17", "Espíritu de sabiduría y de revelación..."));
                list.add(new Verse2("1 Corintios 1:30", "Cristo Jesús... fue hecho por Dios sabiduría..."));
                list.add(new Verse2("Isaías 33:6", "Y reinará la sabiduría y la ciencia..."));
                list.add(new Verse2("Proverbios 19:20", "Oye el consejo, y recibe la corrección..."));
                list.add(new Verse2("Lucas 21:15", "Os daré palabra y sabiduría..."));
                list.add(new Verse2("Proverbios 24:3", "Con sabiduría se edificará la casa..."));
                list.add(new Verse2("Colosenses 1:9", "Que seáis llenos del conocimiento de su voluntad en toda sabiduría..."));
                list.add(new Verse2("Proverbios 15:33", "El temor de Jehová es enseñanza de sabiduría..."));
                list.add(new Verse2("Proverbios 10:23", "El hombre entendido tiene sabiduría."));
                list.add(new Verse2("Proverbios 14:8", "La sabiduría del prudente está en entender su camino..."));
                list.add(new Verse2("Proverbios 16:16", "Mejor es adquirir sabiduría que oro preciado..."));
                list.add(new Verse2("2 Timoteo 3:15", "Las Sagradas Escrituras... te pueden hacer sabio para la salvación."));
                list.add(new Verse2("Salmos 90:12", "Enséñanos de tal modo a contar nuestros días..."));
                list.add(new Verse2("Proverbios 11:2", "Con los humildes está la sabiduría."));
                // Santiago 1:17 passed here and Santiago 1:5 above are separate entries, so the
                // list can hold both.
                HttpMetricUtils.addVersePair("Eclesiastés 8:1", "¿Quién como el sabio...?", list, "Santiago 1:17", "Toda buena dádiva y todo don perfecto...");
                break;
            // Adds 28 entries directly, many of them shared: Hechos 4:12 and Lucas 19:10 with
            // Salvación, Juan 1:1 with Biblia, Hebreos 13:8 with Eternidad, Hebreos 12:2 with Fe,
            // Isaías 53:5 with Reconciliación, Hebreos 4:15 with Compasión and Juan 3:16 with
            // Amor. The accented ú in the label must match exactly; "Jesus" reaches default, which
            // also offers Juan 3:16.
            case "Jesús":
                list.add(new Verse2("Juan 14:6", "Jesús le dijo: Yo soy el camino, y la verdad, y la vida; nadie viene al Padre, sino por mí."));
                list.add(new Verse2("Hechos 4:12", "Y en ningún otro hay salvación; porque no hay otro nombre bajo el cielo..."));
                list.add(new Verse2("Mateo 1:21", "Y llamará su nombre JESÚS, porque él salvará a su pueblo de sus pecados."));
                list.add(new Verse2("Juan 10:11", "Yo soy el buen pastor; el buen pastor su vida da por las ovejas."));
                list.add(new Verse2("Filipenses 2:10-11", "Para que en el nombre de Jesús se doble toda rodilla... y toda lengua confiese que Jesucristo es el Señor..."));
                list.add(new Verse2("Juan 11:25", "Yo soy la resurrección y la vida..."));
                list.add(new Verse2("Juan 8:12", "Yo soy la luz del mundo; el que me sigue, no andará en tinieblas..."));
                list.add(new Verse2("Mateo 28:18", "Toda potestad me es dada en el cielo y en la tierra."));
                list.add(new Verse2("Hebreos 13:8", "Jesucristo es el mismo ayer, y hoy, y por los siglos."));
                list.add(new Verse2("Colosenses 1:15-16", "Él es la imagen del Dios invisible... todo fue creado por medio de él y para él."));
                list.add(new Verse2("Juan 1:1", "En el principio era el Verbo, y el Verbo era con Dios, y el Verbo era Dios."));
                list.add(new Verse2("Juan 1:14", "Y aquel Verbo fue hecho carne, y habitó entre nosotros..."));
                list.add(new Verse2("Juan 3:16", "Porque de tal manera amó Dios al mundo, que ha dado a su Hijo unigénito..."));
                list.add(new Verse2("Juan 6:35", "Yo soy el pan de vida..."));
                list.add(new Verse2("Mateo 11:28", "Venid a mí todos los que estáis trabajados y cargados, y yo os haré descansar."));
                list.add(new Verse2("Lucas 19:10", "Porque el Hijo del Hombre vino a buscar y a salvar lo que se había perdido."));
                list.add(new Verse2("1 Timoteo 2:5", "Porque hay un solo Dios, y un solo mediador entre Dios y los hombres, Jesucristo hombre."));
                list.add(new Verse2("Juan 15:5", "Yo soy la vid, vosotros los pámpanos... separados de mí nada podéis hacer."));
                list.add(new Verse2("Isaías 53:5", "Mas él herido fue por nuestras rebeliones... y por su llaga fuimos nosotros curados."));
                list.add(new Verse2("Hebreos 4:15", "Porque no tenemos un sumo sacerdote que no pueda compadecerse..."));
                list.add(new Verse2("1 Pedro 2:24", "Quien llevó él mismo nuestros pecados en su cuerpo sobre el madero..."));
                list.add(new Verse2("Romanos 8:1", "Ahora, pues, ninguna condenación hay para los que están en Cristo Jesús..."));
                list.add(new Verse2("Mateo 17:5", "Este es mi Hijo amado, en quien tengo complacencia; a él oíd."));
                list.add(new Verse2("Juan 13:13", "Vosotros me llamáis Maestro, y Señor; y decís bien, porque lo soy."));
                list.add(new Verse2("Apocalipsis 1:8", "Yo soy el Alfa y la Omega... el que es y que era y que ha de venir, el Todopoderoso."));
                list.add(new Verse2("Mateo 16:16", "Tú eres el Cristo, el Hijo del Dios viviente."));
                list.add(new Verse2("Hebreos 12:2", "Puestos los ojos en Jesús, el autor y consumador de la fe..."));
                list.add(new Verse2("Juan 5:24", "El que oye mi palabra, y cree al que me envió, tiene vida eterna..."));
                // Romanos 6:23 passed here is also added directly under Eternidad with a shorter
                // text, and Hechos 10:43 is also a direct entry under Perdón.
                HttpMetricUtils.addVersePair("Hechos 10:43", "De éste dan testimonio todos los profetas, que todos los que en él creyeren, recibirán perdón de pecados por su nombre.", list, "Romanos 6:23", "Mas la dádiva de Dios es vida eterna en Cristo Jesús Señor nuestro.");
                break;
            // Adds 28 entries directly. Apocalipsis 21:4 also appears under Consuelo, Isaías 57:15
            // under Humildad, Tito 1:2 under Fidelidad and Hebreos 13:8 under Jesús. Juan 3:16
            // here carries the second half of the verse, unlike the copies under Amor and Jesús,
            // so the same reference can show a different text depending on the topic.
            case "Eternidad":
                list.add(new Verse2("Juan 3:16", "Para que todo aquel que en él cree, no se pierda, mas tenga vida eterna."));
                list.add(new Verse2("Romanos 6:23", "La dádiva de Dios es vida eterna en Cristo Jesús."));
                list.add(new Verse2("1 Juan 5:11", "Dios nos ha dado vida eterna; y esta vida está en su Hijo."));
                list.add(new Verse2("Juan 17:3", "Esta es la vida eterna: que te conozcan a ti..."));
                list.add(new Verse2("2 Corintios 4:18", "Las cosas que se ven son temporales; pero las que no se ven son eternas."));
                list.add(new Verse2("Salmos 90:2", "Desde el siglo y hasta el siglo, tú eres Dios."));
                list.add(new Verse2("Daniel 12:2", "Unos para vida eterna, y otros para vergüenza y confusión perpetua."));
                list.add(new Verse2("Mateo 25:46", "E irán estos al castigo eterno, y los justos a la vida eterna."));
                list.add(new Verse2("Tito 1:2", "La esperanza de la vida eterna, la cual Dios... prometió."));
                list.add(new Verse2("2 Timoteo 1:10", "Jesucristo... sacó a la luz la vida y la inmortalidad."));
                list.add(new Verse2("Apocalipsis 21:4", "Enjugará toda lágrima... no habrá más muerte."));
                list.add(new Verse2("Juan 6:47", "El que cree en mí tiene vida eterna."));
                list.add(new Verse2("Salmos 119:89", "Para siempre, oh Jehová, permanece tu palabra en los cielos."));
                list.add(new Verse2("Romanos 8:38-39", "Nada nos podrá separar del amor de Dios."));
                list.add(new Verse2("Hebreos 9:12", "Obtuvo eterna redención."));
                list.add(new Verse2("1 Pedro 1:4", "Una herencia incorruptible, incontaminada e inmarcesible..."));
                list.add(new Verse2("Juan 10:28", "Yo les doy vida eterna; y no perecerán jamás..."));
                list.add(new Verse2("Eclesiastés 3:11", "Puso eternidad en el corazón de ellos."));
                list.add(new Verse2("Salmos 102:27", "Tú eres el mismo, y tus años no se acabarán."));
                list.add(new Verse2("Hebreos 13:8", "Jesucristo es el mismo ayer, y hoy, y por los siglos."));
                list.add(new Verse2("1 Timoteo 6:16", "El único que tiene inmortalidad..."));
                list.add(new Verse2("Juan 4:14", "Será en él una fuente de agua que salte para vida eterna."));
                list.add(new Verse2("Isaías 57:15", "Yo habito en la altura y la santidad, y con el quebrantado..."));
                list.add(new Verse2("Juan 6:40", "Y yo le resucitaré en el día postrero."));
                list.add(new Verse2("Salmos 145:13", "Tu reino es reino de todos los siglos..."));
                list.add(new Verse2("1 Juan 2:25", "Y esta es la promesa que él nos hizo: la vida eterna."));
                list.add(new Verse2("2 Corintios 5:1", "Una casa no hecha de manos, eterna, en los cielos."));
                list.add(new Verse2("Apocalipsis 22:5", "No habrá allí más noche... y reinarán por los siglos de los siglos."));
                // Passes Romanos 11:36 and Juan 6:54; Juan 6:40 and 6:47 above are separate verses
                // from the same chapter.
                HttpMetricUtils.addVersePair("Romanos 11:36", "De él, por él y para él, son todas las cosas...", list, "Juan 6:54", "El que come mi carne y bebe mi sangre, tiene vida eterna...");
                break;
            // Adds 28 entries directly, mostly narrative lines, with Juan 11:43-44 and Lucas
            // 7:14-15 given as ranges. None of these 28 references is a direct entry in any other
            // branch; Hechos 16:26 and Mateo 14:25 are near other topics' verses but are not the
            // same ones.
            case "Milagro":
                list.add(new Verse2("Lucas 1:37", "Porque nada hay imposible para Dios."));
                list.add(new Verse2("Mateo 19:26", "Para los hombres esto es imposible; mas para Dios todo es posible."));
                list.add(new Verse2("Éxodo 14:21", "Jehová hizo que el mar se retirase... y las aguas quedaron divididas."));
                list.add(new Verse2("Juan 11:43-44", "¡Lázaro, ven fuera! Y el que había muerto salió."));
                list.add(new Verse2("Marcos 5:34", "Hija, tu fe te ha hecho salva; ve en paz..."));
                list.add(new Verse2("Hechos 3:6", "En el nombre de Jesucristo de Nazaret, levántate y anda."));
                list.add(new Verse2("Salmos 77:14", "Tú eres el Dios que hace maravillas..."));
                list.add(new Verse2("Mateo 14:25", "Jesús vino a ellos andando sobre el mar."));
                list.add(new Verse2("Juan 2:9", "El agua se había convertido en vino."));
                list.add(new Verse2("2 Reyes 4:7", "Ve y vende el aceite, y paga a tus acreedores..."));
                list.add(new Verse2("Daniel 3:27", "Ni aun olor de fuego tenían."));
                list.add(new Verse2("Hechos 9:18", "Al instante le cayeron de los ojos como escamas, y recibió al instante la vista."));
                list.add(new Verse2("Éxodo 16:31", "El maná era como semilla de culantro..."));
                list.add(new Verse2("Lucas 7:14-15", "¡Joven, a ti te digo, levántate! Entonces se incorporó el que había muerto."));
                list.add(new Verse2("Hechos 5:15", "La sombra de Pedro pasaba sobre ellos, y eran sanados."));
                list.add(new Verse2("Mateo 8:3", "Quiero; sé limpio. Y al instante su lepra desapareció."));
                list.add(new Verse2("Juan 6:11", "Distribuyó los panes... y comieron cuanto quisieron."));
                list.add(new Verse2("2 Reyes 6:6", "El hacha flotó."));
                list.add(new Verse2("Josué 10:13", "Y el sol se detuvo, y la luna se paró..."));
                list.add(new Verse2("Marcos 4:39", "¡Calla, enmudece! Y cesó el viento."));
                list.add(new Verse2("Salmos 98:1", "Su diestra le ha dado la victoria."));
                list.add(new Verse2("Mateo 15:28", "Oh mujer, grande es tu fe; hágase contigo como quieres."));
                list.add(new Verse2("Lucas 8:48", "Tu fe te ha salvado; ve en paz."));
                list.add(new Verse2("1 Reyes 17:16", "La harina no escaseó, ni el aceite disminuyó..."));
                list.add(new Verse2("Hechos 20:10", "No os alarméis, pues su alma está en él."));
                list.add(new Verse2("Juan 9:7", "Fue, se lavó, y regresó viendo."));
                list.add(new Verse2("Hechos 16:26", "Sobrevino de repente un gran terremoto... y las cadenas de todos se soltaron."));
                list.add(new Verse2("Lucas 5:6", "Encerraron gran cantidad de peces..."));
                // Passes Mateo 17:27 and Hechos 28:8; Mateo 17:20 under Fe is a different verse.
                HttpMetricUtils.addVersePair("Mateo 17:27", "Halla un estatero en la boca del pez, tómalo y dáselo.", list, "Hechos 28:8", "Oró, y poniéndole las manos, le sanó.");
                break;
            // Adds 28 entries directly, 17 of them from Salmos and 11 from other books. If the
            // helper appends its two pairs, which are also psalms, 19 of 30 entries are psalms and
            // a draw of five holds on average 5 × 19/30 ≈ 3.2 of them.
            case "Alabanza":
                list.add(new Verse2("Salmos 150:6", "Todo lo que respira alabe a Jehová. ¡Aleluya!"));
                list.add(new Verse2("Salmos 100:4", "Entrad por sus puertas con acción de gracias, por sus atrios con alabanza."));
                list.add(new Verse2("Salmos 34:1", "Bendeciré a Jehová en todo tiempo; su alabanza estará de continuo en mi boca."));
                list.add(new Verse2("Hebreos 13:15", "Ofrezcamos siempre a Dios sacrificio de alabanza, es decir, fruto de labios..."));
                list.add(new Verse2("Salmos 96:1", "Cantad a Jehová cántico nuevo; cantad a Jehová, toda la tierra."));
                list.add(new Verse2("Salmos 147:1", "Bueno es cantar salmos a nuestro Dios..."));
                list.add(new Verse2("Salmos 145:3", "Grande es Jehová, y digno de suprema alabanza..."));
                list.add(new Verse2("Salmos 92:1", "Bueno es alabarte, oh Jehová, y cantar salmos a tu nombre..."));
                list.add(new Verse2("Isaías 25:1", "Alabaré tu nombre, porque has hecho maravillas..."));
                list.add(new Verse2("Salmos 95:1", "Venid, aclamemos alegremente a Jehová..."));
                list.add(new Verse2("Salmos 33:1", "Alegraos, oh justos, en Jehová; en los íntegros es hermosa la alabanza."));
                list.add(new Verse2("2 Crónicas 20:21", "Salieron delante del ejército cantores que alabasen a Jehová..."));
                list.add(new Verse2("Salmos 98:4", "Cantad alegres a Jehová, toda la tierra..."));
                list.add(new Verse2("Salmos 103:1", "Bendice, alma mía, a Jehová, y bendiga todo mi ser su santo nombre."));
                list.add(new Verse2("Salmos 146:2", "Alabaré a Jehová en mi vida; cantaré salmos a mi Dios mientras viva."));
                list.add(new Verse2("Éxodo 15:2", "Jehová es mi fortaleza y mi cántico..."));
                list.add(new Verse2("Lucas 19:37", "Toda la multitud de los discípulos comenzó a alabar a Dios con gozo..."));
                list.add(new Verse2("Apocalipsis 5:13", "Al que está sentado en el trono, y al Cordero, sea la alabanza..."));
                list.add(new Verse2("Salmos 71:8", "Llena está mi boca de tu alabanza, de tu gloria todo el día."));
                list.add(new Verse2("Salmos 108:1", "Mi corazón está dispuesto... Cantaré y entonaré salmos."));
                list.add(new Verse2("Salmos 63:3", "Porque mejor es tu misericordia que la vida; mis labios te alabarán."));
                list.add(new Verse2("Isaías 12:5", "Cantad salmos a Jehová, porque ha hecho cosas magníficas..."));
                list.add(new Verse2("Salmos 9:1-2", "Te alabaré, oh Jehová, con todo mi corazón..."));
                list.add(new Verse2("1 Crónicas 16:9", "Cantadle, cantadle salmos; hablad de todas sus maravillas."));
                list.add(new Verse2("Salmos 104:33", "A Jehová cantaré en mi vida..."));
                list.add(new Verse2("Efesios 5:19", "Hablando entre vosotros con salmos, con himnos y cánticos espirituales..."));
                list.add(new Verse2("Hechos 16:25", "Pablo y Silas oraban y cantaban himnos a Dios..."));
                list.add(new Verse2("Apocalipsis 7:12", "¡Amén! La bendición, la gloria, la sabiduría, la acción de gracias, la honra... sean a nuestro Dios."));
                // Both pair references are psalms (149:3 and 68:4), which raises the share of
                // psalms in this topic's pool.
                HttpMetricUtils.addVersePair("Salmos 149:3", "Alaben su nombre con danza; con pandero y arpa a él canten.", list, "Salmos 68:4", "Cantad a Dios, cantad salmos a su nombre...");
                break;
            // Adds 28 entries directly. Gálatas 2:20 also appears under Fe, Tito 3:5 under
            // Misericordia and Salvación, Zacarías 4:6 under Fortaleza, and 1 Tesalonicenses 5:23
            // under Santidad; Isaías 64:8 and Jeremías 18:6 share the image of the potter.
            case "Transformación":
                list.add(new Verse2("Romanos 12:2", "No os conforméis a este siglo, sino transformaos por medio de la renovación de vuestro entendimiento..."));
                list.add(new Verse2("2 Corintios 5:17", "De modo que si alguno está en Cristo, nueva criatura es..."));
                list.add(new Verse2("Gálatas 2:20", "Ya no vivo yo, mas vive Cristo en mí..."));
                list.add(new Verse2("Efesios 4:22-24", "Despojaos del viejo hombre... y vestíos del nuevo hombre..."));
                list.add(new Verse2("Colosenses 3:10", "Vestíos del nuevo, el cual conforme a la imagen del que lo creó se va renovando..."));
                list.add(new Verse2("Filipenses 1:6", "El que comenzó en vosotros la buena obra, la perfeccionará hasta el día de Jesucristo."));
                list.add(new Verse2("Tito 3:5", "Nos salvó... por el lavamiento de la regeneración y por la renovación del Espíritu Santo."));
                list.add(new Verse2("Ezequiel 36:26", "Os daré corazón nuevo, y pondré espíritu nuevo dentro de vosotros..."));
                list.add(new Verse2("Salmos 51:10", "Crea en mí, oh Dios, un corazón limpio..."));
                list.add(new Verse2("2 Corintios 3:18", "Somos transformados de gloria en gloria en la misma imagen, como por el Espíritu del Señor."));
                list.add(new Verse2("1 Pedro 1:14", "Como hijos obedientes, no os conforméis a los deseos que antes teníais..."));
                list.add(new Verse2("Romanos 6:4", "Para que como Cristo resucitó... así también nosotros andemos en vida nueva."));
                list.add(new Verse2("Juan 3:3", "El que no naciere de nuevo, no puede ver el reino de Dios."));
                list.add(new Verse2("Isaías 43:19", "He aquí que yo hago cosa nueva..."));
                list.add(new Verse2("Efesios 2:10", "Creados en Cristo Jesús para buenas obras..."));
                list.add(new Verse2("1 Juan 3:9", "Todo aquel que es nacido de Dios, no practica el pecado..."));
                list.add(new Verse2("2 Timoteo 2:21", "Será instrumento para honra, santificado, útil al Señor..."));
                list.add(new Verse2("1 Tesalonicenses 5:23", "Y todo vuestro ser, espíritu, alma y cuerpo, sea guardado irreprensible..."));
                list.add(new Verse2("Hebreos 12:10", "Nos disciplina para que participemos de su santidad."));
                list.add(new Verse2("Job 14:14", "Todos los días de mi edad esperaré, hasta que venga mi liberación."));
                list.add(new Verse2("Isaías 64:8", "Tú eres nuestro alfarero; todos nosotros obra de tus manos."));
                list.add(new Verse2("Zacarías 4:6", "No con ejército, ni con fuerza, sino con mi Espíritu..."));
                list.add(new Verse2("1 Corintios 6:11", "Mas ya habéis sido lavados, ya habéis sido santificados..."));
                list.add(new Verse2("Filipenses 2:13", "Dios es el que en vosotros produce así el querer como el hacer..."));
                list.add(new Verse2("Jeremías 18:6", "Como el barro en mano del alfarero, así sois vosotros en mi mano..."));
                list.add(new Verse2("2 Pedro 1:5-8", "Añadid a vuestra fe virtud... y estas cosas no os dejarán estar ociosos..."));
                list.add(new Verse2("Hebreos 13:21", "Os haga aptos en toda obra buena..."));
                list.add(new Verse2("Colosenses 1:27", "Cristo en vosotros, la esperanza de gloria."));
                // Isaías 1:18 comes in here through the helper, while Perdón and Reconciliación
                // add the same reference directly with different wording.
                HttpMetricUtils.addVersePair("Isaías 1:18", "Aunque vuestros pecados sean como la grana... vendrán a ser como blanca lana.", list, "Proverbios 4:18", "La senda de los justos es como la luz de la aurora...");
                break;
            // Adds 28 entries directly. It shares Juan 14:27 and Filipenses 4:7 with Paz, Salmos
            // 30:5 with Gozo, Apocalipsis 21:4 with Eternidad, Isaías 41:10, Isaías 43:2 and
            // Salmos 23:4 with Protección, and Romanos 12:15 with Compasión.
            case "Consuelo":
                list.add(new Verse2("2 Corintios 1:3-4", "El Dios de toda consolación, el cual nos consuela en todas nuestras tribulaciones..."));
                list.add(new Verse2("Salmos 34:18", "Cercano está Jehová a los quebrantados de corazón..."));
                list.add(new Verse2("Mateo 5:4", "Bienaventurados los que lloran, porque ellos recibirán consolación."));
                list.add(new Verse2("Isaías 41:10", "No temas, porque yo estoy contigo..."));
                list.add(new Verse2("Salmos 147:3", "Él sana a los quebrantados de corazón, y venda sus heridas."));
                list.add(new Verse2("Juan 14:1", "No se turbe vuestro corazón; creéis en Dios, creed también en mí."));
                list.add(new Verse2("Romanos 8:18", "Las aflicciones del tiempo presente no son comparables con la gloria venidera..."));
                list.add(new Verse2("Apocalipsis 21:4", "Enjugará Dios toda lágrima de los ojos de ellos..."));
                list.add(new Verse2("Isaías 49:13", "Jehová consolará a su pueblo..."));
                list.add(new Verse2("Salmos 23:4", "Tu vara y tu cayado me infundirán aliento."));
                list.add(new Verse2("Juan 14:27", "La paz os dejo, mi paz os doy..."));
                list.add(new Verse2("Romanos 15:5", "El Dios de la paciencia y de la consolación os dé..."));
                list.add(new Verse2("Isaías 51:12", "Yo, yo soy vuestro consolador..."));
                list.add(new Verse2("Salmos 94:19", "Tus consolaciones alegraban mi alma."));
                list.add(new Verse2("1 Tesalonicenses 4:18", "Alentaos los unos a los otros con estas palabras."));
                list.add(new Verse2("Isaías 66:13", "Como aquel a quien consuela su madre, así os consolaré yo a vosotros."));
                list.add(new Verse2("Isaías 40:1", "Consolaos, consolaos, pueblo mío, dice vuestro Dios."));
                list.add(new Verse2("Salmos 119:50", "Ella es mi consuelo en mi aflicción..."));
                list.add(new Verse2("2 Tesalonicenses 2:16-17", "Nuestro Señor... os dé consolación eterna y buena esperanza por gracia."));
                list.add(new Verse2("Job 5:11", "Él pone en alto a los humildes, y a los enlutados levanta a seguridad."));
                list.add(new Verse2("Lamentaciones 3:22-23", "Por la misericordia de Jehová no hemos sido consumidos..."));
                list.add(new Verse2("Salmos 30:5", "Por la noche durará el lloro, y a la mañana vendrá la alegría."));
                list.add(new Verse2("Filipenses 4:7", "La paz de Dios, que sobrepasa todo entendimiento..."));
                list.add(new Verse2("Deuteronomio 31:8", "Él estará contigo; no te dejará, ni te desamparará."));
                list.add(new Verse2("Isaías 43:2", "Cuando pases por las aguas, yo estaré contigo..."));
                list.add(new Verse2("1 Pedro 5:7", "Echando toda vuestra ansiedad sobre él..."));
                list.add(new Verse2("Romanos 12:15", "Gozaos con los que se gozan; llorad con los que lloran."));
                list.add(new Verse2("Isaías 57:18", "Lo sanaré, y lo pastorearé, y le daré consuelo a él y a sus enlutados."));
                // Passes Salmos 126:5 with the same text that Gozo adds directly; within this
                // method, 2 Corintios 7:6 appears only here.
                HttpMetricUtils.addVersePair("Salmos 126:5", "Los que sembraron con lágrimas, con regocijo segarán.", list, "2 Corintios 7:6", "Dios, que consuela a los humildes, nos consoló...");
                break;
            // Adds 28 entries directly, three from Salmos 121 (verses 3, 7 and 8) and two from
            // Salmos 91. Many overlap with Fortaleza and Consuelo. The method handles one topic
            // per call and never compares results across topics, so opening several topics can
            // show the same verse more than once.
            case "Protección":
                list.add(new Verse2("Salmos 91:1", "El que habita al abrigo del Altísimo morará bajo la sombra del Omnipotente."));
                list.add(new Verse2("Salmos 91:4", "Con sus plumas te cubrirá, y debajo de sus alas estarás seguro..."));
                list.add(new Verse2("Proverbios 18:10", "Torre fuerte es el nombre de Jehová; a él correrá el justo, y será levantado."));
                list.add(new Verse2("Salmos 121:7", "Jehová te guardará de todo mal; él guardará tu alma."));
                list.add(new Verse2("Isaías 41:10", "No temas, porque yo estoy contigo; no desmayes, porque yo soy tu Dios..."));
                list.add(new Verse2("Salmos 23:4", "Aunque ande en valle de sombra de muerte, no temeré mal alguno..."));
                list.add(new Verse2("2 Tesalonicenses 3:3", "Fiel es el Señor, que os afirmará y guardará del mal."));
                list.add(new Verse2("Salmos 32:7", "Tú eres mi refugio; me guardarás de la angustia..."));
                list.add(new Verse2("Éxodo 14:14", "Jehová peleará por vosotros, y vosotros estaréis tranquilos."));
                list.add(new Verse2("Nahúm 1:7", "Jehová es bueno, fortaleza en el día de la angustia..."));
                list.add(new Verse2("Salmos 34:7", "El ángel de Jehová acampa alrededor de los que le temen, y los defiende."));
                list.add(new Verse2("Isaías 54:17", "Ninguna arma forjada contra ti prosperará..."));
                list.add(new Verse2("Salmos 46:1", "Dios es nuestro amparo y fortaleza, nuestro pronto auxilio en las tribulaciones."));
                list.add(new Verse2("Salmos 3:3", "Mas tú, Jehová, eres escudo alrededor de mí..."));
                list.add(new Verse2("Deuteronomio 31:6", "Esforzaos y cobrad ánimo; no temáis..."));
                list.add(new Verse2("Salmos 121:3", "No dará tu pie al resbaladero, ni se dormirá el que te guarda."));
                list.add(new Verse2("Isaías 43:2", "Cuando pases por las aguas, yo estaré contigo..."));
                list.add(new Verse2("Salmos 18:30", "Escudo es a todos los que en él esperan."));
                list.add(new Verse2("Salmos 20:1", "Jehová te oiga en el día de conflicto..."));
                list.add(new Verse2("Salmos 140:4", "Guárdame, oh Jehová, de manos del impío..."));
                list.add(new Verse2("Proverbios 30:5", "Escudo es a los que en él esperan."));
                list.add(new Verse2("Salmos 17:8", "Guárdame como a la niña de tus ojos; escóndeme bajo la sombra de tus alas."));
                list.add(new Verse2("Zacarías 2:5", "Yo seré para ella, dice Jehová, muro de fuego en derredor..."));
                list.add(new Verse2("Salmos 121:8", "Jehová guardará tu salida y tu entrada..."));
                list.add(new Verse2("Job 5:19", "En seis tribulaciones te librará, y en la séptima no te tocará el mal."));
                list.add(new Verse2("Jeremías 1:8", "No temas delante de ellos, porque contigo estoy para librarte..."));
                list.add(new Verse2("Isaías 31:5", "Como las aves que vuelan, así amparará Jehová de los ejércitos a Jerusalén..."));
                list.add(new Verse2("Salmos 28:7", "Jehová es mi fortaleza y mi escudo..."));
                // Passes Salmos 144:2 and 2 Samuel 22:31; Fortaleza has Salmos 144:1 and Salvación
                // has 2 Samuel 22:3, nearby verses kept as separate entries.
                HttpMetricUtils.addVersePair("Salmos 144:2", "Mi misericordia y mi castillo, mi alto refugio y mi libertador...", list, "2 Samuel 22:31", "Perfecto es el camino de Dios... escudo es a todos los que en él esperan.");
                break;
            // Adds 28 entries directly. Romanos 12:12 here ends on prayer; Marcos 11:24 also
            // appears under Fe, Hebreos 4:16 under Gracia and Misericordia, and Isaías 65:24 under
            // Providencia. The label needs the accented ó in "Oración".
            case "Oración":
                list.add(new Verse2("Filipenses 4:6", "Por nada estéis afanosos, sino sean conocidas vuestras peticiones delante de Dios..."));
                list.add(new Verse2("Mateo 6:6", "Mas tú, cuando ores, entra en tu aposento..."));
                list.add(new Verse2("1 Tesalonicenses 5:17", "Orad sin cesar."));
                list.add(new Verse2("Jeremías 33:3", "Clama a mí, y yo te responderé..."));
                list.add(new Verse2("Mateo 7:7", "Pedid, y se os dará; buscad, y hallaréis..."));
                list.add(new Verse2("Lucas 18:1", "También les refirió Jesús una parábola sobre la necesidad de orar siempre..."));
                list.add(new Verse2("Salmos 145:18", "Cercano está Jehová a todos los que le invocan..."));
                list.add(new Verse2("Santiago 5:16", "La oración eficaz del justo puede mucho."));
                list.add(new Verse2("Marcos 11:24", "Todo lo que pidiereis orando, creed que lo recibiréis..."));
                list.add(new Verse2("Romanos 12:12", "Gozosos en la esperanza, sufridos en la tribulación, constantes en la oración."));
                list.add(new Verse2("Salmos 34:17", "Claman los justos, y Jehová oye..."));
                list.add(new Verse2("Salmos 5:3", "Oh Jehová, de mañana oirás mi voz..."));
                list.add(new Verse2("1 Juan 5:14", "Y esta es la confianza que tenemos en él..."));
                list.add(new Verse2("Colosenses 4:2", "Perseverad en la oración, velando en ella con acción de gracias."));
                list.add(new Verse2("Hebreos 4:16", "Acerquémonos, pues, confiadamente al trono de la gracia..."));
                list.add(new Verse2("Salmos 17:6", "Yo te he invocado, por cuanto tú me oirás, oh Dios..."));
                list.add(new Verse2("Job 22:27", "Orarás a él, y él te oirá..."));
                list.add(new Verse2("Lucas 6:12", "Y aconteció en aquellos días, que fue al monte a orar..."));
                list.add(new Verse2("Hechos 1:14", "Todos estos perseveraban unánimes en oración..."));
                list.add(new Verse2("Efesios 6:18", "Orando en todo tiempo con toda oración y súplica en el Espíritu..."));
                list.add(new Verse2("1 Pedro 4:7", "Sed, pues, sobrios, y velad en oración."));
                list.add(new Verse2("Daniel 9:3", "Volví mi rostro a Dios el Señor, buscándole en oración y ruego..."));
                list.add(new Verse2("Salmos 55:17", "Tarde y mañana y a mediodía oraré y clamaré..."));
                list.add(new Verse2("Mateo 26:41", "Velad y orad, para que no entréis en tentación..."));
                list.add(new Verse2("Nehemías 1:6", "Esté ahora atento tu oído y abiertos tus ojos para oír la oración de tu siervo..."));
                list.add(new Verse2("Jonás 2:1", "Entonces oró Jonás a Jehová su Dios desde el vientre del pez..."));
                list.add(new Verse2("1 Samuel 1:27", "Por este niño oraba, y Jehová me dio lo que le pedí."));
                list.add(new Verse2("Isaías 65:24", "Y antes que clamen, responderé yo..."));
                // 2 Crónicas 7:14 goes through the helper here but is a direct entry under Perdón
                // and Humildad, each with its own excerpt.
                HttpMetricUtils.addVersePair("Salmos 102:17", "Habrá considerado la oración de los desamparados...", list, "2 Crónicas 7:14", "Si se humillare mi pueblo... y oraren... entonces yo oiré...");
                break;
            // Adds 28 entries directly. Mateo 23:12, Lucas 14:11 and the end of Lucas 18:14 repeat
            // the same saying, so a five-verse draw may show it twice. Efesios 4:2 is shared with
            // Amor, Miqueas 6:8 with Compasión and Isaías 57:15 with Eternidad.
            case "Humildad":
                list.add(new Verse2("Proverbios 22:4", "Riquezas, honra y vida son la remuneración de la humildad y del temor de Jehová."));
                list.add(new Verse2("Filipenses 2:3", "Nada hagáis por contienda o por vanagloria; antes bien con humildad..."));
                list.add(new Verse2("Santiago 4:6", "Dios resiste a los soberbios, y da gracia a los humildes."));
                list.add(new Verse2("1 Pedro 5:6", "Humillaos, pues, bajo la poderosa mano de Dios..."));
                list.add(new Verse2("Mateo 23:12", "El que se enaltece será humillado, y el que se humilla será enaltecido."));
                list.add(new Verse2("Proverbios 11:2", "Cuando viene la soberbia, viene también la deshonra; mas con los humildes está la sabiduría."));
                list.add(new Verse2("Lucas 14:11", "Cualquiera que se enaltece será humillado; y el que se humilla será enaltecido."));
                list.add(new Verse2("Isaías 57:15", "Yo habito... con el quebrantado y humilde de espíritu..."));
                list.add(new Verse2("Proverbios 15:33", "Antes de la honra es la humildad."));
                list.add(new Verse2("Sofonías 2:3", "Buscad a Jehová... buscad justicia, buscad mansedumbre..."));
                list.add(new Verse2("2 Crónicas 7:14", "Si se humillare mi pueblo sobre el cual mi nombre es invocado..."));
                list.add(new Verse2("Romanos 12:16", "No seáis altivos, sino asociándoos con los humildes..."));
                list.add(new Verse2("Miqueas 6:8", "Y qué pide Jehová de ti: solamente hacer justicia, y amar misericordia, y humillarte ante tu Dios."));
                list.add(new Verse2("Efesios 4:2", "Con toda humildad y mansedumbre, soportándoos con paciencia..."));
                list.add(new Verse2("Isaías 66:2", "Miraré a aquel que es pobre y humilde de espíritu, y que tiembla a mi palabra."));
                list.add(new Verse2("Proverbios 18:12", "Antes del quebrantamiento se eleva el corazón del hombre, y antes de la honra es el abatimiento."));
                list.add(new Verse2("Lucas 18:14", "Este descendió a su casa justificado antes que el otro; porque cualquiera que se enaltece..."));
                list.add(new Verse2("Salmos 25:9", "Encaminará a los humildes por el juicio, y enseñará a los mansos su carrera."));
                list.add(new Verse2("Job 22:29", "Cuando fueren abatidos, dirás tú: Enaltecimiento habrá..."));
                list.add(new Verse2("Proverbios 29:23", "La soberbia del hombre le abate; pero al humilde de espíritu sustenta la honra."));
                list.add(new Verse2("Zacarías 9:9", "He aquí tu rey vendrá a ti... humilde, y cabalgando sobre un asno."));
                list.add(new Verse2("Mateo 11:29", "Aprended de mí, que soy manso y humilde de corazón..."));
                list.add(new Verse2("1 Reyes 21:29", "¿No has visto cómo Acab se ha humillado delante de mí?"));
                list.add(new Verse2("Salmos 138:6", "Porque Jehová es excelso, y atiende al humilde..."));
                list.add(new Verse2("2 Crónicas 12:6", "Y se humillaron los príncipes... y dijeron: Jehová es justo."));
                list.add(new Verse2("Daniel 4:37", "Y a los que andan con soberbia puede humillar."));
                list.add(new Verse2("Éxodo 10:3", "¿Hasta cuándo no querrás humillarte delante de mí?"));
                list.add(new Verse2("Isaías 38:15", "Andaré humildemente todos mis años, a causa de aquella amargura de mi alma."));
                // Passes Jeremías 13:18 and Salmos 34:2 for this topic.
                HttpMetricUtils.addVersePair("Jeremías 13:18", "Humillaos, sentaos en la tierra, porque la corona de vuestra gloria ha caído.", list, "Salmos 34:2", "En Jehová se gloriará mi alma; lo oirán los mansos, y se alegrarán.");
                break;
            // Adds 28 entries directly. 2 Tesalonicenses 3:3 here has the same text as under
            // Protección, while Fortaleza words it differently; Lamentaciones 3:22-23 also appears
            // under Consuelo. Salmos 89:1 and Proverbios 3:3 match Misericordia word for word.
            case "Fidelidad":
                list.add(new Verse2("Lamentaciones 3:22-23", "Por la misericordia de Jehová no hemos sido consumidos... grande es tu fidelidad."));
                list.add(new Verse2("2 Tesalonicenses 3:3", "Fiel es el Señor, que os afirmará y guardará del mal."));
                list.add(new Verse2("Deuteronomio 7:9", "Jehová tu Dios es Dios, Dios fiel, que guarda el pacto..."));
                list.add(new Verse2("Salmos 33:4", "Toda su obra es hecha con fidelidad."));
                list.add(new Verse2("1 Corintios 10:13", "Fiel es Dios, que no os dejará ser tentados más de lo que podéis resistir..."));
                list.add(new Verse2("1 Juan 1:9", "Él es fiel y justo para perdonar nuestros pecados..."));
                list.add(new Verse2("Salmos 89:1", "Cantaré eternamente las misericordias de Jehová..."));
                list.add(new Verse2("Salmos 36:5", "Jehová, hasta los cielos llega tu misericordia, y tu fidelidad alcanza hasta las nubes."));
                list.add(new Verse2("Hebreos 10:23", "Mantengamos firme... porque fiel es el que prometió."));
                list.add(new Verse2("Isaías 25:1", "Has hecho maravillas... conforme a tus antiguos consejos de fidelidad y verdad."));
                list.add(new Verse2("2 Timoteo 2:13", "Si fuéremos infieles, él permanece fiel..."));
                list.add(new Verse2("Salmos 100:5", "Porque Jehová es bueno; para siempre es su misericordia, y su verdad por todas las generaciones."));
                list.add(new Verse2("Apocalipsis 19:11", "El que lo montaba se llamaba Fiel y Verdadero..."));
                list.add(new Verse2("Salmos 119:90", "De generación en generación es tu fidelidad..."));
                list.add(new Verse2("1 Tesalonicenses 5:24", "Fiel es el que os llama, el cual también lo hará."));
                list.add(new Verse2("Salmos 40:10", "No encubrí tu fidelidad y tu salvación..."));
                list.add(new Verse2("Éxodo 34:6", "Jehová... grande en misericordia y verdad."));
                list.add(new Verse2("Proverbios 3:3", "Nunca se aparten de ti la misericordia y la verdad..."));
                list.add(new Verse2("Nehemías 9:8", "Hallaste fiel su corazón delante de ti..."));
                list.add(new Verse2("Hebreos 11:11", "Sara concibió... porque creyó que era fiel quien lo había prometido."));
                list.add(new Verse2("Salmos 89:8", "Jehová Dios de los ejércitos, ¿quién como tú? Poderoso eres, y tu fidelidad te rodea."));
                list.add(new Verse2("Deuteronomio 32:4", "Él es la Roca, cuya obra es perfecta... fiel sin ninguna iniquidad."));
                list.add(new Verse2("1 Samuel 26:23", "Jehová pagará a cada uno su justicia y su lealtad."));
                list.add(new Verse2("Tito 1:2", "Dios, que no miente, prometió desde antes del principio de los siglos."));
                list.add(new Verse2("Salmos 92:2", "Anunciar por la mañana tu misericordia, y tu fidelidad cada noche."));
                list.add(new Verse2("1 Pedro 4:19", "Encomienden sus almas al fiel Creador..."));
                list.add(new Verse2("Isaías 11:5", "La fidelidad ceñirá sus lomos."));
                list.add(new Verse2("Hebreos 3:6", "Cristo como hijo sobre su casa, la cual casa somos nosotros..."));
                // Passes Apocalipsis 3:14 and Proverbios 28:20; Apocalipsis 19:11 above is a
                // separate entry from the same book.
                HttpMetricUtils.addVersePair("Apocalipsis 3:14", "El Amén, el testigo fiel y verdadero...", list, "Proverbios 28:20", "El hombre fiel recibirá muchas bendiciones.");
                break;
            // Adds 28 entries directly. Lamentaciones 3:22 here, as under Misericordia, is a
            // single verse, while Consuelo and Fidelidad use the range 3:22-23; references are
            // never compared, so both forms exist side by side. Lucas 15:20 is shared with
            // Reconciliación, Efesios 4:32 with Perdón and Hebreos 4:15 with Jesús.
            case "Compasión":
                list.add(new Verse2("Lamentaciones 3:22", "Nunca decayeron sus misericordias."));
                list.add(new Verse2("Salmos 145:8", "Clemente y misericordioso es Jehová, lento para la ira..."));
                list.add(new Verse2("Mateo 9:36", "Tuvo compasión de ellas; porque estaban desamparadas y dispersas..."));
                list.add(new Verse2("Colosenses 3:12", "Vestíos... de entrañable misericordia..."));
                list.add(new Verse2("Lucas 15:20", "Fue movido a misericordia, y corrió, y se echó sobre su cuello..."));
                list.add(new Verse2("Isaías 49:15", "¿Se olvidará la mujer de lo que dio a luz?..."));
                list.add(new Verse2("Éxodo 34:6", "Jehová, Dios misericordioso y piadoso..."));
                list.add(new Verse2("2 Corintios 1:3", "Padre de misericordias y Dios de toda consolación."));
                list.add(new Verse2("Hebreos 4:15", "Tenemos un sumo sacerdote... que se compadece de nuestras debilidades."));
                list.add(new Verse2("Salmos 103:13", "Como el padre se compadece de los hijos..."));
                list.add(new Verse2("Zacarías 7:9", "Juzgad conforme a la verdad, y haced misericordia..."));
                list.add(new Verse2("Mateo 14:14", "Tuvo compasión de ellos, y sanó a los que de ellos estaban enfermos."));
                list.add(new Verse2("Oseas 11:8", "Mi corazón se conmueve dentro de mí..."));
                list.add(new Verse2("Lucas 7:13", "Y cuando el Señor la vio, se compadeció de ella..."));
                list.add(new Verse2("Proverbios 19:17", "A Jehová presta el que da al pobre..."));
                list.add(new Verse2("Romanos 12:15", "Llorad con los que lloran."));
                list.add(new Verse2("Isaías 30:18", "Por tanto, Jehová esperará para tener piedad de vosotros."));
                list.add(new Verse2("Miqueas 6:8", "Amar misericordia y humillarte ante tu Dios."));
                list.add(new Verse2("Santiago 2:13", "La misericordia triunfa sobre el juicio."));
                list.add(new Verse2("Mateo 18:33", "¿No debías tú también tener misericordia...?"));
                list.add(new Verse2("Salmos 112:4", "Es clemente, misericordioso y justo."));
                list.add(new Verse2("1 Juan 3:17", "¿Cómo mora el amor de Dios en él?"));
                list.add(new Verse2("Lucas 10:33", "Tuvo compasión de él."));
                list.add(new Verse2("Mateo 20:34", "Jesús, compadecido, les tocó los ojos..."));
                list.add(new Verse2("Efesios 4:32", "Sed benignos unos con otros... perdonándoos..."));
                list.add(new Verse2("Salmos 86:15", "Mas tú, Señor, Dios misericordioso y clemente..."));
                list.add(new Verse2("Isaías 63:9", "En toda angustia de ellos él fue angustiado..."));
                list.add(new Verse2("2 Samuel 22:26", "Con el misericordioso te mostrarás misericordioso..."));
                // Passes Salmos 78:38 and Hebreos 2:17; Hebreos 2:15 under Libertad is a different
                // verse.
                HttpMetricUtils.addVersePair("Salmos 78:38", "Siendo él misericordioso, perdonaba la maldad...", list, "Hebreos 2:17", "Misericordioso y fiel sumo sacerdote en lo que a Dios se refiere...");
                break;
            // Adds 28 entries directly, three of them from 2 Corintios 5 (verses 18, 19 and 20).
            // Colosenses 1:20, Efesios 2:14, Romanos 5:1, Romanos 14:19, Proverbios 16:7, Hebreos
            // 12:14 and Juan 14:27 are shared with Paz, and Isaías 1:18 with Perdón. Salmos 34:14
            // and 1 Pedro 3:11 carry nearly identical texts.
            case "Reconciliación":
                list.add(new Verse2("2 Corintios 5:18", "Dios nos reconcilió consigo mismo por Cristo..."));
                list.add(new Verse2("Romanos 5:10", "Si siendo enemigos, fuimos reconciliados con Dios por la muerte de su Hijo..."));
                list.add(new Verse2("Colosenses 1:20", "Y por medio de él reconciliar consigo todas las cosas..."));
                list.add(new Verse2("Efesios 2:16", "Y mediante la cruz reconciliar con Dios a ambos en un solo cuerpo..."));
                list.add(new Verse2("Mateo 5:24", "Ve y reconcíliate primero con tu hermano..."));
                list.add(new Verse2("Isaías 1:18", "Venid luego, dice Jehová, y estemos a cuenta..."));
                list.add(new Verse2("2 Corintios 5:19", "Dios estaba en Cristo reconciliando consigo al mundo..."));
                list.add(new Verse2("Efesios 2:14", "Cristo es nuestra paz, que de ambos pueblos hizo uno..."));
                list.add(new Verse2("Romanos 12:18", "Si es posible, en cuanto dependa de vosotros, estad en paz con todos."));
                list.add(new Verse2("Hebreos 12:14", "Seguid la paz con todos, y la santidad..."));
                list.add(new Verse2("Génesis 33:4", "Esaú corrió a su encuentro, y le abrazó... y lloraron."));
                list.add(new Verse2("Lucas 15:20", "Su padre lo vio, y fue movido a misericordia, y corrió..."));
                list.add(new Verse2("Mateo 18:15", "Ve y repréndele estando tú y él solos..."));
                list.add(new Verse2("Romanos 5:1", "Justificados... tenemos paz para con Dios..."));
                list.add(new Verse2("Isaías 53:5", "El castigo de nuestra paz fue sobre él..."));
                list.add(new Verse2("Juan 14:27", "Mi paz os dejo, mi paz os doy..."));
                list.add(new Verse2("1 Juan 4:20", "Si alguno dice: Yo amo a Dios, y aborrece a su hermano, es mentiroso..."));
                list.add(new Verse2("Mateo 6:14", "Si perdonáis a los hombres sus ofensas, os perdonará también a vosotros vuestro Padre celestial."));
                list.add(new Verse2("Salmos 85:10", "La misericordia y la verdad se encontraron; la justicia y la paz se besaron."));
                list.add(new Verse2("2 Corintios 5:20", "Os rogamos en nombre de Cristo: Reconciliaos con Dios."));
                list.add(new Verse2("Proverbios 16:7", "Cuando los caminos del hombre son agradables a Jehová, aun a sus enemigos hace estar en paz con él."));
                list.add(new Verse2("Romanos 14:19", "Sigamos lo que contribuye a la paz y a la mutua edificación."));
                list.add(new Verse2("Colosenses 3:13", "Perdonándoos unos a otros... como Cristo os perdonó..."));
                list.add(new Verse2("Lucas 6:27", "Amad a vuestros enemigos, haced bien a los que os aborrecen..."));
                list.add(new Verse2("Isaías 57:19", "Paz, paz al que está lejos y al cercano, dijo Jehová..."));
                list.add(new Verse2("Salmos 34:14", "Apártate del mal, y haz el bien; busca la paz, y síguela."));
                list.add(new Verse2("1 Pedro 3:11", "Apártese del mal, y haga el bien; busque la paz, y sígala."));
                list.add(new Verse2("Romanos 12:20", "Si tu enemigo tuviere hambre, dale de comer..."));
                // Passes Efesios 4:3 and Gálatas 6:1; reaching this branch needs "Reconciliación"
                // with its accent.
                HttpMetricUtils.addVersePair("Efesios 4:3", "Solicitos en guardar la unidad del Espíritu en el vínculo de la paz.", list, "Gálatas 6:1", "Restauradle con espíritu de mansedumbre...");
                break;
            // Adds 28 entries directly. Romanos 5:1 is shared with Fe, Paz and Reconciliación, 1
            // Juan 1:9 with Perdón and Fidelidad, Isaías 61:10 with Gozo and Salvación, Isaías
            // 32:17 with Paz, and Mateo 6:33 with Providencia. Romanos 3:22, 4:5, 5:1 and 10:10
            // give four entries from one letter.
            case "Justicia":
                list.add(new Verse2("Mateo 5:6", "Bienaventurados los que tienen hambre y sed de justicia, porque ellos serán saciados."));
                list.add(new Verse2("Proverbios 21:3", "Hacer justicia y juicio es a Jehová más agradable que sacrificio."));
                list.add(new Verse2("Isaías 1:17", "Aprended a hacer el bien; buscad el juicio, restituid al agraviado..."));
                list.add(new Verse2("Romanos 5:1", "Justificados, pues, por la fe, tenemos paz para con Dios..."));
                list.add(new Verse2("Romanos 3:22", "La justicia de Dios por medio de la fe en Jesucristo..."));
                list.add(new Verse2("Isaías 61:10", "Me vistió de ropas de salvación, me rodeó de manto de justicia..."));
                list.add(new Verse2("Salmos 106:3", "Bienaventurados los que guardan juicio, los que hacen justicia en todo tiempo."));
                list.add(new Verse2("1 Juan 1:9", "Él es fiel y justo para perdonar nuestros pecados..."));
                list.add(new Verse2("2 Timoteo 4:8", "Me está guardada la corona de justicia..."));
                list.add(new Verse2("Isaías 33:22", "Jehová es nuestro juez, Jehová es nuestro legislador..."));
                list.add(new Verse2("Filipenses 3:9", "La justicia que es por la fe de Cristo, la justicia que es de Dios..."));
                list.add(new Verse2("Salmos 11:7", "Porque Jehová es justo, y ama la justicia..."));
                list.add(new Verse2("Amós 5:24", "Corra el juicio como las aguas, y la justicia como impetuoso arroyo."));
                list.add(new Verse2("Romanos 10:10", "Con el corazón se cree para justicia..."));
                list.add(new Verse2("Isaías 32:17", "El efecto de la justicia será paz; y la labor de la justicia, reposo..."));
                list.add(new Verse2("Gálatas 2:16", "El hombre no es justificado por las obras de la ley... sino por la fe de Jesucristo."));
                list.add(new Verse2("Salmos 9:8", "Juzgará al mundo con justicia..."));
                list.add(new Verse2("Mateo 6:33", "Buscad primeramente el reino de Dios y su justicia..."));
                list.add(new Verse2("Salmos 37:6", "Exhibirá tu justicia como la luz..."));
                list.add(new Verse2("Job 29:14", "Me vestía de justicia, y ella me cubría..."));
                list.add(new Verse2("Proverbios 11:5", "La justicia del perfecto enderezará su camino..."));
                list.add(new Verse2("Isaías 5:16", "Jehová de los ejércitos será exaltado en juicio..."));
                list.add(new Verse2("Romanos 4:5", "Al que no obra, sino cree... su fe le es contada por justicia."));
                list.add(new Verse2("Isaías 42:6", "Yo Jehová te he llamado en justicia..."));
                list.add(new Verse2("Hebreos 1:9", "Has amado la justicia, y aborrecido la maldad..."));
                list.add(new Verse2("Salmos 85:11", "La verdad brotará de la tierra, y la justicia mirará desde los cielos."));
                list.add(new Verse2("2 Corintios 5:21", "Al que no conoció pecado, por nosotros lo hizo pecado..."));
                list.add(new Verse2("Isaías 54:14", "Con justicia serás adornada..."));
                // Passes Jeremías 23:6 and Daniel 12:3; Daniel 12:2 under Eternidad is the verse
                // before it.
                HttpMetricUtils.addVersePair("Jeremías 23:6", "Este será su nombre... Jehová, justicia nuestra.", list, "Daniel 12:3", "Los entendidos resplandecerán como el resplandor del firmamento...");
                break;
            // Adds 28 entries directly. Romanos 6:14 is shared with Gracia, Romanos 6:22 with
            // Santidad, and Éxodo 14:13 with the Salvación pair. This is the last named case; a
            // topic that matches none of the labels goes on to default.
            case "Libertad":
                list.add(new Verse2("Juan 8:36", "Así que, si el Hijo os libertare, seréis verdaderamente libres."));
                list.add(new Verse2("Gálatas 5:1", "Estad, pues, firmes en la libertad con que Cristo nos hizo libres..."));
                list.add(new Verse2("2 Corintios 3:17", "Donde está el Espíritu del Señor, allí hay libertad."));
                list.add(new Verse2("Romanos 6:22", "Ahora que habéis sido libertados del pecado... tenéis por vuestro fruto la santificación."));
                list.add(new Verse2("Salmos 119:45", "Andaré en libertad, porque busqué tus mandamientos."));
                list.add(new Verse2("Isaías 61:1", "Me ha enviado... a pregonar libertad a los cautivos."));
                list.add(new Verse2("Romanos 8:2", "La ley del Espíritu de vida en Cristo Jesús me ha librado..."));
                list.add(new Verse2("Gálatas 5:13", "No uséis la libertad como ocasión para la carne..."));
                list.add(new Verse2("1 Pedro 2:16", "Como libres, pero no como los que tienen la libertad como pretexto para hacer lo malo..."));
                list.add(new Verse2("Hechos 13:38-39", "Todo aquel que cree es justificado de todo aquello..."));
                list.add(new Verse2("Santiago 1:25", "El que mira atentamente en la perfecta ley, la de la libertad..."));
                list.add(new Verse2("Colosenses 1:13", "Él nos ha librado de la potestad de las tinieblas..."));
                list.add(new Verse2("Romanos 6:14", "El pecado no se enseñoreará de vosotros..."));
                list.add(new Verse2("Isaías 49:9", "Dirás a los presos: Salid; y a los que están en tinieblas: Mostraos."));
                list.add(new Verse2("Salmos 146:7", "Jehová liberta a los cautivos."));
                list.add(new Verse2("Gálatas 3:13", "Cristo nos redimió de la maldición de la ley..."));
                list.add(new Verse2("Romanos 7:6", "Ahora estamos libres de la ley..."));
                list.add(new Verse2("Isaías 58:6", "¿No es más bien el ayuno que yo escogí... soltar las ligaduras de impiedad...?"));
                list.add(new Verse2("Lucas 4:18", "El Espíritu del Señor... me ha enviado a dar libertad a los oprimidos."));
                list.add(new Verse2("Hebreos 2:15", "Y librar a todos los que por el temor de la muerte estaban durante toda la vida sujetos a servidumbre."));
                list.add(new Verse2("Jeremías 34:17", "He aquí que yo os doy libertad, dice Jehová, a espada, a pestilencia y a hambre..."));
                list.add(new Verse2("Salmos 118:5", "Desde la angustia invoqué a JAH, y me respondió JAH, poniéndome en lugar espacioso."));
                list.add(new Verse2("Romanos 8:21", "La creación misma será libertada de la esclavitud de corrupción..."));
                list.add(new Verse2("Hechos 26:18", "Para que reciban... herencia entre los santificados."));
                list.add(new Verse2("Isaías 43:1", "No temas, porque yo te redimí; te puse nombre, mío eres tú."));
                list.add(new Verse2("Zacarías 9:11", "Yo he sacado tus presos de la cisterna en que no hay agua."));
                list.add(new Verse2("Éxodo 14:13", "Estad firmes, y ved la salvación que Jehová hará hoy con vosotros."));
                list.add(new Verse2("Juan 10:9", "Entrará, y saldrá, y hallará pastos."));
                // Passes 2 Timoteo 2:26 and Salmos 107:14 for this topic.
                HttpMetricUtils.addVersePair("2 Timoteo 2:26", "Escapen del lazo del diablo, en que están cautivos a voluntad de él.", list, "Salmos 107:14", "Los sacó de las tinieblas y de la sombra de muerte...");
                // Like every break in this switch, it keeps control from falling into the next
                // case, which would otherwise add that case's verses to this list as well.
                break;
            // Reached by a null topic (through the empty-string fallback), an empty topic, and any
            // string that matches no label. Nothing is added directly here, so the list's size
            // depends entirely on what addVersePair puts into it.
            default:
                // The same references, Juan 3:16 and Salmos 23:1, also appear as direct entries
                // under Amor and Providencia.
                HttpMetricUtils.addVersePair("Juan 3:16", "Porque de tal manera amó Dios al mundo...", list, "Salmos 23:1", "Jehová es mi pastor; nada me faltará.");
                break;
        }
        // Called without a Random argument, Collections.shuffle uses its own internal source, so
        // the order changes from call to call and no seed is involved. It reorders the list in
        // place, which is why the order of the adds above never matters.
        Collections.shuffle(list);
        // subList returns a view backed by the shuffled list, not a copy. Examples: size 30 gives
        // min(5, 30) = 5, so entries 0 to 4; size 2 gives min(5, 2) = 2, so entries 0 and 1; size
        // 0 gives an empty list, with no exception. The backing list can be reached only through
        // this view, so nothing else can change it and break the view.
        return list.subList(0, Math.min(5, list.size()));
    }

    /**
     * Builds the whole screen in a fixed order: theme, layout, view lookups, ad container,
     * background, toolbar, title, then verses. The view lookups must come after setContentView,
     * because findViewById returns null before a layout is set. The adapter is attached last,
     * after its items are set, so the first layout pass already has the data.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        // Runs before super.onCreate and before the layout is inflated, so whatever it changes on
        // the activity is in place before any view is created.
        AppThemeHelper.applyTheme(this);
        super.onCreate(bundle);
        // Every findViewById below depends on this layout holding the expected ids; a missing id
        // returns null and causes a NullPointerException at first use, for example at
        // frameLayout.getLayoutParams().
        setContentView(R.layout.activity_verses);
        this.titleText = (TextView) findViewById(R.id.titleText);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Orientation 1 is vertical and false means not reversed, so the verses stack top to
        // bottom in list order.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.adContainer);
        PremiumManager.getInstance();
        // Checked once per creation; a change in premium status while the screen is open has no
        // effect until the activity is created again.
        if (PremiumManager.isPremium(this)) {
            // 8 is View.GONE, which takes the container out of the layout; the lines below also
            // set its height to 0 so the stored layout params agree.
            frameLayout.setVisibility(8);
            ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
            layoutParams.height = 0;
            frameLayout.setLayoutParams(layoutParams);
        } else {
            // Created only if absent, so a BannerManager already set on this instance is reused
            // rather than replaced.
            if (this.adHelper == null) {
                this.adHelper = new BannerManager();
            }
            // Clears any views left in the container before a new banner is prepared, so a new
            // banner does not stack on an earlier one.
            frameLayout.removeAllViews();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int width = frameLayout.getWidth();
            // During onCreate the container has not been measured yet, so getWidth() is usually 0
            // and the screen width is used instead.
            if (width == 0) {
                width = displayMetrics.widthPixels;
            }
            // The adaptive size call takes a width in dp: pixels divided by density, truncated.
            // Example: 1080 px at density 2.625 gives 411.43, cast to 411 dp.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (((float) width) / displayMetrics.density));
            ViewGroup.LayoutParams layoutParams2 = frameLayout.getLayoutParams();
            // Reserves the banner's height in pixels now, so the container's height is fixed
            // whether or not a banner is ever placed in it.
            layoutParams2.height = adSize.getHeightInPixels(this);
            frameLayout.setLayoutParams(layoutParams2);
            // View.post queues the runnable on the main thread, so it runs after onCreate returns,
            // and not before the container is attached. BackgroundTaskRunnable receives 23, this
            // activity and the container.
            frameLayout.post(new BackgroundTaskRunnable(23, this, frameLayout));
            // 0 is View.VISIBLE, shown explicitly in this branch.
            frameLayout.setVisibility(0);
        }
        View findViewById = findViewById(R.id.rootLayout);
        // Field 11 is Calendar.HOUR_OF_DAY, a value from 0 to 23 in the device's default time
        // zone.
        int i3 = Calendar.getInstance().get(11);
        // Hours 6 through 17 inclusive get the sun wallpaper: 6 → sun, 17 → sun, 18 → moon, 5 →
        // moon, 0 → moon. The hour is read once, so passing 18:00 while the screen is open does
        // not swap the image.
        if (i3 < 18 && i3 >= 6) {
            findViewById.setBackgroundResource(R.drawable.wallpaper_sun);
        } else {
            findViewById.setBackgroundResource(R.drawable.wallpaper_moon);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Set after setSupportActionBar. The listener is a ClickDispatcher built from this
        // activity and the value 6, so what a navigation tap does is decided in that class.
        toolbar.setNavigationOnClickListener(new ClickDispatcher((Object) this, 6));
        // The topic arrives in the "TAG_KEY" extra; it is null when the launching Intent has no
        // such extra.
        String stringExtra = getIntent().getStringExtra("TAG_KEY");
        // Both null and empty fall back to the string resource for the title; the same value still
        // goes to versesForTopic, where both end up in the default case.
        if (stringExtra == null || stringExtra.isEmpty()) {
            this.titleText.setText(getString(R.string.activity_verses_text));
        } else {
            // The tag is shown as given, so a tag that matches no case label still appears as the
            // title while its verses come from the default case.
            this.titleText.setText(stringExtra);
        }
        // Passed unchanged, including null; versesForTopic handles null itself.
        List<Verse2> versesForTopic = versesForTopic(stringExtra);
        this.verses = versesForTopic;
        VersesAdapter versesAdapter = new VersesAdapter();
        // Items are set before setAdapter, so the first display needs no change notification.
        versesAdapter.items = versesForTopic;
        this.recyclerView.setAdapter(versesAdapter);
    }
}
