/*
 * Shared constants: a cache size, numbers and texts for call, SMS and email feedback, an audio
 * base URL, bundle key strings and the Spanish names of the biblical books.
 */
package com.Evtelor.zulu.data.constant;

public class AppConstant {
    /**
     * 10 * 1024 * 1024 is computed as an int, 10,485,760, which fits and then widens to long.
     */
    public static final long SITE_CACHE_SIZE = 10 * 1024 * 1024;  // 10MB
    public static final String CALL_NUMBER = "911";              // set destination number for CALL
    public static final String SMS_NUMBER = "+123456789";        // set destination number for SMS
    public static final String SMS_TEXT = "Send your feedback to improve our service...";
    public static final String EMAIL_ADDRESS = "feedback@mail.example";
    public static final String EMAIL_SUBJECT = "Feedback";
    public static final String EMAIL_BODY = "Send your feedback to improve our service...";

    /**
     * Base audio URL; it already ends in a slash.
     */
    public static final String AUDIOURL = "https://audios.biblia3.com/rvr1909_numero/";

    /**
     * A single space character, not a zero-length string, so isEmpty() on it returns false and its
     * length is 1.
     */
    public static final String EMPTY = " ";

    /**
     * Senders and readers of a Bundle must use the same constants for these lookups to match.
     */
    public static final String BUNDLE_KEY_URL = "url";
    public static final String BUNDLE_KEY_MESSAGE = "message";
    public static final String BUNDLE_KEY_TITLE = "title";
    public static final String BUNDLE_FROM_PUSH = "from_push";


    /**
     * The 66 books in canonical order, so index 0 is "Génesis", index 39 is "Mateo" and index 65
     * is the last; the array reference is final but its elements can still be reassigned.
     */
    public final static String[] booknameList = {
            "Génesis",
            "Éxodo",
            "Levítico",
            "Números",
            "Deuteronomio",
            "Josué",
            "Jueces",
            "Rut",
            "1 Samuel",
            "2 Samuel",
            "1 Reyes",
            "2 Reyes",
            "1 Crónicas",
            "2 Crónicas",
            "Esdras",
            "Nehemías",
            "Ester",
            "Job",
            "Salmos",
            "Proverbios",
            "Eclesiastés",
            "Cantares",
            "Isaías",
            "Jeremías",
            "Lamentaciones",
            "Ezequiel",
            "Daniel",
            "Oseas",
            "Joel",
            "Amós",
            "Abdías",
            "Jonás",
            "Miqueas",
            "Nahúm",
            "Habacuc",
            "Sofonías",
            "Hageo",
            "Zacarías",
            "Malaquías",
            "Mateo",
            "Marcos",
            "Lucas",
            "Juan",
            "Hechos",
            "Romanos",
            "1 Corintios",
            "2 Corintios",
            "Gálatas",
            "Efesios",
            "Filipenses",
            "Colosenses",
            "1 Tesalonicenses",
            "2 Tesalonicenses",
            "1 Timoteo",
            "2 Timoteo",
            "Tito",
            "Filemón",
            "Hebreos",
            "Santiago",
            "1 Pedro",
            "2 Pedro",
            "1 Juan",
            "2 Juan",
            "3 Juan",
            "Judas",
            "Apolcalipsis"

    };

}
