/*
 * Shows one Spanish Bible reflection (a title, a verse line and a message) on a screen topped by a
 * toolbar and a banner container. onCreate picks which reflection to show and persists the choice
 * in the "ReflectionPrefs" SharedPreferences. A launch keeps showing the last saved reflection
 * until twelve hours have passed, unless the intent carries the fromNotification extra or nothing
 * has been saved yet. On every creation it also fills two decoration ImageViews with two distinct
 * random drawables from one shared array. All work happens in onCreate, in a fixed order: theme,
 * layout, view lookups, reflection choice, toolbar, decorations, then the back-press callback.
 */
package com.learn.bibliavalera.activities;

import theme.AppThemeHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.BackPressCallback;
import androidx.appcompat.widget.Toolbar;

import app.ads.BannerManager;

import com.learn.bibliavalera.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

/**
 * Every field is public and starts null or false; onCreate assigns them all, so they hold values
 * only after onCreate has run.
 */
public class Semana extends AppCompatActivity {

    /**
     * Receives column 0 of the chosen reflection row, the line that starts with "Reflexion :".
     */
    public TextView reflectionTitle;

    /**
     * Receives columns 1 and 2 of the chosen row joined by a newline, so the verse line sits above
     * the message.
     */
    public TextView reflectionBody;

    /**
     * Gets a random drawable from the leftImages array; it never shows the same one as
     * rightDecoration in a single creation.
     */
    public ImageView leftDecoration;

    /**
     * Drawn from the same leftImages array as leftDecoration, using a second index that the
     * do-while loop forces to differ.
     */
    public ImageView rightDecoration;

    /**
     * Rows of exactly three strings: title, verse line and message. The persisted index points
     * into this array, so its row order decides which text a saved index shows.
     */
    public String[][] reflections;

    /**
     * Passed to BannerManager.loadBanner together with the activity and the ad_banner string
     * resource.
     */
    public FrameLayout adContainer;

    /**
     * Copied from the launching intent once the reflection has been chosen; it stays false for
     * launches without the extra.
     */
    public boolean fromNotification = false;

    /**
     * Runs the whole screen setup in one pass. It is declared final, so subclasses cannot replace
     * it. Each step reads views that the earlier setContentView has inflated.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so anything it applies to the activity
        // is in place before the layout is inflated.
        AppThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below; those lookups would return null if the layout
        // were not set yet.
        setContentView(R.layout.semana);

        adContainer = findViewById(R.id.ad_container);
        // The BannerManager instance is created inline and not kept in a field, so the activity
        // holds no reference to it after this call.
        new BannerManager().loadBanner(
                this,
                adContainer,
                getString(R.string.ad_banner)
        );

        // The four lookups assume that the semana layout defines these ids with matching view
        // types; the later setText and setImageResource calls depend on them.
        leftDecoration = findViewById(R.id.leftDecoration);

        rightDecoration = findViewById(R.id.rightDecoration);

        reflectionTitle = findViewById(R.id.reflectionTitle);

        reflectionBody = findViewById(R.id.reflectionBody);

        // The array is rebuilt on every onCreate, including recreation after a configuration
        // change. It holds 50 rows, so random indices run from 0 to 49. The else branch reuses a
        // saved index with no range check. Rows may be appended safely, but the array must keep
        // more rows than any index already saved, and reordering rows changes what a saved index
        // displays.
        reflections = new String[][]{


                {"Reflexion : La Paz que Sobrepasa Todo Entendimiento",
                        "Basada en : Filipenses 4:7 - Y la paz de Dios, que sobrepasa todo entendimiento, guardará vuestros corazones y vuestros pensamientos en Cristo Jesús.",
                        "Mensaje : En medio de las pruebas, la paz divina actúa en nuestros corazones, protegiéndonos y brindándonos consuelo. Que esta paz nos guíe a confiar en Dios cada día."},

                {"Reflexion : Renovación en la Misericordia",
                        "Basada en : Lamentaciones 3:22-23 - Por la misericordia de Jehová no hemos sido consumidos, porque nunca decayeron sus misericordias; nuevas son cada mañana.",
                        "Mensaje : Cada amanecer trae una nueva muestra del amor y la misericordia del Señor, renovando nuestras fuerzas y esperanzas para enfrentar el día con fe y gratitud."},

                {"Reflexion : Confianza Inquebrantable",
                        "Basada en : Proverbios 3:5-6 - Confía en Jehová de todo corazón, y no te apoyes en tu propia prudencia.",
                        "Mensaje : En momentos de incertidumbre, depositemos nuestra confianza en Dios, quien dirige nuestros pasos y nos ofrece sabiduría para vivir en armonía."},
                {"Reflexion : Luz en la Oscuridad",
                        "Basada en : Juan 8:12 - Yo soy la luz del mundo; el que me sigue, no andará en tinieblas, sino que tendrá la luz de la vida.",
                        "Mensaje : Sigamos a Jesús, la fuente de luz que disipa toda oscuridad. Su guía ilumina nuestro camino y nos conduce hacia la verdad y la esperanza."},
                {"Reflexion : Sabiduría Divina",
                        "Basada en : Santiago 1:5 - Y si alguno de vosotros tiene falta de sabiduría, pídala a Dios, el cual da a todos abundantemente y sin reproche, y le será dada.",
                        "Mensaje : Busquemos la sabiduría divina en cada situación, permitiendo que Dios nos oriente y nos brinde discernimiento para tomar decisiones acertadas."},
                {"Reflexion : Esperanza en la Promesa",
                        "Basada en : Jeremías 29:11 - Porque yo sé los pensamientos que tengo acerca de vosotros, dice Jehová, pensamientos de paz, y no de mal, para daros el fin que esperáis.",
                        "Mensaje : La promesa de Dios es el ancla de nuestras vidas. En los momentos difíciles, recordemos que Su plan para nosotros es de paz y prosperidad."},
                {"Reflexion : Redención y Perdón",
                        "Basada en : Efesios 1:7 - En quien tenemos redención por su sangre, el perdón de pecados según las riquezas de su gracia.",
                        "Mensaje : A través del sacrificio de Cristo, encontramos redención y el don del perdón. Vivamos en la libertad que nos otorga Su gracia, dejando atrás el peso del pasado."},
                {"Reflexion : Guía en el Camino",
                        "Basada en : Salmos 25:4-5 - Muéstrame, oh Jehová, tus caminos; enséñame tus sendas. Encamíname en tu verdad, y enséñame, porque tú eres el Dios de mi salvación.",
                        "Mensaje : Que el Señor sea nuestro guía en cada paso, enseñándonos la verdad y mostrando el camino hacia la salvación. Con fe y obediencia, sigamos su senda."},
                {"Reflexion : Amor Inagotable",
                        "Basada en : Romanos 8:38-39 - Por lo cual estoy seguro de que ni la muerte, ni la vida, ni ángeles, ni principados, ni potestades, ni lo presente, ni lo por venir, nos podrá separar del amor de Dios, que es en Cristo Jesús Señor nuestro.",
                        "Mensaje : El amor de Dios es eterno y nos envuelve en cada circunstancia. Confiemos en ese amor infinito que nos sostiene y guía en cada paso de nuestra vida."},
                {"Reflexion : Victoria en Cristo",
                        "Basada en : 1 Corintios 15:57 - Mas gracias sean dadas a Dios, quien nos da la victoria por medio de nuestro Señor Jesucristo.",
                        "Mensaje : En Cristo encontramos la victoria sobre toda adversidad. Que su triunfo ilumine nuestras vidas, llenándonos de fe y perseverancia para superar cualquier obstáculo."},
                {"Reflexion : El Amor de Cristo",
                        "Basada en : Juan 3:16 - Porque de tal manera amó Dios al mundo, que ha dado a su Hijo unigénito, para que todo aquel que en él cree, no se pierda, mas tenga vida eterna.",
                        "Mensaje : El sacrificio de Jesús es la prueba suprema del amor de Dios, invitándonos a confiar en Él y a recibir la promesa de vida eterna."},
                {"Reflexion : La Seguridad en Su Palabra",
                        "Basada en : 2 Timoteo 3:16-17 - Toda la Escritura es inspirada por Dios, y útil para enseñar, para redargüir, para corregir, para instruir en la justicia.",
                        "Mensaje : La Palabra de Dios es nuestra guía infalible, que nos capacita y dirige para vivir de acuerdo a Su voluntad."},
                {"Reflexion : El Consuelo del Pastor",
                        "Basada en : Salmos 23:1-3 - Jehová es mi pastor; nada me faltará. En lugares de delicados pastos me hará descansar; junto a aguas de reposo me pastoreará.",
                        "Mensaje : En cada etapa de la vida, el Señor cuida de nosotros como un pastor de sus ovejas, brindándonos reposo, consuelo y dirección."},
                {"Reflexion : La Victoria sobre el Temor",
                        "Basada en : 2 Timoteo 1:7 - Porque no nos ha dado Dios espíritu de cobardía, sino de poder, de amor y de dominio propio.",
                        "Mensaje : Con la fortaleza que Dios nos concede, podemos enfrentar cualquier temor y desafío, avanzando con poder, amor y autocontrol."},
                {"Reflexion : El Refugio Seguro",
                        "Basada en : Salmos 91:1 - El que habita al abrigo del Altísimo morará bajo la sombra del Omnipotente.",
                        "Mensaje : Al buscar la protección del Altísimo, hallamos en Él un refugio seguro contra las adversidades y peligros de la vida."},
                {"Reflexion : La Restauración del Alma",
                        "Basada en : Malaquías 4:2 - Pero a vosotros los que teméis mi nombre, nacerá el sol de justicia, y en sus alas traerá salvación.",
                        "Mensaje : Dios restaura nuestro espíritu con la justicia de su luz, llenando nuestras vidas de salvación y renovada esperanza."},
                {"Reflexion : El Poder de la Fe",
                        "Basada en : Hebreos 11:1 - Es, pues, la fe la certeza de lo que se espera, la convicción de lo que no se ve.",
                        "Mensaje : La fe nos impulsa a confiar en las promesas divinas, transformando lo invisible en real y dotando de esperanza a nuestro caminar."},
                {"Reflexion : El Consuelo en la Aflicción",
                        "Basada en : 2 Corintios 1:3-4 - Bendito sea el Dios y Padre de nuestro Señor Jesucristo, Padre de misericordias y Dios de toda consolación.",
                        "Mensaje : En medio del dolor y la aflicción, el consuelo de Dios nos envuelve, permitiéndonos ser instrumentos de Su misericordia para otros."},
                {"Reflexion : La Luz de la Salvación",
                        "Basada en : Isaías 9:2 - El pueblo que andaba en tinieblas vio una gran luz; los que moraban en tierra de oscuridad, la luz resplandeció sobre ellos.",
                        "Mensaje : La llegada de Jesús disipó la oscuridad, iluminando nuestro camino y abriendo la senda hacia la redención y la salvación."},
                {"Reflexion : La Esperanza Viva",
                        "Basada en : 1 Pedro 1:3 - Bendito el Dios y Padre de nuestro Señor Jesucristo, que según su grande misericordia nos hizo renacer para una esperanza viva.",
                        "Mensaje : La resurrección de Cristo nos ha otorgado una esperanza renovada cada día, llenando nuestras vidas de gozo y la promesa de un futuro eterno."},
                {"Reflexion : La Consolación del Salvador",
                        "Basada en : Salmos 34:18 - Cercano está Jehová a los quebrantados de corazón; y salva a los contritos de espíritu.",
                        "Mensaje : En cada aflicción, la cercanía del Señor nos consuela y restaura nuestro ánimo. Confiemos en Su misericordia y busquemos refugio en Su presencia."},
                {"Reflexion : La Verdad que Libera",
                        "Basada en : Juan 8:32 - Y conoceréis la verdad, y la verdad os hará libres.",
                        "Mensaje : La palabra de Dios ilumina nuestra mente y libera nuestro espíritu. Encontramos en la verdad la llave para una vida plena y sin ataduras."},
                {"Reflexion : El Consuelo de Su Promesa",
                        "Basada en : Jeremías 31:3 - Con amor eterno te he amado; por tanto, te sigo mostrando mi misericordia.",
                        "Mensaje : La fidelidad del Señor nos brinda esperanza constante. Su amor eterno nos envuelve y nos da la seguridad de Su promesa inquebrantable."},
                {"Reflexion : Fortaleza en la Adversidad",
                        "Basada en : Isaías 41:10 - No temas, porque yo estoy contigo; no desmayes, porque yo soy tu Dios que te esfuerzo; siempre te ayudaré, siempre te sustentaré con la diestra de mi justicia.",
                        "Mensaje : En tiempos de incertidumbre, recordemos que Dios nos fortalece y sostiene. Su compañía nos infunde valor para enfrentar cualquier desafío."},
                {"Reflexion : La Sabiduría en la Obediencia",
                        "Basada en : Proverbios 1:7 - El principio de la sabiduría es el temor de Jehová; los insensatos desprecian la sabiduría y la enseñanza.",
                        "Mensaje : El temor de Dios abre el camino hacia el conocimiento y la sabiduría. Sigamos Sus mandamientos para disfrutar de una vida llena de entendimiento y dirección."},
                {"Reflexion : La Redención del Alma",
                        "Basada en : Colosenses 1:13-14 - El cual nos ha librado de la potestad de las tinieblas, y trasladado al reino de su amado Hijo, en quien tenemos redención por su sangre, el perdón de pecados.",
                        "Mensaje : En la redención ofrecida por Cristo encontramos liberación y perdón. Dejemos atrás la oscuridad y abracemos la luz de una nueva vida en el Señor."},
                {"Reflexion : La Gracia Abundante",
                        "Basada en : Romanos 5:20 - Pero la ley se introdujo para que el pecado abundase; mas cuando el pecado abundó, sobreabundó la gracia.",
                        "Mensaje : Incluso en medio de nuestras imperfecciones, la gracia de Dios se manifiesta abundantemente. Dejémonos transformar por ese don inmerecido, que nos acerca a Su corazón."},
                {"Reflexion : La Fidelidad del Señor",
                        "Basada en : Deuteronomio 7:9 - Conoce, pues, que Jehová tu Dios es Dios, Dios fiel, que guarda el pacto y la misericordia a los que le aman y guardan sus mandamientos, hasta mil generaciones.",
                        "Mensaje : La fidelidad de Dios es inmutable y nos da seguridad en cada circunstancia. Confiemos en Su promesa de amor y perseverancia a lo largo de todas las generaciones."},
                {"Reflexion : La Alegría del Salvador",
                        "Basada en : Salmos 126:5-6 - Los que sembraron a lágrimas, a gran regocijo segarán.",
                        "Mensaje : Dios trae alegría a aquellos que han pasado por momentos de dolor. Permite que tus lágrimas se transformen en semillas de esperanza, que florecen en regocijo."},
                {"Reflexion : El Llamado a la Oración",
                        "Basada en : 1 Tesalonicenses 5:17 - Orad sin cesar.",
                        "Mensaje : La constancia en la oración nos conecta con la presencia constante de Dios. En cada momento, nuestra comunicación con Él renueva nuestras fuerzas y profundiza nuestra fe."},
                {"Reflexion : Fortaleza en la Tormenta",
                        "Basada en : Salmos 107:29 - Calma la tempestad de la mar, y quiebra la ira de las ondas.",
                        "Mensaje : En medio de las dificultades, confía en que Dios tiene el poder de aquietar las tormentas en tu vida, brindándote serenidad y fortaleza."},
                {"Reflexion : Paz en el Corazón",
                        "Basada en : Colosenses 3:15 - Y la paz de Dios, a la que fuisteis llamados en un solo cuerpo, gobierne en vuestros corazones; y sed agradecidos.",
                        "Mensaje : Permite que la paz divina inunde tu interior, llenándote de gratitud y calma en cada situación, incluso en los momentos más desafiantes."},
                {"Reflexion : Bendición en Cada Paso",
                        "Basada en : Números 6:24-26 - Jehová te bendiga, y te guarde; Jehová haga resplandecer su rostro sobre ti, y tenga de ti misericordia; Jehová alce sobre ti su rostro, y ponga en ti paz.",
                        "Mensaje : Que cada paso que des esté acompañado de la bendición del Señor, protegiéndote y guiándote por el sendero de Su favor y misericordia."},
                {"Reflexion : Guía en la Oscuridad",
                        "Basada en : Salmos 119:105 - Lámpara es a mis pies tu palabra, y lumbrera a mi camino.",
                        "Mensaje : Deja que la luz de la Palabra de Dios ilumine tus pasos, guiándote en el sendero de la verdad y disipando la oscuridad de la incertidumbre."},
                {"Reflexion : Libertad en Cristo",
                        "Basada en : Gálatas 5:1 - Para libertad nos libertó Cristo; por tanto, permaneced firmes, y no os sometáis otra vez al yugo de esclavitud.",
                        "Mensaje : Abraza la libertad que Cristo te ofrece, y mantente firme en ella, rechazando cualquier atadura que impida tu crecimiento espiritual."},
                {"Reflexion : Amor que Transforma",
                        "Basada en : Efesios 3:17-19 - para que habite Cristo por la fe en vuestros corazones; a fin de que, arraigados y cimentados en amor, seáis capaces de comprender con todos los santos, cuál es la anchura, la longitud, la profundidad y la altura, y de conocer el amor de Cristo, que excede a todo conocimiento.",
                        "Mensaje : Permite que el amor inagotable de Cristo transforme cada aspecto de tu vida, llenándote de un entendimiento y una esperanza que sobrepasan todo conocimiento humano."},
                {"Reflexion : Esperanza Eterna",
                        "Basada en : Apocalipsis 21:4 - Enjugará Dios toda lágrima de los ojos de ellos; y ya no habrá muerte, ni habrá más llanto, ni clamor, ni dolor.",
                        "Mensaje : Confía en la promesa de un futuro donde el sufrimiento y el dolor serán cosa del pasado, y donde la esperanza y la alegría reinarán por siempre."},
                {"Reflexion : Vida Abundante",
                        "Basada en : Juan 10:10 - El ladrón no viene sino para hurtar, matar y destruir; yo he venido para que tengan vida, y para que la tengan en abundancia.",
                        "Mensaje : Recibe la vida plena y abundante que Jesús ofrece, un regalo que trasciende lo material y llena de propósito cada instante de tu existencia."},
                {"Reflexion : Libertad del Espíritu",
                        "Basada en : 2 Corintios 3:17 - Porque el Señor es el Espíritu; y donde está el Espíritu del Señor, allí hay libertad.",
                        "Mensaje : Deja que el Espíritu Santo obre en ti, liberándote de cargas y renovando tu ser con una libertad que transforma y da nueva esperanza."},
                {"Reflexion : Provisión del Altísimo",
                        "Basada en : Filipenses 4:19 - Mi Dios, pues, suplirá todo lo que os falta conforme a sus riquezas en gloria en Cristo Jesús.",
                        "Mensaje : Confía en que Dios suplirá cada una de tus necesidades, llenando tu vida de abundancia y demostrando su fidelidad en cada detalle."},
                {"Reflexion : Transformación de la Mente",
                        "Basada en : Romanos 12:2 - No os conforméis a este siglo, sino transformaos por medio de la renovación de vuestro entendimiento, para que comprobéis cuál sea la buena voluntad de Dios, agradable y perfecta.",
                        "Mensaje : Que la transformación de tu mente a la imagen de Cristo te permita discernir la voluntad divina y vivir conforme al plan perfecto de Dios."},
                {"Reflexion : El Buen Pastor",
                        "Basada en : Juan 10:11 - Yo soy el buen pastor; el buen pastor su vida da por las ovejas.",
                        "Mensaje : Confía en el cuidado y guía del Buen Pastor, quien entrega su vida por ti y te conduce hacia pastos de abundancia y seguridad espiritual."},
                {"Reflexion : Perdón y Renovación",
                        "Basada en : 1 Juan 1:9 - Si confesamos nuestros pecados, él es fiel y justo para perdonar nuestros pecados, y limpiarnos de toda maldad.",
                        "Mensaje : Acércate a Dios con humildad, confesando tus faltas, para experimentar la renovación y el perdón que solo Su fidelidad puede ofrecer."},
                {"Reflexion : Buscad el Reino de Dios",
                        "Basada en : Mateo 6:33 - Mas buscad primeramente el reino de Dios y su justicia, y todas estas cosas os serán añadidas.",
                        "Mensaje : Prioriza la búsqueda del reino de Dios y su justicia; confía en que Él suplirá todas tus necesidades de manera abundante."},
                {"Reflexion : Coraje en la Adversidad",
                        "Basada en : Josué 1:9 - Mira que te mando que te esfuerces y seas valiente; no temas ni desmayes, porque Jehová tu Dios estará contigo en dondequiera que vayas.",
                        "Mensaje : Encuentra en el mandato divino la fortaleza para enfrentar cada desafío, sabiendo que la presencia de Dios te acompaña en todo momento."},
                {"Reflexion : La Luz de la Vida",
                        "Basada en : Salmos 27:1 - Jehová es mi luz y mi salvación; ¿de quién temeré? Jehová es la fortaleza de mi vida; ¿de quién he de atemorizarme?",
                        "Mensaje : Deja que la luz de Dios ilumine tu camino, disipando el miedo y llenándote de esperanza y seguridad en cada paso."},
                {"Reflexion : La Riqueza Espiritual",
                        "Basada en : Mateo 6:19-21 - No os hagáis tesoros en la tierra, donde la polilla y el orín corrompen, y donde ladrones minan y hurtan; sino haceos tesoros en el cielo, donde ni la polilla ni el orín corrompen, y donde ladrones no minan ni hurtan.",
                        "Mensaje : Invierte en las riquezas eternas que ofrece Dios; donde esté tu tesoro, allí estará también tu corazón y tu verdadera herencia."},
                {"Reflexion : La Victoria sobre el Pecado",
                        "Basada en : Romanos 6:14 - Porque el pecado no se enseñoreará de vosotros; pues no estáis bajo la ley, sino bajo la gracia.",
                        "Mensaje : Vive en la libertad que otorga la gracia de Cristo, quien te libera del dominio del pecado y te concede la victoria en cada área de tu vida."},
                {"Reflexion : La Esperanza del Nuevo Amanecer",
                        "Basada en : Lamentaciones 3:22-23 - Por la misericordia de Jehová no hemos sido consumidos, porque nunca decayeron sus misericordias; nuevas son cada mañana.",
                        "Mensaje : Cada nuevo día es una manifestación de la misericordia inagotable de Dios; acógelo con gratitud y renovada esperanza en su amor."},
                {"Reflexion : El Consolador Prometido",
                        "Basada en : Juan 14:16 - Y yo rogaré al Padre, y os dará otro Consolador, para que esté con vosotros para siempre.",
                        "Mensaje : Descansa en la promesa del Consolador, quien viene a habitar en tu corazón, guiándote con su amor eterno y llenándote de paz en cada circunstancia."}
        };


        // MODE_PRIVATE keeps the file readable only by this app. The defaults mark a first run:
        // lastShown 0 makes the elapsed time equal to the whole epoch time, and lastIndex -1
        // forces a pick on its own.
        SharedPreferences prefs = getSharedPreferences("ReflectionPrefs", MODE_PRIVATE);
        long lastShown = prefs.getLong("lastTimeShown", 0);
        int lastIndex = prefs.getInt("lastIndexShown", -1);

        // The extra is read from the intent that created this instance; nothing in this code
        // reacts to a later intent delivered to it.
        Intent intent = getIntent();
        // A missing extra reads as false, so ordinary launches follow the 12-hour rule. The name
        // is the one SplashActivity puts for a notification launch.
        boolean isFromNotification = intent.getBooleanExtra("fromNotification", false);




        // Wall-clock time is compared with the saved time. If the device clock moves backwards,
        // now - lastShown turns negative, fails the twelve-hour test, and the saved reflection is
        // kept.
        long now = System.currentTimeMillis();
        // Assigned in both branches of the if, so it always holds a valid index before the text is
        // set.
        int randomIndex;

        // Pick a new reflection when opened from a notification, after 12 hours, or on first run
        if (isFromNotification || now - lastShown > 12 * 60 * 60 * 1000 || lastIndex == -1) {
            // nextInt returns a value from 0 up to reflections.length - 1. Nothing excludes
            // lastIndex, so a new pick can land on the same reflection as before. The threshold 12
            // * 60 * 60 * 1000 is 43,200,000 ms, which fits in an int and is widened to long for
            // the comparison. For example, a pick at time T is reused at T plus five hours and at
            // exactly T plus 43,200,000 ms, because the test is strictly greater; a new pick
            // happens one millisecond later.
            randomIndex = new Random().nextInt(reflections.length);
            // Both the time and the index are written only when a new pick is made. Reusing an
            // index therefore never resets the clock, and the twelve-hour window always counts
            // from the last fresh pick.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("lastTimeShown", now);
            editor.putInt("lastIndexShown", randomIndex);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background. A second launch right after this one already sees the new values.
            editor.apply();
        } else {
            // Reuses the stored index as it is. It is valid only while the reflections array still
            // has a row at that position.
            randomIndex = lastIndex;
        }


        // Stored after the choice; nothing further in onCreate reads the field.
        fromNotification = isFromNotification;

        // Each row's strings already include their labels ("Reflexion :", "Basada en :", "Mensaje
        // :"), so the text is shown without any added prefix.
        reflectionTitle.setText(reflections[randomIndex][0]);


        // For row 0, the body becomes the Filipenses 4:7 verse line, a newline, then its "Mensaje
        // :" line.
        String bodyText = reflections[randomIndex][1] + "\n" + reflections[randomIndex][2];
        reflectionBody.setText(bodyText);

        Toolbar reflectionToolbar = findViewById(R.id.reflectionToolbar);
        // Makes the toolbar act as the activity's action bar. getSupportActionBar is null-checked
        // below before it is used.
        setSupportActionBar(reflectionToolbar);

        if (getSupportActionBar() != null) {
            // Turning on home-as-up shows the toolbar's navigation icon, which the listener below
            // handles. Hiding the title leaves the reflectionTitle view as the only visible
            // heading.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Set after setSupportActionBar so that this listener is the one the toolbar keeps.
        // Tapping the icon closes only this activity.
        reflectionToolbar.setNavigationOnClickListener(view -> finish());

        // The name says left, but this array feeds both decoration views. It holds 14 drawables,
        // so the indices run from 0 to 13. The do-while below never ends unless the array has at
        // least two entries.
        int[] leftImages = {
                R.drawable.left_silhouette,
                R.drawable.right_mountain,
                R.drawable.right_mountain2,
                R.drawable.right_mountain3,
                R.drawable.right_mountain4,
                R.drawable.right_mountain5,
                R.drawable.right_mountain6,
                R.drawable.right_mountain7,
                R.drawable.right_mountain8,
                R.drawable.mountain,
                R.drawable.mountain2,
                R.drawable.mountain3,
                R.drawable.mountain4,
                R.drawable.mountain5
        };

        // Two different decoration images
        int leftIndex = new Random().nextInt(leftImages.length);
        // For example, with leftIndex 3, a roll of 3 is rejected and rolled again; a roll of 7
        // then sets rightIndex to 7. Each roll picks from all 14 slots, so about one roll in
        // fourteen is repeated.
        int rightIndex;
        do {
            rightIndex = new Random().nextInt(leftImages.length);
        } while (rightIndex == leftIndex);

        // Unlike the reflection, these picks are not saved, so every creation, including a
        // rotation, can show a different pair.
        leftDecoration.setImageResource(leftImages[leftIndex]);
        rightDecoration.setImageResource(leftImages[rightIndex]);

        // Registered last, with the activity as LifecycleOwner, so the dispatcher ties this
        // callback to the activity's lifecycle and removes it when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 8));
    }
}
