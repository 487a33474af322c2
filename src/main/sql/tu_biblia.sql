-- The app's Bible database. The build runs this script with sqlite3 and ships the result as
-- assets/databases/tu_biblia.db, which DatabaseHelper copies to the app's databases folder.
-- Models read columns by position (Book.Columns, Verse.Columns, DividerBook.Columns), so the
-- column order of each table must stay as written here.
-- The verse text is a short retelling written for this project, not a published translation;
-- only a few chapters carry text.

-- One row per book: ids 1 to 39 are the Old Testament, 40 to 66 the New.
CREATE TABLE book_table (
    _id INTEGER PRIMARY KEY,
    name_book TEXT NOT NULL,
    num_chapter INTEGER NOT NULL
);

-- One row per verse, with the user's marks: highlight colour, note, bookmark and favourite.
CREATE TABLE verse_table (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    id_book INTEGER NOT NULL,
    chapter INTEGER NOT NULL,
    verse INTEGER NOT NULL,
    text_verse TEXT NOT NULL,
    highlight TEXT DEFAULT '',
    text_note TEXT DEFAULT '',
    bookmark INTEGER DEFAULT 0,
    favorite INTEGER DEFAULT 0
);

-- The highlight palette: a name and a colour as #RRGGBB.
CREATE TABLE divider_table (
    _id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    color TEXT NOT NULL
);

INSERT INTO book_table (_id, name_book, num_chapter) VALUES
    (1, 'Génesis', 50),
    (2, 'Éxodo', 40),
    (3, 'Levítico', 27),
    (4, 'Números', 36),
    (5, 'Deuteronomio', 34),
    (6, 'Josué', 24),
    (7, 'Jueces', 21),
    (8, 'Rut', 4),
    (9, '1 Samuel', 31),
    (10, '2 Samuel', 24),
    (11, '1 Reyes', 22),
    (12, '2 Reyes', 25),
    (13, '1 Crónicas', 29),
    (14, '2 Crónicas', 36),
    (15, 'Esdras', 10),
    (16, 'Nehemías', 13),
    (17, 'Ester', 10),
    (18, 'Job', 42),
    (19, 'Salmos', 150),
    (20, 'Proverbios', 31),
    (21, 'Eclesiastés', 12),
    (22, 'Cantares', 8),
    (23, 'Isaías', 66),
    (24, 'Jeremías', 52),
    (25, 'Lamentaciones', 5),
    (26, 'Ezequiel', 48),
    (27, 'Daniel', 12),
    (28, 'Oseas', 14),
    (29, 'Joel', 3),
    (30, 'Amós', 9),
    (31, 'Abdías', 1),
    (32, 'Jonás', 4),
    (33, 'Miqueas', 7),
    (34, 'Nahúm', 3),
    (35, 'Habacuc', 3),
    (36, 'Sofonías', 3),
    (37, 'Hageo', 2),
    (38, 'Zacarías', 14),
    (39, 'Malaquías', 4),
    (40, 'Mateo', 28),
    (41, 'Marcos', 16),
    (42, 'Lucas', 24),
    (43, 'Juan', 21),
    (44, 'Hechos', 28),
    (45, 'Romanos', 16),
    (46, '1 Corintios', 16),
    (47, '2 Corintios', 13),
    (48, 'Gálatas', 6),
    (49, 'Efesios', 6),
    (50, 'Filipenses', 4),
    (51, 'Colosenses', 4),
    (52, '1 Tesalonicenses', 5),
    (53, '2 Tesalonicenses', 3),
    (54, '1 Timoteo', 6),
    (55, '2 Timoteo', 4),
    (56, 'Tito', 3),
    (57, 'Filemón', 1),
    (58, 'Hebreos', 13),
    (59, 'Santiago', 5),
    (60, '1 Pedro', 5),
    (61, '2 Pedro', 3),
    (62, '1 Juan', 5),
    (63, '2 Juan', 1),
    (64, '3 Juan', 1),
    (65, 'Judas', 1),
    (66, 'Apocalipsis', 22);

INSERT INTO divider_table (_id, name, color) VALUES
    (1, 'Amarillo', '#FFF59D'),
    (2, 'Verde', '#A5D6A7'),
    (3, 'Azul', '#90CAF9'),
    (4, 'Rosa', '#F48FB1'),
    (5, 'Naranja', '#FFCC80'),
    (6, 'Lila', '#CE93D8'),
    (7, 'Turquesa', '#80CBC4'),
    (8, 'Gris', '#E0E0E0');

-- Génesis 1
INSERT INTO verse_table (id_book, chapter, verse, text_verse) VALUES
    (1, 1, 1, 'Antes de todo, Dios hizo los cielos y la tierra.'),
    (1, 1, 2, 'La tierra no tenía forma y estaba vacía; la oscuridad cubría el agua profunda, y el espíritu de Dios se movía sobre ella.'),
    (1, 1, 3, 'Dios ordenó que existiera la luz, y la luz apareció.'),
    (1, 1, 4, 'Dios vio que la luz era buena y la apartó de la oscuridad.'),
    (1, 1, 5, 'A la luz le dio el nombre de día y a la oscuridad el de noche. Llegó la tarde y llegó la mañana: ese fue el primer día.'),
    (1, 1, 6, 'Luego Dios ordenó que hubiera una bóveda en medio del agua para dividirla en dos partes.'),
    (1, 1, 7, 'Así hizo Dios la bóveda, y quedó agua debajo de ella y agua encima de ella.'),
    (1, 1, 8, 'A la bóveda la llamó cielo. Llegó la tarde y llegó la mañana: ese fue el segundo día.'),
    (1, 1, 9, 'Después Dios ordenó que el agua de abajo se juntara en un solo lugar para que se viera el suelo seco, y así sucedió.'),
    (1, 1, 10, 'Al suelo seco lo llamó tierra y al agua reunida la llamó mar. Dios vio que aquello era bueno.'),
    (1, 1, 11, 'Dios ordenó que la tierra se cubriera de hierba, de plantas con semilla y de árboles cargados de fruta.'),
    (1, 1, 12, 'La tierra dio plantas y árboles de todas las clases, y Dios vio que aquello era bueno.'),
    (1, 1, 13, 'Llegó la tarde y llegó la mañana: ese fue el tercer día.'),
    (1, 1, 14, 'Dios ordenó que hubiera luces en el cielo para separar el día de la noche y para señalar las estaciones, los días y los años.'),
    (1, 1, 15, 'Esas luces brillarían en el cielo para alumbrar la tierra, y así sucedió.'),
    (1, 1, 16, 'Dios hizo dos grandes luces, la mayor para el día y la menor para la noche, y también hizo las estrellas.'),
    (1, 1, 17, 'Las colocó en el cielo para que dieran luz a la tierra.'),
    (1, 1, 18, 'Ellas gobernarían el día y la noche y separarían la luz de la oscuridad. Dios vio que aquello era bueno.'),
    (1, 1, 19, 'Llegó la tarde y llegó la mañana: ese fue el cuarto día.'),
    (1, 1, 20, 'Dios ordenó que el agua se llenara de seres vivos y que las aves volaran por el cielo sobre la tierra.'),
    (1, 1, 21, 'Así creó Dios los grandes animales del mar, todo lo que nada en el agua y toda ave que vuela. Dios vio que aquello era bueno.'),
    (1, 1, 22, 'Dios los bendijo y les dijo que tuvieran crías y llenaran el mar y la tierra.'),
    (1, 1, 23, 'Llegó la tarde y llegó la mañana: ese fue el quinto día.'),
    (1, 1, 24, 'Dios ordenó que la tierra diera animales de toda clase, mansos y salvajes, grandes y pequeños, y así sucedió.'),
    (1, 1, 25, 'Dios hizo cada clase de animal de la tierra, y vio que aquello era bueno.'),
    (1, 1, 26, 'Entonces Dios dijo: Hagamos a la persona humana parecida a nosotros, para que cuide de los peces, de las aves y de todos los animales.'),
    (1, 1, 27, 'Y Dios creó al ser humano parecido a él mismo; lo creó hombre y mujer.'),
    (1, 1, 28, 'Dios los bendijo y les dijo que tuvieran hijos, que poblaran la tierra y que cuidaran de todo ser vivo.'),
    (1, 1, 29, 'También les dijo: Os doy como comida toda planta que da semilla y todo árbol que da fruta.'),
    (1, 1, 30, 'Y a los animales y a las aves les doy la hierba verde como alimento. Y así sucedió.'),
    (1, 1, 31, 'Dios miró todo lo que había hecho, y todo era muy bueno. Llegó la tarde y llegó la mañana: ese fue el sexto día.');

-- Génesis 2
INSERT INTO verse_table (id_book, chapter, verse, text_verse) VALUES
    (1, 2, 1, 'De este modo quedaron acabados el cielo, la tierra y todo lo que los llena.'),
    (1, 2, 2, 'Al llegar el séptimo día Dios ya había terminado su obra, y ese día descansó de todo su trabajo.'),
    (1, 2, 3, 'Dios bendijo el séptimo día y lo hizo un día especial, porque en él descansó de todo lo que había creado.'),
    (1, 2, 4, 'Así comenzaron el cielo y la tierra cuando Dios los hizo.'),
    (1, 2, 5, 'Todavía no había arbustos ni hierba en el campo, porque aún no llovía y nadie trabajaba la tierra.'),
    (1, 2, 6, 'Pero de la tierra subía una niebla que mojaba todo el suelo.'),
    (1, 2, 7, 'Entonces Dios formó al hombre con polvo de la tierra y le sopló en la nariz aliento de vida, y el hombre comenzó a vivir.'),
    (1, 2, 8, 'Dios plantó un jardín en Edén, hacia el oriente, y allí puso al hombre que había formado.'),
    (1, 2, 9, 'Hizo crecer árboles hermosos con fruta sabrosa; en el centro del jardín puso el árbol de la vida y el árbol que da a conocer el bien y el mal.'),
    (1, 2, 10, 'De Edén salía un río que regaba el jardín, y desde allí se abría en cuatro ríos.'),
    (1, 2, 11, 'El primero se llama Pisón y da la vuelta a la tierra de Havila, donde hay oro.'),
    (1, 2, 12, 'El oro de aquella tierra es muy fino, y allí hay también resinas y piedras de valor.'),
    (1, 2, 13, 'El segundo río se llama Gihón y da la vuelta a la tierra de Cus.'),
    (1, 2, 14, 'El tercero se llama Tigris y pasa al oriente de Asiria, y el cuarto es el Éufrates.'),
    (1, 2, 15, 'Dios puso al hombre en el jardín de Edén para que lo trabajara y lo cuidara.'),
    (1, 2, 16, 'Y le dio esta orden: Puedes comer la fruta de cualquier árbol del jardín,'),
    (1, 2, 17, 'menos la del árbol que da a conocer el bien y el mal, porque el día que comas de ella vas a morir.'),
    (1, 2, 18, 'Después Dios dijo: No está bien que el hombre viva solo; voy a hacerle una compañera que le ayude.'),
    (1, 2, 19, 'Dios formó de la tierra los animales del campo y las aves, y se los llevó al hombre para ver qué nombre les ponía.'),
    (1, 2, 20, 'El hombre dio nombre a cada animal, pero entre ellos no halló una compañera a su medida.'),
    (1, 2, 21, 'Entonces Dios hizo que el hombre se durmiera profundamente, le sacó una costilla y cerró la herida.'),
    (1, 2, 22, 'Con aquella costilla Dios hizo una mujer y se la llevó al hombre.'),
    (1, 2, 23, 'El hombre exclamó: Por fin una que es de mis huesos y de mi carne; se llamará mujer porque salió del hombre.'),
    (1, 2, 24, 'Por eso el hombre deja a su padre y a su madre y se une a su esposa, y los dos forman una sola vida.'),
    (1, 2, 25, 'El hombre y la mujer andaban desnudos y no sentían vergüenza.');

-- Génesis 3
INSERT INTO verse_table (id_book, chapter, verse, text_verse) VALUES
    (1, 3, 1, 'La serpiente era el animal más astuto que Dios había hecho, y le preguntó a la mujer: ¿Así que Dios os prohibió comer de todos los árboles del jardín?'),
    (1, 3, 2, 'La mujer le contestó: Podemos comer la fruta de los árboles del jardín,'),
    (1, 3, 3, 'pero de la fruta del árbol que está en el centro Dios nos dijo que no comiéramos ni la tocáramos, o moriríamos.'),
    (1, 3, 4, 'La serpiente le dijo a la mujer: Eso no es cierto, no vais a morir.'),
    (1, 3, 5, 'Dios sabe que cuando comáis de esa fruta se os abrirán los ojos y sabréis lo que es bueno y lo que es malo.'),
    (1, 3, 6, 'La mujer vio que la fruta era apetecible y hermosa, la tomó y comió, y le dio a su marido, que estaba con ella, y él también comió.'),
    (1, 3, 7, 'En ese momento se dieron cuenta de que estaban desnudos y se taparon con hojas de higuera.'),
    (1, 3, 8, 'Cuando soplaba el aire de la tarde oyeron que Dios andaba por el jardín, y se escondieron de él entre los árboles.'),
    (1, 3, 9, 'Dios llamó al hombre y le preguntó: ¿Dónde te has metido?'),
    (1, 3, 10, 'El hombre contestó: Te oí en el jardín y me dio miedo porque estaba desnudo, por eso me escondí.'),
    (1, 3, 11, 'Dios le preguntó: ¿Quién te hizo ver que estabas desnudo? ¿Has comido la fruta que te prohibí?'),
    (1, 3, 12, 'El hombre respondió: La mujer que me diste por compañera me dio de esa fruta, y yo la comí.'),
    (1, 3, 13, 'Dios le preguntó a la mujer: ¿Por qué hiciste esto? Y ella respondió: La serpiente me engañó y por eso comí.'),
    (1, 3, 14, 'Dios le dijo a la serpiente: Por lo que has hecho te arrastrarás sobre tu vientre y comerás polvo todos los días de tu vida.'),
    (1, 3, 15, 'Habrá enemistad entre tú y la mujer, y entre tus hijos y los suyos; él te aplastará la cabeza y tú le morderás el talón.'),
    (1, 3, 16, 'A la mujer le dijo: Tendrás mucho dolor al dar a luz a tus hijos.'),
    (1, 3, 17, 'Al hombre le dijo: Porque comiste del árbol prohibido, tendrás que trabajar duro la tierra para sacar tu comida todos los días.'),
    (1, 3, 18, 'La tierra te dará espinas y cardos, y comerás las plantas del campo.'),
    (1, 3, 19, 'Ganarás el pan con el sudor de tu frente hasta que vuelvas a la tierra de la que saliste, porque eres polvo y en polvo te convertirás.'),
    (1, 3, 20, 'El hombre le puso a su mujer el nombre de Eva, porque sería la madre de todos los que viven.'),
    (1, 3, 21, 'Dios hizo ropa de piel para el hombre y para su mujer y los vistió.'),
    (1, 3, 22, 'Dios dijo: Ahora el hombre sabe lo que es bueno y lo que es malo; que no coma también del árbol de la vida para vivir siempre.'),
    (1, 3, 23, 'Por eso Dios lo sacó del jardín de Edén para que trabajara la tierra de la que había sido formado.'),
    (1, 3, 24, 'Después de echarlo, puso al oriente del jardín unos querubines y una espada de fuego para cuidar el camino al árbol de la vida.');

-- Salmos 23
INSERT INTO verse_table (id_book, chapter, verse, text_verse) VALUES
    (19, 23, 1, 'El Señor cuida de mí como un pastor; no me hace falta nada.'),
    (19, 23, 2, 'Me deja descansar en prados verdes y me conduce a la orilla de aguas tranquilas.'),
    (19, 23, 3, 'Me devuelve las fuerzas y me lleva por el buen camino, porque así es su nombre.'),
    (19, 23, 4, 'Aunque cruce el valle más oscuro no tendré miedo, porque tú vas conmigo; tu vara y tu bastón me dan seguridad.'),
    (19, 23, 5, 'Me sirves la mesa a la vista de mis enemigos, perfumas mi cabeza con aceite y llenas mi copa hasta desbordarla.'),
    (19, 23, 6, 'Tu bondad y tu amor me seguirán toda mi vida, y viviré en la casa del Señor por siempre.');

-- Juan 1
INSERT INTO verse_table (id_book, chapter, verse, text_verse) VALUES
    (43, 1, 1, 'Antes de que existiera cosa alguna ya existía la Palabra; la Palabra estaba con Dios y la Palabra era Dios.'),
    (43, 1, 2, 'Desde el comienzo la Palabra estaba con Dios.'),
    (43, 1, 3, 'Por medio de ella Dios hizo todas las cosas; nada de lo que existe fue hecho sin ella.'),
    (43, 1, 4, 'En ella estaba la vida, y esa vida era la luz de la gente.'),
    (43, 1, 5, 'La luz brilla en medio de la oscuridad, y la oscuridad no ha podido apagarla.'),
    (43, 1, 6, 'Dios envió a un hombre que se llamaba Juan.'),
    (43, 1, 7, 'Él vino a hablar de la luz, para que todos creyeran gracias a su mensaje.'),
    (43, 1, 8, 'Juan no era la luz; vino para dar a conocer la luz.'),
    (43, 1, 9, 'La luz verdadera, que alumbra a cada persona, estaba llegando al mundo.'),
    (43, 1, 10, 'Estaba en el mundo, y el mundo fue hecho por medio de ella, pero el mundo no la reconoció.'),
    (43, 1, 11, 'Llegó a su propia casa, y los suyos no la recibieron.'),
    (43, 1, 12, 'Pero a todos los que la recibieron y confiaron en su nombre les dio el poder de llegar a ser hijos de Dios.'),
    (43, 1, 13, 'Ellos no nacieron por deseo humano, sino que nacieron de Dios.'),
    (43, 1, 14, 'La Palabra se hizo hombre y vivió entre nosotros, y vimos su grandeza, llena de amor y de verdad.'),
    (43, 1, 15, 'Juan hablaba de él y gritaba: Este es de quien os dije que viene después de mí pero es más importante que yo, porque ya existía antes que yo.'),
    (43, 1, 16, 'De todo lo que él tiene en abundancia hemos recibido un regalo tras otro.'),
    (43, 1, 17, 'Dios nos dio la ley por medio de Moisés, pero el amor y la verdad nos llegaron por medio de Jesucristo.'),
    (43, 1, 18, 'Nadie ha visto nunca a Dios; el Hijo único, que vive junto al Padre, es quien nos lo ha mostrado.');

-- Juan 2
INSERT INTO verse_table (id_book, chapter, verse, text_verse) VALUES
    (43, 2, 1, 'Al tercer día se celebró una boda en Caná de Galilea, y allí estaba la madre de Jesús.'),
    (43, 2, 2, 'Jesús y sus discípulos también habían sido invitados a la boda.'),
    (43, 2, 3, 'Cuando el vino se terminó, la madre de Jesús le dijo: Se han quedado sin vino.'),
    (43, 2, 4, 'Jesús le contestó: Mujer, ¿por qué me dices esto? Todavía no ha llegado mi momento.'),
    (43, 2, 5, 'Ella dijo a los que servían: Haced lo que él os mande.'),
    (43, 2, 6, 'Allí había seis grandes tinajas de piedra que usaban para lavarse según su costumbre.'),
    (43, 2, 7, 'Jesús dijo a los que servían: Llenad de agua las tinajas. Y las llenaron hasta arriba.'),
    (43, 2, 8, 'Entonces les dijo: Sacad ahora un poco y llevádselo al encargado de la fiesta. Y se lo llevaron.'),
    (43, 2, 9, 'El encargado probó el agua hecha vino sin saber de dónde había salido, y llamó al novio.'),
    (43, 2, 10, 'Le dijo: Todos sirven primero el vino bueno, pero tú has dejado el mejor vino para el final.'),
    (43, 2, 11, 'Esta fue la primera señal que hizo Jesús, en Caná de Galilea; así mostró su grandeza, y sus discípulos creyeron en él.');

-- Juan 3
INSERT INTO verse_table (id_book, chapter, verse, text_verse) VALUES
    (43, 3, 1, 'Había un fariseo llamado Nicodemo, que era uno de los jefes de los judíos.'),
    (43, 3, 2, 'Una noche fue a ver a Jesús y le dijo: Maestro, sabemos que vienes de parte de Dios, porque nadie puede hacer las señales que tú haces si Dios no está con él.'),
    (43, 3, 3, 'Jesús le contestó: Te aseguro que nadie puede ver el reino de Dios si no nace de nuevo.'),
    (43, 3, 4, 'Nicodemo le preguntó: ¿Cómo puede nacer alguien que ya es viejo? ¿Acaso puede volver a entrar en su madre y nacer otra vez?'),
    (43, 3, 5, 'Jesús le respondió: Te aseguro que nadie puede entrar en el reino de Dios si no nace del agua y del Espíritu.'),
    (43, 3, 6, 'Lo que nace de padres humanos es humano, y lo que nace del Espíritu es espíritu.'),
    (43, 3, 7, 'No te extrañes de que te diga que tenéis que nacer de nuevo.'),
    (43, 3, 8, 'El viento sopla por donde quiere; oyes su ruido, pero no sabes de dónde viene ni adónde va. Lo mismo pasa con todo el que nace del Espíritu.'),
    (43, 3, 9, 'Nicodemo volvió a preguntar: ¿Cómo puede ser eso?'),
    (43, 3, 10, 'Jesús le contestó: ¿Tú enseñas a Israel y no entiendes estas cosas?'),
    (43, 3, 11, 'Te aseguro que hablamos de lo que conocemos y contamos lo que hemos visto, pero vosotros no creéis lo que decimos.'),
    (43, 3, 12, 'Si no me creéis cuando os hablo de las cosas de este mundo, ¿cómo me vais a creer si os hablo de las cosas del cielo?'),
    (43, 3, 13, 'Nadie ha subido al cielo, sino el Hijo del Hombre, que bajó del cielo.'),
    (43, 3, 14, 'Como Moisés levantó la serpiente de bronce en el desierto, así también el Hijo del Hombre tiene que ser levantado,'),
    (43, 3, 15, 'para que todo el que confíe en él tenga vida para siempre.'),
    (43, 3, 16, 'Tan grande es el amor de Dios por el mundo que dio a su único Hijo, para que quien confíe en él no se pierda y tenga vida para siempre.'),
    (43, 3, 17, 'Dios no mandó a su Hijo al mundo para condenarlo, sino para salvarlo por medio de él.'),
    (43, 3, 18, 'El que confía en el Hijo no es condenado, pero el que no confía ya está condenado, porque no ha creído en el Hijo único de Dios.'),
    (43, 3, 19, 'La luz llegó al mundo, pero la gente quiso más la oscuridad que la luz, porque hacía cosas malas.'),
    (43, 3, 20, 'Todo el que hace lo malo odia la luz y no se acerca a ella, para que no se vea lo que hace.'),
    (43, 3, 21, 'Pero el que vive de acuerdo con la verdad se acerca a la luz, para que se vea que lo que hace, lo hace con la ayuda de Dios.');
