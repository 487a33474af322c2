/*
 * Shows a full-screen prayer card: a random background drawable, one prayer with its reference
 * taken from the built-in table, and, for non-premium users, a promotional button, a suggestion
 * view, an adaptive banner and an opening interstitial. The prayer on display is persisted in the
 * ZoomPrefs preferences and replaced only when the day index or the night flag differs from what
 * was stored, so reopening the screen within the same period shows the same prayer. onCreate
 * builds the whole screen in one pass and must run before showSavedVerse, because that method
 * writes into text views that onCreate looks up. onResume checks a separate preferences file for a
 * rating flag plus a pending-navigation flag and, when both are set, clears the pending flag and
 * hands off to Zoom2, finishing this screen.
 */
package com.learn.bibliavalera.activities;

import app.ui.handlers.ClickDispatcher;

import theme.AppThemeHelper;

import premium.PremiumManager;

import com.google.android.gms.ads.AdSize;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.BackPressCallback;
import androidx.appcompat.widget.Toolbar;

import com.learn.bibliavalera.R;
import com.learn.bibliavalera.fragments.BackgroundTaskRunnable;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ZoomNavClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.ads.AdManager;
import app.ads.BannerManager;

/**
 * The view fields below are public and assigned only inside onCreate, so on a fresh instance they
 * are null until onCreate has run, and any code reaching them earlier gets null rather than a
 * view.
 */
public class Zoom extends AppCompatActivity {

    public static final int DEFAULT_STATE = 0;

    // Oraciones: {texto, referencia}
    public final String[][] verses = {
            {"Señor de misericordia, extiende tu mano sanadora sobre quienes sufren. Renueva su cuerpo, fortalece su espíritu y que encuentren en ti la paz que sobrepasa todo entendimiento. Sé su refugio en la debilidad y su fuerza en el dolor. Que cada latido de su corazón proclame tu amor y cada lágrima sea recogida por tu misericordia infinita.","Inspirado en: Mateo"},
            {"Padre bueno, te damos gracias por cada día de vida, por cada bendición recibida y por el amor que nos rodea. Que nunca olvidemos tus bondades, aun en medio de las pruebas. Haznos humildes para reconocer tu mano en cada detalle, y sabios para vivir cada día como una expresión continua de gratitud y alabanza.","Inspirado en: Salmos"},
            {"Señor amado, protege a cada familia que clama a ti. Llena los hogares de paciencia, amor y perdón. Que en cada mesa se escuche tu nombre, que en cada corazón habite tu paz, y que la unidad familiar sea un reflejo vivo de tu fidelidad y gracia eterna.","Inspirado en: Efesios"},
            {"Dios de sanidad, toca a los enfermos con tu mano poderosa. Seca cada lágrima, calma cada dolor, y llena sus corazones de esperanza y confianza en tu voluntad perfecta. Sé su aliento en la dificultad y su fuerza en cada paso, recordándoles que tu amor es inagotable.","Inspirado en: Isaías"},
            {"Señor de gloria, te agradecemos porque cada mañana es un regalo tuyo. Gracias por el alimento, el techo, la familia y la fe que nos sostiene día tras día. Ayúdanos a vivir con corazones agradecidos, reconociendo que cada detalle de vida proviene de tu mano generosa.","Inspirado en: Filipenses"},
            {"Padre eterno, fortalece los lazos de amor en los matrimonios. Haz que la comprensión venza el enojo y que tu presencia sea el cimiento de cada hogar. Renueva los votos de amor, aviva la fe en medio de las pruebas, y haz que sus vidas reflejen tu pacto eterno.","Inspirado en: Colosenses"},
            {"Dios compasivo, lleva sanidad a los hospitales, a los hogares donde hay enfermedad y tristeza. Que tu Espíritu Santo sople vida nueva sobre todo aquel que espera en ti, trayendo fortaleza al cansado, consuelo al triste y alegría renovada al corazón herido.","Inspirado en: Marcos"},
            {"Señor, recibe nuestra gratitud por las bendiciones visibles e invisibles. Que nuestra alabanza sea continua y sincera, reconociendo que todo don perfecto viene de ti. Ayúdanos a ver tu mano aún en lo pequeño, y a proclamar tu fidelidad en todo tiempo.","Inspirado en: Santiago"},
            {"Padre de amor, visita a las familias quebrantadas. Restaura las relaciones rotas, sana los corazones heridos y que en cada casa se escuche tu voz de reconciliación. Sopla un nuevo aliento sobre los hogares y siembra semillas de perdón, paciencia y amor eterno.","Inspirado en: Romanos"},
            {"Señor Jesús, médico divino, restaura cada cuerpo enfermo. Llena de fe al que duda, de esperanza al que teme, y de fortaleza al que está cansado de luchar. Que tu paz reine sobre cada alma abatida y que tu poder sea manifiesto en medio de toda debilidad.","Inspirado en: Mateo"},
            {"Dios de bondad, gracias por los pequeños detalles: el amanecer, el abrazo sincero, la palabra de aliento. Que aprendamos a vivir con corazones agradecidos siempre, reconociendo que todo lo bueno proviene de ti y que cada día es una nueva oportunidad para amarte más.","Inspirado en: Salmos"},
            {"Señor, bendice a los padres y madres. Llénalos de sabiduría para guiar a sus hijos, de paciencia para educar y de amor para sembrar en ellos tu verdad. Que cada hogar sea una escuela de fe, esperanza y amor donde tu nombre sea siempre exaltado.","Inspirado en: Proverbios"},
            {"Padre celestial, sana las heridas del alma. Cura los pensamientos de tristeza, restaura los sueños perdidos, y haz brillar tu luz en medio de la oscuridad. Que cada corazón herido encuentre en ti un refugio seguro y una esperanza que no avergüenza.","Inspirado en: Isaías"},
            {"Dios eterno, te alabamos por las bendiciones diarias. Gracias por la salud, la familia, los amigos y cada prueba que nos moldea para ser más semejantes a Cristo. Que nuestros labios proclamen tu gloria y nuestras vidas reflejen la obra transformadora de tu amor.","Inspirado en: 1 Tesalonicenses"},
            {"Señor, bendice a los niños de cada hogar. Protégelos del mal, guía sus pasos en amor y guarda sus corazones para que crezcan en sabiduría y temor de ti. Hazlos luces brillantes en medio de la oscuridad y futuros portadores de tu palabra viva.","Inspirado en: Lucas"},
            {"Padre compasivo, lleva alivio a los cuerpos cansados y esperanza a los espíritus abatidos. Que tu amor envuelva a cada persona que hoy necesita de tu toque sanador. Llena sus vidas de nueva fuerza y hazles sentir que en ti hay vida, renovación y victoria.","Inspirado en: Marcos"},
            {"Dios de misericordia, te damos gracias por las pruebas y por los triunfos. Que nuestra boca no se canse de bendecirte y nuestros actos reflejen tu bondad. Que aprendamos a ver tus propósitos incluso en medio de los días oscuros y a confiar plenamente en ti.","Inspirado en: Salmos"},
            {"Señor, bendice a cada familia que sufre división. Derrama tu paz sobre ellos, enséñales a perdonar y a amarse como tú nos amas, con paciencia y misericordia. Sé el lazo que une sus corazones y el refugio donde encuentren nueva esperanza y reconciliación.","Inspirado en: Efesios"},
            {"Padre de los cielos, alivia el dolor de los enfermos, da paz en la mente del ansioso y fuerza en el cuerpo del débil. Tú eres nuestro refugio y sanador fiel. No permitas que la desesperanza los alcance, sino que tu amor los envuelva y fortalezca.","Inspirado en: Isaías"},
            {"Señor, gracias por cada nuevo amanecer. Que cada latido de nuestro corazón sea un canto de gratitud por tu fidelidad, tu amor y tus promesas eternas. Que vivamos cada día con alegría, conscientes de que tu misericordia se renueva cada mañana.","Inspirado en: Salmos"},
            {"Dios fiel, bendice a los abuelos que han sembrado amor y fe en sus familias. Llénalos de salud, de paz y de la certeza de que su labor no ha sido en vano. Que sus vidas sigan siendo luz y ejemplo para las generaciones que vienen detrás de ellos.","Inspirado en: Proverbios"},
            {"Padre de toda consolación, visita a los hospitales. Consuela a los que lloran, fortalece a los que esperan, y muestra tu poder en medio de su debilidad. Que cada enfermo sienta tu abrazo y que cada corazón abatido encuentre esperanza renovada en ti.","Inspirado en: 2 Corintios"},
            {"Señor Jesús, que tu nombre sea exaltado en cada hogar. Que nuestras casas sean refugios de fe, esperanza y amor, guiados siempre por la luz de tu Evangelio. Que cada palabra y acción dentro del hogar refleje la belleza de tu gracia y la verdad de tu amor.","Inspirado en: Mateo"},
            {"Dios bueno, llena nuestras vidas de agradecimiento sincero. Que aprendamos a valorar las bendiciones pequeñas y a reconocer tu mano en cada detalle diario. Que nuestros corazones rebosen de alabanza y nuestros labios proclamen tu fidelidad eterna.","Inspirado en: Filipenses"},
            {"Padre amado, protege a cada familia de todo mal. Cubre sus entradas y salidas, su trabajo y descanso, y haz que nunca falte el pan, la fe y el amor en sus hogares. Que en cada rincón de su casa se respire tu paz y en cada corazón habite tu presencia viva.","Inspirado en: Salmos"},
            {"Señor misericordioso, enséñanos a perdonar como tú nos perdonaste. Libera nuestros corazones de rencores y llena nuestras almas de tu paz eterna. Que podamos amar como tú amas, sanar como tú sanas y vivir cada día reflejando tu misericordia. Que nunca olvidemos que tu perdón nos hace verdaderamente libres.","Inspirado en: Mateo"},
            {"Padre, limpia mi corazón de toda amargura. Ayúdame a soltar el dolor, a perdonar sinceramente y a caminar en la libertad que solo tu paz puede dar. Sostén mi alma cuando el recuerdo duela, y enséñame a elegir el amor en lugar de la venganza. Que tu gracia sea siempre mi respuesta.","Inspirado en: Colosenses"},
            {"Señor Jesús, tú perdonaste en la cruz. Ayúdame a perdonar a quienes me han herido y a descansar en la paz que fluye de tu amor incondicional. Que tu ejemplo sea mi fuerza, tu amor mi guía y tu misericordia el refugio donde mi corazón encuentre consuelo y nueva vida.","Inspirado en: Lucas"},
            {"Dios de gracia, restaura lo que el rencor ha dañado. Que tu paz reine en nuestros corazones y que aprendamos a amar sin condiciones. Sana toda herida escondida, levanta al caído y fortalece al débil. Que seamos sembradores de reconciliación y embajadores de tu amor eterno.","Inspirado en: Efesios"},
            {"Padre celestial, tú eres Dios de segundas oportunidades. Perdona mis fallas, enséñame a perdonar, y hazme vivir en la paz que viene de ti. Que cada herida sea transformada en testimonio de tu gracia, y cada error, una oportunidad para ver tu poder restaurador en acción.","Inspirado en: Salmos"},
            {"Señor, que la paz sea más fuerte que la ira. Que en cada herida brote tu amor sanador y que el perdón sea nuestro escudo contra el odio. Lléname de paciencia y misericordia, y haz que cada ofensa sea una oportunidad para mostrar tu gracia y tu verdad en mi vida.","Inspirado en: Mateo"},
            {"Padre, ayúdame a perdonar a quienes me han lastimado. Sana mis emociones y haz que mi corazón sea una fuente de paz para quienes me rodean. Que mi vida sea un reflejo de tu amor incondicional, y que tus palabras sean lámpara para cada decisión de mi caminar.","Inspirado en: Proverbios"},
            {"Dios de amor, que tu perdón transforme mi alma. Que la paz habite en mí y que mi vida sea un testimonio vivo de tu misericordia infinita. Enséñame a amar sin medida, a perdonar sin condiciones y a vivir con un corazón libre de cadenas y lleno de gozo.","Inspirado en: Isaías"},
            {"Señor, tú ves mis errores y aun así me amas. Enséñame a perdonar como tú, sin condiciones, y a vivir cada día en la plenitud de tu paz. Ayúdame a ser paciente en el dolor, constante en el amor y firme en la decisión de sembrar reconciliación donde haya ruptura.","Inspirado en: Romanos"},
            {"Padre eterno, que la paz sea mi respuesta en medio del conflicto. Ayúdame a perdonar rápido y a amar más allá de la ofensa. Que mis labios lleven palabras de vida, y mis acciones, semillas de esperanza. Hazme instrumento de tu paz donde haya odio y discordia.","Inspirado en: Filipenses"},
            {"Dios compasivo, crea en mí un corazón limpio, capaz de perdonar, de amar y de sembrar paz en cada paso que dé en este mundo necesitado de ti. No permitas que la amargura enraíce en mi alma. Enséñame a vivir en la alegría del perdón y en la libertad del amor.","Inspirado en: Salmos"},
            {"Señor, devuelve la paz a mi mente atormentada. Borra todo recuerdo doloroso y cúbreme con tu amor que todo lo sana y todo lo restaura. Enséñame a confiar plenamente en tu plan, a soltar todo temor y a descansar en la certeza de tu gracia inagotable.","Inspirado en: Jeremías"},
            {"Padre de misericordia, quiero vivir libre de cargas. Ayúdame a pedir perdón cuando fallo y a perdonar cuando soy herido, caminando siempre en tu paz. Hazme un reflejo de tu compasión y un testigo fiel de la nueva vida que nace en el perdón y la reconciliación.","Inspirado en: Mateo"},
            {"Señor Jesús, que la paz de tu presencia llene cada rincón de mi alma. Perdóname cuando he fallado y guíame de nuevo por tus sendas de vida eterna. Permíteme ser luz en medio de la oscuridad y fuente de perdón donde haya dolor. Enséñame a amar como tú amas.","Inspirado en: Juan"},
            {"Padre, guarda mi corazón de la venganza. Que el perdón sea mi respuesta y tu paz, mi escudo en medio de toda injusticia. Ayúdame a renunciar al enojo, a sembrar compasión en cada palabra y a ser un constructor de paz donde otros solo han visto división.","Inspirado en: Romanos"},
            {"Dios bueno, tú eres nuestro refugio. Permíteme vivir en la paz que viene del perdón verdadero y del amor que no guarda rencor. Que mi vida sea un testimonio de tu bondad y mi alma un lugar donde otros puedan encontrar consuelo, esperanza y restauración.","Inspirado en: 1 Corintios"},
            {"Señor, en tus manos deposito mis heridas. Que tu paz gobierne sobre todo resentimiento y que el perdón sea mi elección diaria. Enséñame a ver con tus ojos a quienes me rodean, a amar sin reservas y a reflejar tu amor perfecto en cada acción de mi vida.","Inspirado en: Colosenses"},
            {"Padre celestial, alivia mis cargas con tu perdón. Enséñame a mirar a otros con tus ojos de amor y a vivir en la paz que sobrepasa todo entendimiento. Que la mansedumbre y la paciencia sean mi fuerza, y que tu Espíritu Santo sea quien dirija cada paso mío.","Inspirado en: Filipenses"},
            {"Señor, tú eres la fuente de la verdadera paz. Libérame de todo enojo, de todo resentimiento, y siembra en mí un corazón que perdona y ama. Que mis palabras edifiquen y que mi vida sea un reflejo continuo de tu gracia y de tu inmensa fidelidad.","Inspirado en: Lucas"},
            {"Dios de misericordia, que tu amor me inspire a perdonar con sinceridad. Lléname de la paz que viene al confiar plenamente en tus caminos. Ayúdame a sembrar semillas de esperanza en cada encuentro y a ser mensajero de tu amor en un mundo sediento de ti.","Inspirado en: Proverbios"},
            {"Padre, ayúdame a no guardar ofensas en mi corazón. Que tu paz gobierne mis pensamientos y que el perdón fluya en mis palabras y actos. Que cada herida sea una oportunidad para amar más, y cada caída, un recordatorio de tu gracia que me levanta.","Inspirado en: Mateo"},
            {"Señor, tú eres paz en la tormenta. Que al perdonar, mi alma sea libre para adorarte con gozo, y que tu amor sea el lazo perfecto en todas mis relaciones. Llena mi vida de tu sabiduría para ser un pacificador donde haya dolor, duda y confusión.","Inspirado en: Colosenses"},
            {"Dios eterno, hazme un instrumento de tu paz. Donde haya odio, siembre amor; donde haya ofensa, siembre perdón; donde haya discordia, lleve tu reconciliación. Que mi vida sea reflejo de tu bondad eterna y mi corazón un jardín donde florezca tu paz.","Inspirado en: Lucas"},
            {"Señor Jesús, rompe toda cadena de amargura. Derrama tu paz sobre mi vida, y haz que mi corazón sea siempre un reflejo de tu perdón inmenso. Enséñame a vivir agradecido, a perdonar como tú perdonas y a extender gracia aún cuando me sea difícil.","Inspirado en: Hebreos"},
            {"Padre amado, quiero perdonar como tú perdonas. Sana mis heridas más profundas y lléname de la paz que solo tu presencia puede regalarme cada día. Que cada mañana sea una nueva oportunidad para reflejar tu amor, tu paciencia y tu inmensa misericordia.","Inspirado en: Mateo"},
            {"Señor de sabiduría infinita, guía mis pasos cada día. No permitas que me desvíe en mi camino y protégeme de todo mal, siendo tú mi luz y mi escudo constante. Fortalece mi corazón en la duda, renueva mi mente en la prueba y mantenme firme en tu propósito. Permíteme descansar cada noche en tu protección y confiar en tu guía cada amanecer.","Inspirado en: Proverbios"},
            {"Padre celestial, dame sabiduría para discernir el bien del mal. Protégeme de decisiones apresuradas y guía mis pensamientos hacia tu verdad eterna. Renueva mis fuerzas cuando el cansancio me alcance y abre mis ojos para ver tus maravillas. Que tu Espíritu Santo me ilumine cada día y tu amor sea la fuente de mi esperanza.","Inspirado en: Santiago"},
            {"Señor, enséñame a caminar con prudencia. Guarda mi entrada y mi salida, y sé tú quien me defienda cuando mis fuerzas flaqueen. Enséñame a hablar con amor, a actuar con justicia y a vivir con humildad. No permitas que el temor me gobierne, sino que tu paz sea mi sostén y tu gracia, mi refugio constante.","Inspirado en: Salmos"},
            {"Dios eterno, ilumina mi mente para entender tus caminos. Sé mi torre fuerte y mi refugio seguro en medio de la adversidad. Enséñame a confiar en ti más allá de las circunstancias y a esperar en tu tiempo perfecto. Revísteme de paciencia, bondad y fe inquebrantable para glorificarte en cada paso que doy.","Inspirado en: Proverbios"},
            {"Padre bueno, guarda mis pensamientos del engaño. Protégeme de toda trampa del enemigo y haz que mi mente se alinee a tu voluntad perfecta. Permite que cada pensamiento, palabra y acción reflejen tu amor. Líbrame de la arrogancia y enséñame a depender de ti con un corazón humilde y agradecido.","Inspirado en: Efesios"},
            {"Señor, llena mi corazón de sabiduría para actuar con amor y rectitud. Cubre mi vida con tu mano poderosa y no permitas que el mal me alcance. Fortalece mi fe en medio de la tormenta, hazme constante en la oración y sensible a la voz de tu Espíritu que me guía cada día.","Inspirado en: Santiago"},
            {"Dios de sabiduría, abre mis ojos para ver lo que es recto. Cúbreme bajo la sombra de tus alas y mantenme firme en tu camino de vida eterna. Dirige mis pensamientos hacia lo bueno, aleja de mí toda confusión y enséñame a ser luz para otros en medio de la oscuridad.","Inspirado en: Salmos"},
            {"Señor, hazme sabio en mis palabras y prudente en mis decisiones. Sé tú mi refugio en la angustia y mi escudo en los días de aflicción. Que cada palabra que salga de mi boca edifique y que mis actos reflejen tu amor infinito. Ayúdame a caminar en humildad y mansedumbre.","Inspirado en: Proverbios"},
            {"Padre santo, que tu sabiduría guíe mi vida. Aleja de mí el peligro y las malas compañías, y protégeme de todo tropiezo. Revísteme de discernimiento y fe, que mi vida sea un testimonio de tu gracia y que mi caminar siempre glorifique tu santo nombre.","Inspirado en: Mateo"},
            {"Señor, dame un corazón entendido para juzgar rectamente. Protégeme con tu justicia y mantén mis pies en senderos seguros. Enséñame a actuar con misericordia, a pensar con verdad y a vivir cada día bajo la cobertura de tu amor eterno que me sustenta.","Inspirado en: 1 Reyes"},
            {"Dios protector, rodea mi vida de tu sabiduría. Que mis decisiones sean justas y que tu paz sea la muralla que guarde mi corazón. Guía mis pasos lejos del mal y hazme brillar como testigo fiel de tu bondad. No permitas que mis pies tropiecen ni que mi fe desfallezca.","Inspirado en: Filipenses"},
            {"Padre sabio, instruye mi mente para andar en verdad. Defiéndeme del lazo del enemigo y fortalece mi espíritu para resistir toda tentación. Enséñame a confiar en tu palabra y a vivir cada día en obediencia y fe, sabiendo que tus planes son mejores que los míos.","Inspirado en: Efesios"},
            {"Señor, otórgame sabiduría para reconocer tu voz entre tantas distracciones. Cúbreme bajo tu manto de amor y libra mi vida de todo mal. Que mis oídos estén atentos a tu llamado y mi corazón dispuesto a seguirte donde tú me guíes, sin temor ni dudas.","Inspirado en: Juan"},
            {"Dios justo, dirige cada paso que doy. Sé mi protector en los momentos de peligro y el consejero fiel que nunca me abandona. Permite que mis caminos sean rectos delante de ti y que mi vida sea reflejo de tu bondad, tu amor y tu fidelidad eternos.","Inspirado en: Proverbios"},
            {"Señor, que la sabiduría que viene de lo alto llene mi vida. Cierra las puertas que me apartan de ti y protégeme de toda acechanza del mal. Purifica mis intenciones, endereza mis pensamientos y hazme caminar de acuerdo a tu perfecta voluntad de amor.","Inspirado en: Santiago"},
            {"Padre eterno, guarda mi vida en tu amor. Hazme sabio para tomar decisiones correctas y protégeme de todo engaño que quiera apartarme de tu camino. Sella mi corazón con tu Espíritu Santo y haz que cada paso mío esté lleno de tu luz y tu dirección.","Inspirado en: Salmos"},
            {"Señor, dame entendimiento para ver con claridad. No permitas que la necedad me gobierne y guárdame en la sombra de tu omnipotente protección. Revísteme de humildad, paciencia y verdad para vivir conforme a tu palabra cada día de mi vida.","Inspirado en: Proverbios"},
            {"Dios fiel, ayúdame a vivir con sabiduría cada día. Sé mi roca y mi refugio cuando el miedo toque a mi puerta. Permite que mi fe crezca en medio de la adversidad y que mi vida testifique siempre de tu amor, tu bondad y tu fidelidad inmensurables.","Inspirado en: Isaías"},
            {"Padre de gloria, que tu sabiduría sea mi guía y tu amor mi fortaleza. No permitas que mi pie resbale ni que mi corazón se aparte de ti. Sosténme con tu mano derecha y condúceme en sendas de justicia por amor de tu nombre.","Inspirado en: 2 Samuel"},
            {"Señor, hazme sabio en lo pequeño y en lo grande. Guía mis palabras, mis acciones y mis pensamientos, y protege mi vida de toda acechanza del mal. Que mi caminar diario sea un reflejo de tu amor y de tu misericordia sin fin.","Inspirado en: Salmos"},
            {"Dios de sabiduría, renueva mi mente cada mañana. Protégeme del engaño del enemigo y revísteme de tu verdad que me da vida eterna. Que cada día sea una oportunidad para crecer en gracia, en fe y en obediencia a tu palabra viva.","Inspirado en: Efesios"},
            {"Padre bueno, hazme sabio para sembrar paz y no discordia. Sé mi fortaleza en los momentos de debilidad y mi escudo en la prueba. Enséñame a perdonar, a amar sin condición y a caminar con mansedumbre cada día de mi vida.","Inspirado en: Santiago"},
            {"Señor Jesús, lléname de sabiduría para entender tu palabra y vivirla. Protégeme de todo espíritu de error y enséñame a andar en integridad. Que mi vida sea una ofrenda agradable a ti y que mi corazón permanezca firme en tu verdad.","Inspirado en: Mateo"},
            {"Dios poderoso, guía mi mente y mis pasos en cada decisión. Rodéame de tu protección celestial y mantén firme mi fe aun en medio de las tormentas. Ayúdame a ver tu mano en cada circunstancia y a confiar plenamente en tu perfecto plan.","Inspirado en: Salmos"},
            {"Padre eterno, enséñame a caminar con sabiduría en tiempos difíciles. Sé tú mi refugio seguro donde siempre encuentre paz y dirección. Permite que mi vida sea testimonio vivo de tu amor, tu gracia y tu misericordia que nunca fallan.","Inspirado en: Isaías"},
            {"Dios mío, fortalécenos en la debilidad cuando la vida nos exija más de lo que pensamos poder dar. Sé nuestro refugio en medio de la tormenta y nuestra paz cuando la inquietud nos robe el sueño. Cuando el corazón tiemble, abrázanos con tu presencia y recuérdanos que en ti hallamos estabilidad y descanso. Líbranos del temor que invade la mente, del desánimo que paraliza el alma y de las dudas que nos hacen olvidar quién eres. Tú eres nuestro Salvador, nuestro defensor poderoso, y en tus manos encontramos la fuerza que el mundo no puede ofrecer.","Inspirado en: Salmos 46:1"},
            {"Padre, llévanos por el camino de tu verdad y enséñanos a permanecer en él sin desviarnos. Danos discernimiento para rechazar aquello que nos aparta de tu voluntad y humildad para reconocer cuando necesitamos ser guiados. Fundamos nuestra esperanza en ti desde la mañana hasta la noche, y aún en silencio aprendemos que ningún tiempo es perdido si estamos esperando en tus promesas. Guarda nuestro corazón de la arrogancia y del orgullo, y danos la paciencia necesaria para recibir tus respuestas en el tiempo perfecto.","Inspirado en: Salmos 25:5"},
            {"Señor, muéstranos tus caminos y enséñanos a transitar cada uno de ellos con mansedumbre y obediencia. Guía nuestros pasos por la senda de la verdad, aun cuando sea estrecha o difícil de comprender. Cuando sintamos que nos perdemos, levanta nuestros ojos hacia ti y recuérdanos que eres Dios de salvación. No permitas que el miedo o el orgullo nos alejen de tu voluntad. Rompe las cadenas de pensamientos que nos limitan y derrama sobre nosotros un espíritu renovado de sabiduría, fe y confianza en ti.","Inspirado en: Salmos 25:4-5"},
            {"Dios, permítenos ser instrumentos de tu paz en un mundo dividido. Donde abunde el odio, siembra en nosotros amor; donde el desprecio halle raíces, que nuestros actos reflejen perdón; donde los corazones sufran duda, que nuestra fe inspire confianza. Límpianos de rencores antiguos y danos la valentía de responder con misericordia aun cuando el dolor nos desafíe. Transfórmanos para ser faros de esperanza, entendimiento y unidad entre quienes nos rodean, recordando siempre que somos llamados a ser bienaventurados, hacedores de paz.","Inspirado en: Mateo 5:9"},
            {"Señor, fortalécenos con tu poder cuando nuestras fuerzas humanas sean insuficientes para enfrentar el dolor. Revísteme con tu armadura espiritual para resistir en los días de prueba y no sucumbir a las tentaciones que buscan derribarme. Que tu verdad sea mi cinturón y la justicia tuya mi coraza. Protégeme con el escudo de la fe ante los dardos encendidos del enemigo, y enséñame a utilizar la espada de tu Palabra como arma de vida, esperanza y victoria. Después de enfrentar la batalla, haz que pueda permanecer firme en ti.","Inspirado en: Efesios 6:13"},
            {"Dios, en tus manos encomiendo mi espíritu y mi destino. Tú me has redimido con amor eterno y me sostienes aun cuando el mundo se tambalea bajo mis pies. Sé mi roca cuando todo parezca frágil, mi fortaleza cuando la tristeza me visite, y mi refugio cuando el cansancio intente consumir mis fuerzas. No permitas que mi corazón desfallezca, ni que la duda me robe la paz. Guíame por amor de tu nombre, dirígeme con tu luz y protégeme bajo la sombra de tus alas cuando toda esperanza parezca desvanecerse.","Inspirado en: Salmos 31:5"},
            {"Señor, tú eres mi luz y mi salvación cuando camino en valle oscuro. Cuando el miedo intente dominar mis pensamientos, recuérdame que contigo nada puede vencerme. Eres el fuerte de mi vida, la columna que sostiene mi espíritu, y el escudo que me protege cuando el enemigo se levanta. Ayúdame a no temer al futuro, ni a las sombras del pasado. Enséñame a ver la vida con tus ojos, no con los míos. Que tu presencia sea un faro constante que despeje la tormenta y me conduzca hacia tu voluntad perfecta.","Inspirado en: Salmos 27:1"},
            {"Padre celestial, en tus manos encomiendo lo que soy y lo que aún no he logrado ser. Tú, Señor, Dios de verdad, has redimido mi vida de la destrucción y me has levantado cuando nadie creía posible. Te pido que seas mi guía y mi protector cuando los caminos se vuelvan confusos. Enséñame a descansar en tu gracia y a confiar en tus planes aun cuando no los comprenda. Otórgame un espíritu obediente para caminar contigo y un corazón agradecido para recordar tus bondades cada día.","Inspirado en: Salmos 31:5"},
            {"Dios, guíame por sendas de justicia aunque el viaje sea largo y difícil. Permite que tu nombre sea la brújula que oriente mis decisiones, y que tu Palabra sostenga mis pasos cuando se apaguen las fuerzas. Aun en el valle más oscuro, enséñame a no temer, pues tú estás conmigo como Pastor y Compasivo Guardián. Si mis emociones se debilitan, fortalece mi fe. Si mi mente se agita, trae sosiego. Recuérdame cada día que tu gracia es suficiente y tu amor nunca abandona a quien te busca.","Inspirado en: Salmos 23:3-4"},
            {"Padre, revístenos de toda tu armadura espiritual, porque nuestras batallas no son contra lo visible sino contra fuerzas que buscan robarnos la esperanza. Rodéanos con tu justicia, protégenos del engaño y danos discernimiento para resistir las tentaciones que se disfrazan de luz. Concédenos la firmeza para mantenernos de pie aun cuando la mente clame rendirse. Que nuestro escudo sea la fe y nuestra espada tu Palabra, de modo que toda mentira sea derribada por la verdad eterna que fluye de tu corazón.","Inspirado en: Efesios 6:11-13"},
            {"Señor, tú eres mi refugio eterno y la fortaleza que sostiene mis días más débiles. Permíteme correr a ti con confianza cuando el mundo me ofrezca soluciones vacías. Líbrame de la desesperanza, del abandono y del espíritu derrotado que quiere enterrar mis sueños. En tu justicia, dame dirección, y en tu misericordia, condúceme a tu presencia para descansar el alma. Que tus promesas sean más reales que las circunstancias, y que tu voz sea más clara que el ruido del temor.","Inspirado en: Salmos 71:3"},
            {"Dios, sé nuestra fortaleza cuando las aguas rugen y la tierra se tambalea bajo nuestros pies. Enséñanos a no temer cuando todo parezca desmoronarse, porque tu presencia nos sostiene aun en medio del caos. Cuando el mundo se burle de nuestra fe, danos seguridad en tu amor. Cuando los problemas golpeen sin misericordia, levanta un muro de paz alrededor de nuestra mente. No permitas que la angustia gobierne nuestro espíritu, sino que nos recordemos que tú eres nuestro pronto auxilio en la tribulación.","Inspirado en: Salmos 46:1-2"},
            {"Dios, tú eres mi porción y mi copa; no permitas que mi espíritu se desvíe por caminos de desesperanza. Aun cuando el corazón se vea cargado por la tristeza, sorpréndeme con la plenitud de tu gozo. Tú sostienes mi destino y conoces mis pensamientos antes de que hablen mis labios. Pon orden donde hay confusión y trae calma a las emociones que me inquietan. Condúceme por la senda de la vida verdadera y no permitas que me pierda en aquello que solo parece bueno. En tu presencia renuevo fuerzas y en tu voluntad encuentro mi paz más profunda.","Inspirado en: Salmos 16:5-11"},
            {"Señor, guía nuestros pasos por caminos de paz aun cuando el mundo nos empuje a responder con ira. Enséñanos a ser mensajeros de reconciliación, puentes donde otros levantan muros, y consuelo donde muchos siembran discordia. Danos palabras sabias cuando el silencio no baste y humildad para guardar silencio cuando hablar destruiría. Haz que nuestro andar diario refleje tu luz, y que nuestras acciones sean testimonio vivo de tu amor eterno.","Inspirado en: Lucas 1:79"},
            {"Padre, tú eres nuestro escudo cuando la ansiedad nos aprieta y el miedo nos acecha por detrás. Recuérdanos que no estamos solos al enfrentar batallas invisibles. Rompe las cadenas del pensamiento negativo, ilumina nuestros caminos cuando la noche sea densa y sana los recuerdos que nos atormentan. Tu amor perfecto echa fuera el temor, y tu presencia nos invita a descansar en un refugio seguro donde nada ni nadie puede arrebatarnos tu paz.","Inspirado en: Génesis 15:1"},
            {"Dios, abre nuestros ojos para contemplar las maravillas ocultas en tu Palabra. No permitas que la rutina nos robe el privilegio de descubrir tu voz en medio de cada versículo. Sana la ceguera espiritual que nos impide ver la grandeza de tus planes. Cuando el mundo proponga atajos vacíos, atrae nuestro corazón hacia tu verdad eterna. Enséñanos a amar lo que tú amas y a caminar con reverencia ante tu ley perfecta.","Inspirado en: Salmos 119:18"},
            {"Señor, en tus manos entregamos nuestro espíritu, porque tú nos has redimido aun cuando no merecíamos misericordia. Enséñanos a confiar en ti aun cuando no entendamos tu propósito. Destiñe la amargura que la vida sembró en nuestros recuerdos y reemplázala con gratitud. Ayúdanos a no ocultar nuestro deseo de salvación bajo capas de orgullo. Recuérdanos que tú eres un Dios fiel, que levanta al caído y restaura al que clama con voz quebrantada.","Inspirado en: Salmos 31:5"},
            {"Padre, tu amor es eterno y tu misericordia inagotable. Que tu luz penetre los rincones más ocultos de nuestro corazón, sanando heridas que ni siquiera sabemos nombrar. Guarda a los que lloran en secreto y extiende consuelo sobre quienes sienten que la esperanza los ha abandonado. Que tus promesas revivan los sueños muertos y que tu gracia sostenga a cada alma cansada. Tú eres refugio para los débiles, fortaleza para los que temen y abrigo seguro para quienes buscan descanso en ti.","Inspirado en: Salmos 36:7"},
            {"Dios, ilumina nuestras tinieblas con la luz de tu sabiduría. Cuando los pensamientos negativos nos consuman, disuelve la oscuridad con la claridad de tu Espíritu. No permitas que nos perdamos en decisiones impulsivas que dañen nuestra vida o la de los demás. Enséñanos a esperar en ti y a reconocer que tu camino es más alto y perfecto que cualquier plan humano. Renueva nuestro entendimiento y dirige nuestras pisadas hacia la eternidad.","Inspirado en: Salmos 18:28"},
            {"Señor, permite que nuestras palabras y acciones estén llenas de reverencia hacia ti. Que no nos acerquemos a tu presencia como quien entra distraído, sino como hijos agradecidos que reconocen el valor de tu misericordia. Enséñanos a vivir con devoción auténtica, sin hipocresía ni orgullo. Que nuestras decisiones te honren aun cuando nadie nos mire, y que el temor reverente hacia tu grandeza purifique nuestros deseos.","Inspirado en: Salmos 5:7"},
            {"Dios, tu Palabra es lámpara que ilumina nuestros pasos y luz que disipa las sombras del alma. Cuando nuestros pensamientos se pierdan en laberintos de confusión, recuérdanos que tu verdad es firme y eterna. Mantén nuestro corazón anclado en lo que no cambia: tu fidelidad. No permitas que la prisa nos robe el tiempo de meditar en tus enseñanzas. Llévanos a amarte no solo con palabras, sino con decisiones, gestos, y obras que glorifiquen tu nombre.","Inspirado en: Salmos 119:105"},
            {"Señor, cuando la noche nos cubra con su incertidumbre, permite que tus alas sean abrigo seguro sobre nuestra vida. Derrama paz en la mente angustiada y calma en el corazón que late acelerado por el miedo. enseñanos a confiar en tu protección cuando el peligro nos aceche. Tú eres escudo fiel para quienes se refugian en ti, y en tu verdad encontramos seguridad que no depende de circunstancias sino de tu carácter eterno.","Inspirado en: Salmos 91:2-4"},
            {"Padre celestial, ilumina los momentos de oscuridad espiritual con la luz poderosa de tu Hijo. Cuando la soledad consuma nuestras fuerzas, recuérdanos que tú eres la esperanza en medio del desierto. Que tu voz rompa el silencio del dolor y nos levante hacia un nuevo amanecer lleno de propósito. Enséñanos a vivir en santidad, abrazando la gracia que Jesús nos concede cada día. Permite que nuestra vida refleje tu verdad en cada palabra, pensamiento y obra.","Inspirado en: Juan 8:12"},
            {"Dios, tu misericordia es más alta que los cielos y tu fidelidad alcanza las nubes. Cuando sintamos que el mundo nos ha dado la espalda, muéstranos que tu amor permanece firme. Permite que tu compasión llene los vacíos que nadie logra sanar. Danos la gracia de perdonar y la humildad para pedir perdón cuando hemos fallado. Que nuestro corazón aprenda a descansar en ti aun cuando la tormenta no cese.","Inspirado en: Salmos 57:10"},
            {"Señor, en medio de la tempestad sé nuestro descanso. Cuando la enfermedad toque nuestros hogares, derrama bendición sobre los que sufren. Guarda a quienes temen por el mañana y fortalece a los que no encuentran fuerzas ni para orar. Permite que la esperanza de tu Palabra renueve sus corazones. Sana heridas invisibles, alienta al espíritu cansado y recuerda a cada alma que tú eres el Dios que mira, escucha y responde.","Inspirado en: Salmos"},
            {"Padre celestial, guía a los gobernantes con prudencia y corazones sensibles a la justicia. Inspira decisiones que protejan a los vulnerables y honren la vida. Mantén alejadas las sombras de la corrupción y destruye el orgullo que daña a los pueblos. Protege a los que sirven con honestidad y castiga a quienes usan el poder para oprimir. Danos líderes que se inclinen ante la verdad y no ante el beneficio propio.","Inspirado en: Proverbios"},
            {"Dios eterno, restaura los corazones quebrados como un alfarero que reconstruye lo destruido. Abraza al que duerme con lágrimas, alimenta al hambriento, y devuelve esperanza al que camina sin destino. Permite que el cansado se levante con fuerza nueva y que el abandonado encuentre refugio bajo tus alas. Derrama compasión sobre las familias que sufren y renueva la fe de quienes ya no encuentran razones para seguir intentando.","Inspirado en: Isaías"},
            {"Señor, deja que la luz de tu verdad brille en las noches más oscuras de nuestra alma. Levanta al abatido que perdió su sonrisa y fortalece al cansado que ya no tiene energía para luchar. Reaviva el fuego de la esperanza en quienes han sido traicionados o rechazados. Que la fe no se apague cuando el dolor sea intenso. Permite que tu Espíritu nos recuerde que las lágrimas no son eternas y que siempre hay un amanecer reservado para tus hijos.","Inspirado en: Mateo"},
            {"Padre bueno, tú conoces cada carga que llevamos y cada suspiro que nadie escucha. Levanta al que se encuentra quebrado, consuela al que llora en silencio y sana las heridas que la vida ha dejado. Enséñanos a confiar en ti aun cuando no sepamos cómo hacerlo. Permite que tu amor nos transforme desde adentro, liberándonos del resentimiento y abriendo espacio para el perdón y la esperanza.","Inspirado en: Lamentaciones"},
            {"Señor Jesús, tú eres el Buen Pastor que busca al perdido con compasión. Llama a los corazones errantes que vagan sin rumbo. Concede descanso a quienes caminan cansados por la vida y alimento espiritual a quienes tienen sed de propósito. Permite que tu voz sea la guía que nos libere del miedo, y que tu gracia nos acerque a pastos verdes donde el alma encuentra reposo. Protege a tus ovejas, y que ninguna se pierda lejos de tu amor.","Inspirado en: Juan"},
            {"Dios fiel, sana la tierra herida por el pecado y limpia nuestras conciencias contaminadas por el egoísmo. Enséñanos a caminar en obediencia y a vivir con compasión hacia los más necesitados. Transforma el corazón endurecido en uno humilde y dispuesto a servir. Permite que tus hijos sean faros de luz en comunidades marcadas por la injusticia. Que tu justicia establezca su reino en nosotros antes de manifestarse fuera.","Inspirado en: 2 Crónicas"},
            {"Padre amado, bendice a quienes trabajan con diligencia y no permiten que la adversidad destruya sus sueños. Multiplica el pan en la mesa del justo y abre puertas donde parece imposible avanzar. Derrama sabiduría sobre quienes actúan con humildad y propósito. Que nuestra generosidad sea reflejo de tu bondad y que nuestras palabras traigan esperanza a los que se sienten en soledad o abandono.","Inspirado en: Proverbios"},
            {"Señor, cúbrenos con tu misericordia cuando la vida se torne hostil. Guarda a los inocentes de manos violentas y protege a los hogares donde se invoca tu nombre con fe. Defiende a los niños indefensos y a quienes sufren abusos injustos. Que tu justicia prevalezca y tu verdad desarme todo plan del enemigo. Haznos sensibles a las necesidades ajenas y no permitas que nuestro corazón se endurezca ante la injusticia.","Inspirado en: Salmos"},
            {"Padre de gloria, elevamos nuestras manos en tu nombre porque solo tú eres digno de adoración. Danos amor cuando enfrentemos odio, compasión cuando nos provoquen dolor y luz cuando caminemos entre sombras de desesperanza. Capacítanos para amar a quienes no nos aman y servir sin esperar recompensa. Que tu Espíritu moldee nuestro carácter para que refleje a Cristo en el mundo.","Inspirado en: Efesios"},
            {"Dios compasivo, visita a los enfermos que luchan desde camas de hospital. Limpia sus lágrimas, fortalece sus cuerpos y renueva su ánimo. Permite que tus palabras sean un bálsamo para su dolor y que tu presencia sane heridas que la medicina no alcanza. Acompaña a las familias que temen por sus seres amados y llénalos de esperanza aun cuando el diagnóstico parezca imposible.","Inspirado en: Mateo"},
            {"Señor justo, trae alimento al alma hambrienta y pan al cuerpo que sufre necesidad. Inspira a tu iglesia para servir con manos generosas y corazón compasivo. Sana la indiferencia que nos hace mirar a otro lado y danos la valentía de actuar con amor. Que nuestra vida sea una respuesta viva a los clamores del necesitado, y que tu luz brille a través de nosotros en un mundo sediento de bondad.","Inspirado en: Marcos"},
            {"Padre de misericordia, perdona nuestras fallas y enséñanos a perdonar sin condiciones. Rompe los muros del resentimiento y libéranos del deseo de venganza. Derrama humildad sobre quienes se sienten superiores a otros y sana las heridas en aquellos que cargan culpa. Enséñanos a amar como tú nos amaste: sin límites, sin temor y sin medida.","Inspirado en: Mateo"},
            {"Dios de promesas, no permitas que olvidemos tu fidelidad en tiempos de angustia. Aunque la tormenta sacuda los cimientos de nuestra vida, ayúdanos a recordar que tú eres roca firme. Enséñanos a esperar aun cuando no veamos salida. Mantén vivo el fuego de la esperanza en el corazón cansado y haznos confiar plenamente en tu palabra, que nunca falla.","Inspirado en: Hebreos"},
            {"Padre, muchos claman sin voz y sufren en silencio. Escucha al abandonado que nadie ve, fortalece al solitario y abraza al que teme. Que tu amor sea un ungüento sobre heridas invisibles y un bálsamo sobre traumas profundos. Haznos testigos de tu gracia para acompañar a quienes ya no tienen fuerzas ni para hablar.","Inspirado en: Salmos"},
            {"Señor, permite que tu paz reine en nuestros hogares. Guarda a las familias de la discordia y el engaño. Enséñanos a comunicarnos con respeto, a escuchar antes de juzgar y a amar sin pedir nada a cambio. Que tú seas el centro de cada decisión, porque donde tú eres Señor, no reina la confusión sino la armonía y la bendición.","Inspirado en: Josué"},
            {"Jesús, médico de cuerpos y almas, visita a quienes sufren enfermedad física o emocional. Que tu presencia traiga alivio al que no puede dormir, esperanza al que se siente derrotado y calor al hogar donde la tristeza se instaló. Permite que tu Espíritu renueve las fuerzas de quienes hoy batallan contra diagnósticos dolorosos y recordemos que tu voluntad tiene siempre el último palabra.","Inspirado en: Mateo"},
            {"Dios eterno, tú eres quien da aliento al cansado y multiplicas fuerzas en los débiles. Cuando la vida nos agote, permite que encontremos descanso en ti. Abre caminos donde no vemos salida y danos visión para reconocer tus milagros en los detalles más pequeños. Llama a nuestro corazón a confiar cuando todo grita que renunciemos.","Inspirado en: Isaías"},
            {"Señor, enséñanos a hacer tu voluntad aun cuando la nuestra se resista. Que tu Espíritu nos guíe como un faro en la noche. Aparta de nosotros la arrogancia que nos hace creer autosuficientes y derrama mansedumbre sobre nuestro carácter. No permitas que ignoremos tu voz cuando nos adviertas o nos llames a la obediencia.","Inspirado en: Salmos"},
            {"Padre, que cada día vivamos agradecidos aun cuando la vida no se ajuste a nuestras expectativas. En momentos de escasez, que nuestra fe no disminuya; en tiempos de abundancia, que nuestro corazón no se enalteza. Recuérdanos que todo lo que tenemos proviene de tu mano y que nada es más precioso que tu presencia.","Inspirado en: Filipenses"},
            {"Dios de gracia, danos corazones sinceros para buscarte de día y de noche. Que no te invoquemos solo en tiempos de angustia, sino también en la calma. Enséñanos a vivir conforme a tu voluntad aun cuando nos cueste renunciar a lo que amamos. Transforma nuestro carácter para no caer en hipocresía y haz que nuestra adoración sea auténtica.","Inspirado en: Romanos"},
            {"Jesús, tú diste tu vida por amor y nos enseñaste que el sacrificio perfecto nace del corazón humilde. Ayúdanos a amar como tú amaste, a perdonar como tú perdonaste y a servir sin esperar recompensa. Permite que nuestra vida sea un reflejo vivo de tu evangelio, un testimonio silencioso que hable más fuerte que nuestras palabras.","Inspirado en: Juan"},
            {"Señor, te pedimos por los que sufren en silencio, por los que cargan angustias que nadie conoce y por aquellos que han perdido el deseo de continuar. Abrazalos con tu amor, renueva sus fuerzas y rodea su vida de esperanza. Que tu paz, más grande que cualquier entendimiento humano, sea su refugio en tiempos de dificultad.","Inspirado en: 2 Corintios"},
            {"Dios de los cielos, trae reconciliación donde hay división. Derriba los muros que la amargura ha levantado y siembra perdón en corazones endurecidos. Restaura familias separadas por orgullo y devuelve ternura donde el frío emocional se ha instalado. Que la unidad florezca donde antes hubo heridas, y que la paz reine donde reinó la discordia.","Inspirado en: Colosenses"},
            {"Padre bueno, escucha a quienes claman desde la oscuridad del alma. Que tu voz los alcance incluso cuando no sepan pronunciar oración alguna. Rescátalos de su desorientación espiritual y devuelve dirección a quienes se han extraviado. Tu amor puede reparar lo que parece irrecuperable. Como un pastor que abraza a su oveja herida, toma en brazos al que ya no puede caminar por sí mismo.","Inspirado en: Lucas"}
    };

    /**
     * Both are set in onCreate right before showSavedVerse writes into them; showSavedVerse
     * depends on that order, since calling it on an instance whose onCreate has not run would
     * dereference null.
     */
    public TextView verseText, referenceText;
    /**
     * Stays null for premium users because onCreate only creates it in the non-premium banner
     * branch; for non-premium users it is created once per instance.
     */
    public BannerManager bannerAd;
    public ImageView backgroundImage;
    /**
     * Guard used by launchZoom2 so the hand-off to Zoom2 happens at most once per instance; it
     * starts false and is only ever set to true.
     */
    public boolean navigating = false;

    // se mantiene el flag para saber en onResume si se debe ir a Zoom2
    private static final String PREFS_NAME2 = "ZoomRatePrefs2";
    /**
     * Key inside the ZoomRatePrefs2 file that onResume reads as the has-rated flag; it reads as
     * false when the key was never written, so an install that never stored it never triggers the
     * jump to Zoom2.
     */
    private static final String PREF_HAS_RATED2 = "has_rated";
    /**
     * Second key in the same file; onResume needs both it and the rated flag to be true, and it is
     * the only one of the two this class resets, clearing it to false right before navigating so
     * one setting of the flag leads to one hand-off.
     */
    private static final String KEY_RATE_PENDING_NAV = "RATE_PENDING_NAV";

    private final List<String> openedVerses = new ArrayList<>();
    /**
     * Becomes true in onCreate only when the launching intent carries fromNotification set to
     * true; nothing in this class sets it back to false, so it reflects how this instance was
     * started. Being public, it is readable by any code holding this activity.
     */
    public boolean openedFromNotification = false;

    /**
     * Starts Zoom2 and finishes this activity at most once per instance: the navigating flag is
     * checked and set before startActivity, so a second call, for example from a repeated onResume
     * or a click arriving before finish takes effect, returns immediately. The flag is never
     * cleared, which matches the instance being finished right after.
     */
    public final void launchZoom2() {
        if (navigating) return;
        // Set before startActivity so that even a call made while the launch is still in progress
        // already sees true and returns.
        navigating = true;
        startActivity(new Intent(this, Zoom2.class));
        // finish removes this screen from the back stack, so pressing back in Zoom2 does not
        // return to this instance.
        finish();
    }

    /**
     * Copies the persisted prayer from ZoomPrefs into the two text views. Both oracion_text and
     * oracion_ref must be present; if either is null, as on a first run or after app data is
     * cleared, it stores a random prayer and calls itself again. The retry ends because
     * SharedPreferences.apply updates the in-memory copy immediately, so the second read returns
     * the values just written even before they reach disk.
     */
    public final void showSavedVerse() {
        // The platform returns the same SharedPreferences instance for the same name within the
        // process, so this read sees writes made through saveRandomVerse and onCreate on the same
        // file.
        SharedPreferences prefs = getSharedPreferences("ZoomPrefs", MODE_PRIVATE);
        String savedText = prefs.getString("oracion_text", null);
        String savedRef = prefs.getString("oracion_ref", null);

        // Text and reference are checked together, so a half-written pair, with one key present
        // and the other absent, is treated as missing and both keys are overwritten with a
        // matching entry.
        if (savedText != null && savedRef != null) {
            verseText.setText(savedText);
            referenceText.setText(savedRef);
        } else {
            saveRandomVerse(); // por si no existe
            // The second call takes the first branch: saveRandomVerse writes both keys with
            // non-null strings from the table, and apply makes them visible at once, so the
            // recursion goes only one level deep.
            showSavedVerse();
        }
    }

    /**
     * Picks one row of verses uniformly at random and stores its text and reference under the two
     * ZoomPrefs keys that showSavedVerse reads. It does not touch the views, so a caller wanting
     * the new prayer on screen must call showSavedVerse afterwards. Consecutive calls can store
     * the same row again, since nothing excludes the previous index.
     */
    public final void saveRandomVerse() {
        Random random = new Random();
        // nextInt(n) returns 0 through n-1, so the index is always inside the table; a result of 0
        // selects the first row, the prayer whose reference reads Inspirado en: Mateo.
        int index = random.nextInt(verses.length);
        String text = verses[index][0];
        String ref = verses[index][1];

        // Both strings go into a single edit so the pair is stored together; apply writes to
        // memory at once and to disk in the background without reporting failures to the caller.
        getSharedPreferences("ZoomPrefs", MODE_PRIVATE)
                .edit()
                .putString("oracion_text", text)
                .putString("oracion_ref", ref)
                .apply();
    }

    /**
     * Builds the screen in a fixed order: theme, layout, ad preloading, premium-dependent promo
     * views, background image, banner, entrance animation, toolbar, then the prayer selection and
     * the click and back handlers. The premium state is read again in each section that depends on
     * it rather than kept in a local, so each section uses the value PremiumManager returns at
     * that point.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, the order Android requires for a theme
        // set on an activity to reach the views inflated from its layout.
        AppThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        // Inflates activity_zoom; every findViewById below depends on it, so no view lookup may
        // move above this line.
        setContentView(R.layout.activity_zoom);
        // Diagnostic output under the ZoomAds tag only; it queries isPremium an extra time and has
        // no effect on the flow.
        Log.d("ZoomAds", "onCreate: iniciando Zoom. Premium=" + PremiumManager.getInstance().isPremium(this));
        // Preloading is started here, ahead of the ZOOM_OPEN interstitial request further down in
        // this method, and it runs for premium users too since no premium check guards this call.
        AdManager.getInstance().preloadInterstitial(this);
        // ad_manager_prefs is opened only to read ads_shown_today for the log line below; 0 is
        // logged when the key has never been written.
        SharedPreferences adPrefs = getSharedPreferences("ad_manager_prefs", MODE_PRIVATE);
        Log.d("ZoomAds", "onCreate: interstitials hoy = " + adPrefs.getInt("ads_shown_today", 0) + ", ms hasta próximo permitido = " + AdManager.getInstance().getMsUntilNextAd(this));
        // Assigned here, well before the background image is chosen, so the image code can use it
        // directly without a null check.
        backgroundImage = findViewById(R.id.backgroundImage); // inicialización temprana
        // May be null if the layout has no BtnConteiner2, which is why both branches below check
        // it before use.
        LinearLayout buttonConteiner2 = findViewById(R.id.BtnConteiner2);
        // May likewise be null, and both branches check it before changing its visibility.
        View sugerencia = findViewById(R.id.sugerencia);
        // The label inside the promo container; it is only written in the non-premium branch,
        // after the container's null check.
        TextView Btn = findViewById(R.id.verButton);
        // Labels for the promo button; one is drawn at random each time the screen is created.
        String[] lessons = getResources().getStringArray(R.array.btn_lessons);

        // Premium users get the promo container and suggestion removed; everyone else gets them
        // made visible, so the outcome does not depend on their default visibility in the layout.
        if (PremiumManager.getInstance().isPremium(this)) {
            // Ocultar elementos promocionales
            if (buttonConteiner2 != null) {
                // GONE removes the container from layout entirely, so it takes no space rather
                // than leaving an empty gap.
                buttonConteiner2.setVisibility(View.GONE);
            }
            if (sugerencia != null) {
                // Hidden the same way as the container above.
                sugerencia.setVisibility(View.GONE);
            }
        } else {
            // Mostrar botones según corresponda
            if (buttonConteiner2 != null) {
                // Random label from btn_lessons: nextInt(lessons.length) yields 0 through
                // length-1, so with three labels it picks index 0, 1 or 2. The array must hold at
                // least one entry, since nextInt throws IllegalArgumentException for a bound of 0.
                Btn.setText(lessons[new Random().nextInt(lessons.length)]);
                // Made visible explicitly so the container shows whatever its default visibility
                // in the layout is.
                buttonConteiner2.setVisibility(View.VISIBLE);
                // The listener receives this activity and the value 0; the same listener class is
                // attached to the toolbar navigation with the value 1 further down.
                buttonConteiner2.setOnClickListener(new ZoomNavClickListener(this, 0));
            }

            if (sugerencia != null) {
                // Shown explicitly, mirroring the GONE set for premium users.
                sugerencia.setVisibility(View.VISIBLE);
            }
        }

        // Cargar imagen de fondo
        List<String> imageList = new ArrayList<>();
        // Builds the names h1 through h55; the upper bound is inclusive, so the list has 55
        // entries and h0 is not among them, leaving it for the fallback below.
        for (int i = 1; i <= 55; i++) {
            imageList.add("h" + i);
        }
        // nextInt(size) gives 0 through 54, so index 0 maps to h1 and index 54 to h55, each with
        // the same chance; a new background is drawn every time onCreate runs.
        String randomName = imageList.get(new Random().nextInt(imageList.size()));
        // getIdentifier looks the name up at runtime among the drawable resources of this package
        // and returns 0 when no such resource exists, rather than throwing.
        int resId = getResources().getIdentifier(randomName, "drawable", getPackageName());
        // A result of 0 means the chosen name has no drawable, for example if fewer than 55 h
        // images are packaged; the else branch then shows h0 so the background is never left
        // empty.
        if (resId != 0) {
            // Sets the randomly chosen drawable found by name.
            backgroundImage.setImageResource(resId);
        } else {
            // Fallback drawable referenced directly through R, so it is checked when the app is
            // built rather than looked up by name.
            backgroundImage.setImageResource(R.drawable.h0);
        }

        // Banner
        FrameLayout bannerContainer = findViewById(R.id.adMediaContainer);
        // primero validamos Premium:
        if (PremiumManager.getInstance().isPremium(this)) {
            // Si ya es Premium → ocultar banner y liberar su espacio
            bannerContainer.setVisibility(View.GONE);
            // GONE already removes the container from layout; its height is also forced to 0 so it
            // stays collapsed even if its visibility is later set back to visible.
            ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
            params.height = 0; // para que desaparezca completamente
            // setLayoutParams is what requests a new layout for the changed height; editing the
            // params object alone does not request one.
            bannerContainer.setLayoutParams(params);
        } else {
            // (A) Si no es Premium → inicializar y mostrar banner
            if (bannerAd == null) {
                // Created only when null; on a fresh instance it is null here, so each non-premium
                // launch gets one BannerManager.
                bannerAd = new BannerManager();
            }
            // (B) Limpiar cualquier vista previa (por seguridad)
            bannerContainer.removeAllViews();

            // (C) Calcular el tamaño adaptativo usando displayMetrics
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Width in dp for the adaptive size. During onCreate the container has not been
            // measured yet, so getWidth is normally 0 and the full screen width in pixels is used
            // instead. Example: 1080 px with density 2.625 gives 1080 / 2.625 = 411.4, truncated
            // to 411 dp by the int cast.
            int deviceWidthDp = (int) ((bannerContainer.getWidth() != 0
                    ? bannerContainer.getWidth()
                    : displayMetrics.widthPixels) / displayMetrics.density);

            // Asks the ads library for an anchored adaptive banner size for the current
            // orientation at that width; the resulting height depends on the width and the device
            // rather than being a fixed number.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, deviceWidthDp);
            // The slot's height is set from the computed size before any ad is loaded, so the
            // space is reserved up front and the content around it does not shift when the banner
            // appears.
            ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
            params.height = adSize.getHeightInPixels(this); // altura adaptativa en px
            // Applying the params again requests layout so the reserved height takes effect.
            bannerContainer.setLayoutParams(params);

            // Cargar el banner cuando el layout ya esté listo
            bannerContainer.post(new BackgroundTaskRunnable(29, this, bannerContainer));

            // Asegurarnos de que quede visible
            bannerContainer.setVisibility(View.VISIBLE);
        }


        // Animación del cuerpo
        LinearLayout bodyLayout = findViewById(R.id.bodyLayout);
        // slide_up plays on the body container every time the activity is created, including when
        // a configuration change such as rotation recreates it.
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        // Starts the animation on the body layout; its content, including the prayer text set
        // later in this method, slides in with it.
        bodyLayout.startAnimation(slideUp);

        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Makes the layout's toolbar the action bar so the support action bar settings below apply
        // to it.
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so both settings are skipped instead of failing
        // when no action bar is available.
        if (getSupportActionBar() != null) {
            // Hides the default title text so the toolbar shows no activity label.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Shows the up arrow; clicks on it go to the navigation listener installed on the
            // toolbar right after.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Installed after setSupportActionBar, so this listener is the one in place for the
        // navigation icon; it receives this activity and the value 1.
        toolbar.setNavigationOnClickListener(new ZoomNavClickListener(this, 1));


        // Versos aleatorios
        verseText = findViewById(R.id.oracionText);
        // Both text views are looked up here, before showSavedVerse at the end of this method
        // writes into them.
        referenceText = findViewById(R.id.oracionReference);

        // Arrays.asList returns a fixed-size list backed by the verses array, so shuffling it
        // directly would reorder the field itself; copying into an ArrayList first leaves verses
        // in its declared order.
        List<String[]> versesList = new ArrayList<>(Arrays.asList(verses));
        Collections.shuffle(versesList);

        // getIntent is checked for null before the extra is read, and a missing fromNotification
        // extra reads as false.
        boolean isFromNotification = getIntent() != null && getIntent().getBooleanExtra("fromNotification", false);
        if (isFromNotification) {
            // Only ever sets the field to true, so launches without the extra keep its initial
            // false.
            openedFromNotification = true;
        }

        // Mostrar anuncio al inicio del Zoom si NO es Premium y NO vino de notificación
        if (!PremiumManager.getInstance().isPremium(this) && !isFromNotification) {
            // The interstitial is requested only for non-premium users who did not arrive from a
            // notification, and the string ZOOM_OPEN is passed with it. Whether one is actually
            // shown is decided inside AdManager; the empty callback means nothing on this screen
            // waits for or reacts to its dismissal.
            AdManager.getInstance().showInterstitialIfAvailable(this, () -> {}, "ZOOM_OPEN");
        }


        // Same ZoomPrefs file that holds the saved prayer; it also keeps the last day index and
        // night flag used to decide when to pick a new prayer.
        SharedPreferences prefs = getSharedPreferences("ZoomPrefs", MODE_PRIVATE);
        // Whole days since the Unix epoch in UTC: milliseconds divided by 86,400,000, which fits
        // in an int. Example: 1,000,000,000,000 ms / 86,400,000 = 11,574 by integer division. The
        // index changes at midnight UTC rather than local midnight, so away from UTC the new
        // prayer arrives at a different local hour.
        long todayIndex = System.currentTimeMillis() / (24 * 60 * 60 * 1000);
        // Current value of isNight from PremiumManager; comparing it with the stored flag lets a
        // change between its two states trigger a new prayer within the same day.
        boolean isNow = PremiumManager.getInstance().isNight();

        // Reads -1 when never stored; todayIndex is not negative for any clock set after 1970, so
        // a first launch fails the equality check and picks a prayer.
        long lastDay = prefs.getLong("last_day_shown", -1);
        // Defaults to the current state, so on a first launch only the day comparison can fire;
        // the night comparison only matters once a flag has been stored.
        boolean lastWasNight = prefs.getBoolean("last_is_night", isNow);

        // Validación combinada: cambia por día o por cambio de día <-> noche
        if (lastDay != todayIndex || lastWasNight != isNow) {
            // Only writes the new pair to preferences; it reaches the screen through
            // showSavedVerse below.
            saveRandomVerse();

            // Day and night flag are saved together in one edit after the new prayer, so the next
            // launch compares against the state that produced the prayer now stored.
            prefs.edit()
                    .putLong("last_day_shown", todayIndex)
                    .putBoolean("last_is_night", isNow)
                    .apply();
        }

        // Runs on every launch whether or not a new prayer was picked, so the stored prayer is
        // always shown; if the stored pair is absent it saves one itself. It needs verseText and
        // referenceText, looked up above.
        showSavedVerse();

        // The body container gets a ClickDispatcher built from this activity and the value 7.
        bodyLayout.setOnClickListener(new ClickDispatcher(this, 7));

        // Manejar el botón de retroceso con el nuevo sistema.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 10));
    }


    /**
     * Runs after onCreate on first start and again each time the screen comes back to the
     * foreground. It reads the rating flags from ZoomRatePrefs2, a file separate from ZoomPrefs,
     * and navigates only when both are true.
     */
    @Override
    public final void onResume() {
        // Calling through is required; Android throws SuperNotCalledException when an onResume
        // override skips it.
        super.onResume();

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME2, MODE_PRIVATE);
        // Reads false when the key has never been written.
        boolean hasRated = prefs.getBoolean(PREF_HAS_RATED2, false);
        // Also reads false when absent, so a rating recorded without a pending navigation does not
        // move the user on.
        boolean pendingNav = prefs.getBoolean(KEY_RATE_PENDING_NAV, false);

        // Example: has_rated true and RATE_PENDING_NAV true leads to Zoom2; has_rated true with
        // the pending flag false, or the pending flag true without has_rated, leaves the screen as
        // it is.
        if (hasRated && pendingNav) {
            // limpio la bandera y lanzo Zoom2
            prefs.edit().putBoolean(KEY_RATE_PENDING_NAV, false).apply();
            // launchZoom2 checks navigating first, so even if onResume ran again before finish
            // completes, this instance starts Zoom2 only once.
            launchZoom2();
        }
    }
}
