/*
 * Builds eight static lookup tables, one per feedback option, each mapping a language key to that
 * option's display text. Every table is filled once, during class initialization, by its own
 * builder, which passes each key and value through StringDecoder.decode before storing it. The
 * builders share no state and read no other field, so the field order has no effect on their
 * results. Readers get the tables directly as package-visible static fields. A lookup for a
 * language that is not in a table returns null, as HashMap.get does for an absent key.
 */
package app.chat.feedback;

import java.util.HashMap;
import java.util.Map;

import runtime.strings.StringDecoder;

// Per-language text for each feedback option; keys and values are stored encoded.
class FeedbackLocalizations {
    /**
     * Initialized before every other table, since static fields run in the order they are written.
     * Like the others, it is a plain HashMap, so a put or remove through this reference changes
     * the table for every reader in the package.
     */
    static Map<String, String> THUMBS_UP_LANGUAGES = buildThumbsUpLanguages();



    /**
     * Filled by buildThumbsDownLanguages during class initialization; if any decode call there
     * throws, the JVM reports it as an ExceptionInInitializerError and the whole class fails to
     * load.
     */
    static final Map<String, String> THUMBS_DOWN_LANGUAGES = buildThumbsDownLanguages();


    /**
     * Filled from 17 put calls, fewer than the 22 used by each of the other seven builders, so a
     * language found in another table may be missing here and get null.
     */
    static final Map<String, String> CLOSE_LANGUAGES = buildCloseLanguages();


    /**
     * Table for the neutral rating, filled by buildNeitherHelpfulNorUnhelpfulLanguages.
     */
    static final Map<String, String> NeitherHelpfulNorUnhelpful_LANGUAGES = buildNeitherHelpfulNorUnhelpfulLanguages();


    /**
     * Table for the lowest rating, filled by buildExtremelyUnhelpfulLanguages.
     */
    static final Map<String, String> ExtremelyUnhelpful_LANGUAGES = buildExtremelyUnhelpfulLanguages();



    /**
     * Table for the second-lowest rating, filled by buildSomewhatUnhelpfulLanguages.
     */
    static final Map<String, String> SomewhatUnhelpful_LANGUAGES = buildSomewhatUnhelpfulLanguages();


    /**
     * Table for the second-highest rating, filled by buildSomewhatHelpfulLanguages.
     */
    static final Map<String, String> SomewhatHelpful_LANGUAGES = buildSomewhatHelpfulLanguages();



    /**
     * Table for the highest rating; it is the last field initialized, though its builder is the
     * third method written.
     */
    static final Map<String, String> ExtremelyHelpful_LANGUAGES = buildExtremelyHelpfulLanguages();


    /**
     * Returns a new map on each call, so calling it again yields an independent table rather than
     * the shared field. Every key and value is decoded here at build time, so readers of the field
     * never call the decoder themselves.
     */
    static Map<String, String> buildThumbsUpLanguages() {
        // A HashMap keeps no insertion order, so iterating the table does not follow the order of
        // the put calls below.
        Map<String, String> result = new HashMap<>();
        // Each entry decodes its key first and then its value; if two keys decode to equal
        // strings, the later put replaces the earlier value.
        result.put(StringDecoder.decode("YMR5L"), StringDecoder.decode("YMR5X"));
        result.put(StringDecoder.decode("YMR51"), StringDecoder.decode("YMR59"));
        result.put(StringDecoder.decode("YMR5f"), StringDecoder.decode("YMR5E"));
        result.put(StringDecoder.decode("YMR5w"), StringDecoder.decode("YMR5q"));
        result.put(StringDecoder.decode("YMR53"), StringDecoder.decode("YMR5D"));
        result.put(StringDecoder.decode("YMR5I"), StringDecoder.decode("YMR5c"));
        result.put(StringDecoder.decode("YMR5T"), StringDecoder.decode("YMR5G"));
        // The same encoded value passed here is passed again for the keys at 58 and 61, so those
        // three languages share one piece of text.
        result.put(StringDecoder.decode("YMR5C"), StringDecoder.decode("YMR5l"));
        result.put(StringDecoder.decode("YMR5H"), StringDecoder.decode("YMR5v"));
        result.put(StringDecoder.decode("YMR5R"), StringDecoder.decode("YMR5z"));
        result.put(StringDecoder.decode("YMR5a"), StringDecoder.decode("YMR54"));
        result.put(StringDecoder.decode("YMR5J"), StringDecoder.decode("YMR5K"));
        result.put(StringDecoder.decode("YMR5e"), StringDecoder.decode("YMR5g"));
        result.put(StringDecoder.decode("YMR5j"), StringDecoder.decode("YMR5h"));
        result.put(StringDecoder.decode("YMR5S"), StringDecoder.decode("YMR52"));
        result.put(StringDecoder.decode("YMR5d"), StringDecoder.decode("YMR5s"));
        result.put(StringDecoder.decode("YMR5t"), StringDecoder.decode("YMRNZ"));
        result.put(StringDecoder.decode("YMRN0"), StringDecoder.decode("YMRNY"));
        result.put(StringDecoder.decode("YMRNo"), StringDecoder.decode("YMR5l"));
        result.put(StringDecoder.decode("YMRN6"), StringDecoder.decode("YMRNF"));
        result.put(StringDecoder.decode("YMRN5"), StringDecoder.decode("YMRNN"));
        result.put(StringDecoder.decode("YMRNM"), StringDecoder.decode("YMR5l"));
        // Returns the table still mutable; nothing here wraps it as read-only.
        return result;
    }


    /**
     * Follows the same pattern as buildThumbsUpLanguages: 22 put calls into a fresh HashMap, each
     * key and value decoded before storing.
     */
    static Map<String, String> buildThumbsDownLanguages() {
        Map<String, String> result = new HashMap<>();
        result.put(StringDecoder.decode("YMRFa"), StringDecoder.decode("YMRF4"));
        result.put(StringDecoder.decode("YMRFJ"), StringDecoder.decode("YMRFK"));
        result.put(StringDecoder.decode("YMRFe"), StringDecoder.decode("YMRFg"));
        result.put(StringDecoder.decode("YMRFj"), StringDecoder.decode("YMRFh"));
        result.put(StringDecoder.decode("YMRFS"), StringDecoder.decode("YMRF2"));
        result.put(StringDecoder.decode("YMRFd"), StringDecoder.decode("YMRFs"));
        result.put(StringDecoder.decode("YMRFt"), StringDecoder.decode("YMR5Z"));
        // This encoded value appears again at 86 and 89, so all three keys share the text.
        result.put(StringDecoder.decode("YMR50"), StringDecoder.decode("YMR5Y"));
        result.put(StringDecoder.decode("YMR5o"), StringDecoder.decode("YMR56"));
        result.put(StringDecoder.decode("YMR5F"), StringDecoder.decode("YMR55"));
        result.put(StringDecoder.decode("YMR5N"), StringDecoder.decode("YMR5M"));
        result.put(StringDecoder.decode("YMR5m"), StringDecoder.decode("YMR5V"));
        result.put(StringDecoder.decode("YMR5i"), StringDecoder.decode("YMR5u"));
        result.put(StringDecoder.decode("YMR5B"), StringDecoder.decode("YMR5n"));
        result.put(StringDecoder.decode("YMR5p"), StringDecoder.decode("YMR5P"));
        result.put(StringDecoder.decode("YMR5y"), StringDecoder.decode("YMR58"));
        result.put(StringDecoder.decode("YMR5k"), StringDecoder.decode("YMR5Q"));
        result.put(StringDecoder.decode("YMR57"), StringDecoder.decode("YMR5r"));
        result.put(StringDecoder.decode("YMR5W"), StringDecoder.decode("YMR5Y"));
        result.put(StringDecoder.decode("YMR5x"), StringDecoder.decode("YMR5O"));
        result.put(StringDecoder.decode("YMR5b"), StringDecoder.decode("YMR5U"));
        result.put(StringDecoder.decode("YMR5A"), StringDecoder.decode("YMR5Y"));
        return result;
    }


    /**
     * Builds the table for the highest rating in the same way, with 22 decoded entries.
     */
    static Map<String, String> buildExtremelyHelpfulLanguages() {
        Map<String, String> result = new HashMap<>();
        result.put(StringDecoder.decode("YMRY1"), StringDecoder.decode("YMRY9"));
        result.put(StringDecoder.decode("YMRYf"), StringDecoder.decode("YMRYE"));
        result.put(StringDecoder.decode("YMRYw"), StringDecoder.decode("YMRYq"));
        result.put(StringDecoder.decode("YMRY3"), StringDecoder.decode("YMRYD"));
        result.put(StringDecoder.decode("YMRYI"), StringDecoder.decode("YMRYc"));
        result.put(StringDecoder.decode("YMRYT"), StringDecoder.decode("YMRYG"));
        // Passes the same encoded value as the line at 100, so these two keys map to the same
        // text.
        result.put(StringDecoder.decode("YMRYC"), StringDecoder.decode("YMRYc"));
        result.put(StringDecoder.decode("YMRYl"), StringDecoder.decode("YMRYH"));
        result.put(StringDecoder.decode("YMRYv"), StringDecoder.decode("YMRYR"));
        result.put(StringDecoder.decode("YMRYz"), StringDecoder.decode("YMRYa"));
        result.put(StringDecoder.decode("YMRY4"), StringDecoder.decode("YMRYJ"));
        result.put(StringDecoder.decode("YMRYK"), StringDecoder.decode("YMRYe"));
        result.put(StringDecoder.decode("YMRYg"), StringDecoder.decode("YMRYj"));
        result.put(StringDecoder.decode("YMRYh"), StringDecoder.decode("YMRYS"));
        result.put(StringDecoder.decode("YMRY2"), StringDecoder.decode("YMRYd"));
        result.put(StringDecoder.decode("YMRYs"), StringDecoder.decode("YMRYt"));
        result.put(StringDecoder.decode("YMRoZ"), StringDecoder.decode("YMRo0"));
        result.put(StringDecoder.decode("YMRoY"), StringDecoder.decode("YMRoo"));
        // Reuses the value from 103; the key at 117 reuses it as well, giving three languages one
        // text.
        result.put(StringDecoder.decode("YMRo6"), StringDecoder.decode("YMRYH"));
        result.put(StringDecoder.decode("YMRoF"), StringDecoder.decode("YMRo5"));
        result.put(StringDecoder.decode("YMRoN"), StringDecoder.decode("YMRoM"));
        result.put(StringDecoder.decode("YMRom"), StringDecoder.decode("YMRYH"));
        return result;
    }


    /**
     * Builds the close-action table from 17 put calls, the only builder with fewer than 22.
     */
    static Map<String, String> buildCloseLanguages() {
        Map<String, String> result = new HashMap<>();
        result.put(StringDecoder.decode("YMRYZ"), StringDecoder.decode("YMRY0"));
        // This value is passed for three keys in a row, here and on the next two lines; 128 and
        // 129 likewise share one value.
        result.put(StringDecoder.decode("YMRYY"), StringDecoder.decode("YMRYo"));
        result.put(StringDecoder.decode("YMRY6"), StringDecoder.decode("YMRYo"));
        result.put(StringDecoder.decode("YMRYF"), StringDecoder.decode("YMRYo"));
        result.put(StringDecoder.decode("YMRY5"), StringDecoder.decode("YMRYN"));
        result.put(StringDecoder.decode("YMRYM"), StringDecoder.decode("YMRYN"));
        result.put(StringDecoder.decode("YMRYm"), StringDecoder.decode("YMRYV"));
        result.put(StringDecoder.decode("YMRYi"), StringDecoder.decode("YMRYu"));
        result.put(StringDecoder.decode("YMRYB"), StringDecoder.decode("YMRYn"));
        result.put(StringDecoder.decode("YMRYp"), StringDecoder.decode("YMRYP"));
        result.put(StringDecoder.decode("YMRYy"), StringDecoder.decode("YMRY8"));
        result.put(StringDecoder.decode("YMRYk"), StringDecoder.decode("YMRYQ"));
        result.put(StringDecoder.decode("YMRY7"), StringDecoder.decode("YMRYr"));
        result.put(StringDecoder.decode("YMRYW"), StringDecoder.decode("YMRYx"));
        result.put(StringDecoder.decode("YMRYO"), StringDecoder.decode("YMRYb"));
        result.put(StringDecoder.decode("YMRYU"), StringDecoder.decode("YMRYA"));
        // A key given only to the builders with 22 entries has no entry here, so get on this table
        // returns null for it.
        result.put(StringDecoder.decode("YMRYL"), StringDecoder.decode("YMRYX"));
        return result;
    }

    /**
     * Builds the table for the second-highest rating, with 22 decoded entries.
     */
    static Map<String, String> buildSomewhatHelpfulLanguages() {
        Map<String, String> result = new HashMap<>();
        result.put(StringDecoder.decode("YMRFM"), StringDecoder.decode("YMRFm"));
        result.put(StringDecoder.decode("YMRFV"), StringDecoder.decode("YMRFi"));
        result.put(StringDecoder.decode("YMRFu"), StringDecoder.decode("YMRFB"));
        result.put(StringDecoder.decode("YMRFn"), StringDecoder.decode("YMRFp"));
        // The value here is passed again at 152.
        result.put(StringDecoder.decode("YMRFP"), StringDecoder.decode("YMRFy"));
        result.put(StringDecoder.decode("YMRF8"), StringDecoder.decode("YMRFk"));
        result.put(StringDecoder.decode("YMRFQ"), StringDecoder.decode("YMRFy"));
        result.put(StringDecoder.decode("YMRF7"), StringDecoder.decode("YMRFr"));
        result.put(StringDecoder.decode("YMRFW"), StringDecoder.decode("YMRFx"));
        result.put(StringDecoder.decode("YMRFO"), StringDecoder.decode("YMRFb"));
        result.put(StringDecoder.decode("YMRFU"), StringDecoder.decode("YMRFA"));
        result.put(StringDecoder.decode("YMRFL"), StringDecoder.decode("YMRFX"));
        result.put(StringDecoder.decode("YMRF1"), StringDecoder.decode("YMRF9"));
        result.put(StringDecoder.decode("YMRFf"), StringDecoder.decode("YMRFE"));
        result.put(StringDecoder.decode("YMRFw"), StringDecoder.decode("YMRFq"));
        result.put(StringDecoder.decode("YMRF3"), StringDecoder.decode("YMRFD"));
        result.put(StringDecoder.decode("YMRFI"), StringDecoder.decode("YMRFc"));
        result.put(StringDecoder.decode("YMRFT"), StringDecoder.decode("YMRFG"));
        // Reuses the value from 153; the key at 167 does too, so three keys resolve to the same
        // text.
        result.put(StringDecoder.decode("YMRFC"), StringDecoder.decode("YMRFr"));
        result.put(StringDecoder.decode("YMRFl"), StringDecoder.decode("YMRFH"));
        result.put(StringDecoder.decode("YMRFv"), StringDecoder.decode("YMRFR"));
        result.put(StringDecoder.decode("YMRFz"), StringDecoder.decode("YMRFr"));
        return result;
    }

    /**
     * Builds the table for the second-lowest rating, with 22 decoded entries.
     */
    static Map<String, String> buildSomewhatUnhelpfulLanguages() {
        Map<String, String> result = new HashMap<>();
        result.put(StringDecoder.decode("YMR6L"), StringDecoder.decode("YMR6X"));
        result.put(StringDecoder.decode("YMR61"), StringDecoder.decode("YMR69"));
        result.put(StringDecoder.decode("YMR6f"), StringDecoder.decode("YMR6E"));
        result.put(StringDecoder.decode("YMR6w"), StringDecoder.decode("YMR6q"));
        result.put(StringDecoder.decode("YMR63"), StringDecoder.decode("YMR6D"));
        result.put(StringDecoder.decode("YMR6I"), StringDecoder.decode("YMR6c"));
        // Reuses the value from 177, so the two keys share text.
        result.put(StringDecoder.decode("YMR6T"), StringDecoder.decode("YMR6D"));
        result.put(StringDecoder.decode("YMR6G"), StringDecoder.decode("YMR6C"));
        result.put(StringDecoder.decode("YMR6l"), StringDecoder.decode("YMR6H"));
        result.put(StringDecoder.decode("YMR6v"), StringDecoder.decode("YMR6R"));
        result.put(StringDecoder.decode("YMR6z"), StringDecoder.decode("YMR6a"));
        result.put(StringDecoder.decode("YMR64"), StringDecoder.decode("YMR6J"));
        result.put(StringDecoder.decode("YMR6K"), StringDecoder.decode("YMR6e"));
        result.put(StringDecoder.decode("YMR6g"), StringDecoder.decode("YMR6j"));
        result.put(StringDecoder.decode("YMR6h"), StringDecoder.decode("YMR6S"));
        result.put(StringDecoder.decode("YMR62"), StringDecoder.decode("YMR6d"));
        result.put(StringDecoder.decode("YMR6s"), StringDecoder.decode("YMR6t"));
        result.put(StringDecoder.decode("YMRFZ"), StringDecoder.decode("YMRF0"));
        // Reuses the value from 180; 194 repeats it again.
        result.put(StringDecoder.decode("YMRFY"), StringDecoder.decode("YMR6C"));
        result.put(StringDecoder.decode("YMRFo"), StringDecoder.decode("YMRF6"));
        result.put(StringDecoder.decode("YMRFF"), StringDecoder.decode("YMRF5"));
        result.put(StringDecoder.decode("YMRFN"), StringDecoder.decode("YMR6C"));
        return result;
    }

    /**
     * Builds the table for the lowest rating, with 22 decoded entries.
     */
    static Map<String, String> buildExtremelyUnhelpfulLanguages() {
        Map<String, String> result = new HashMap<>();
        result.put(StringDecoder.decode("YMRoV"), StringDecoder.decode("YMRoi"));
        result.put(StringDecoder.decode("YMRou"), StringDecoder.decode("YMRoB"));
        result.put(StringDecoder.decode("YMRon"), StringDecoder.decode("YMRop"));
        result.put(StringDecoder.decode("YMRoP"), StringDecoder.decode("YMRoy"));
        result.put(StringDecoder.decode("YMRo8"), StringDecoder.decode("YMRok"));
        result.put(StringDecoder.decode("YMRoQ"), StringDecoder.decode("YMRo7"));
        // Reuses the value from 204.
        result.put(StringDecoder.decode("YMRor"), StringDecoder.decode("YMRok"));
        result.put(StringDecoder.decode("YMRoW"), StringDecoder.decode("YMRox"));
        result.put(StringDecoder.decode("YMRoO"), StringDecoder.decode("YMRob"));
        result.put(StringDecoder.decode("YMRoU"), StringDecoder.decode("YMRoA"));
        result.put(StringDecoder.decode("YMRoL"), StringDecoder.decode("YMRoX"));
        result.put(StringDecoder.decode("YMRo1"), StringDecoder.decode("YMRo9"));
        result.put(StringDecoder.decode("YMRof"), StringDecoder.decode("YMRoE"));
        result.put(StringDecoder.decode("YMRow"), StringDecoder.decode("YMRoq"));
        result.put(StringDecoder.decode("YMRo3"), StringDecoder.decode("YMRoD"));
        result.put(StringDecoder.decode("YMRoI"), StringDecoder.decode("YMRoc"));
        result.put(StringDecoder.decode("YMRoT"), StringDecoder.decode("YMRoG"));
        result.put(StringDecoder.decode("YMRoC"), StringDecoder.decode("YMRol"));
        // Reuses the value from 207; 221 passes it a third time.
        result.put(StringDecoder.decode("YMRoH"), StringDecoder.decode("YMRox"));
        result.put(StringDecoder.decode("YMRov"), StringDecoder.decode("YMRoR"));
        result.put(StringDecoder.decode("YMRoz"), StringDecoder.decode("YMRoa"));
        result.put(StringDecoder.decode("YMRo4"), StringDecoder.decode("YMRox"));
        return result;
    }

    /**
     * Builds the neutral-rating table, with 22 decoded entries and the most repeated value of any
     * builder.
     */
    static Map<String, String> buildNeitherHelpfulNorUnhelpfulLanguages() {
        Map<String, String> result = new HashMap<>();
        result.put(StringDecoder.decode("YMRoJ"), StringDecoder.decode("YMRoK"));
        result.put(StringDecoder.decode("YMRoe"), StringDecoder.decode("YMRog"));
        result.put(StringDecoder.decode("YMRoj"), StringDecoder.decode("YMRoh"));
        result.put(StringDecoder.decode("YMRoS"), StringDecoder.decode("YMRo2"));
        result.put(StringDecoder.decode("YMRod"), StringDecoder.decode("YMRos"));
        result.put(StringDecoder.decode("YMRot"), StringDecoder.decode("YMR6Z"));
        // Reuses the value from 231.
        result.put(StringDecoder.decode("YMR60"), StringDecoder.decode("YMRos"));
        result.put(StringDecoder.decode("YMR6Y"), StringDecoder.decode("YMR6o"));
        result.put(StringDecoder.decode("YMR66"), StringDecoder.decode("YMR6F"));
        result.put(StringDecoder.decode("YMR65"), StringDecoder.decode("YMR6N"));
        result.put(StringDecoder.decode("YMR6M"), StringDecoder.decode("YMR6m"));
        result.put(StringDecoder.decode("YMR6V"), StringDecoder.decode("YMR6i"));
        result.put(StringDecoder.decode("YMR6u"), StringDecoder.decode("YMR6B"));
        result.put(StringDecoder.decode("YMR6n"), StringDecoder.decode("YMR6p"));
        result.put(StringDecoder.decode("YMR6P"), StringDecoder.decode("YMR6y"));
        result.put(StringDecoder.decode("YMR68"), StringDecoder.decode("YMR6k"));
        result.put(StringDecoder.decode("YMR6Q"), StringDecoder.decode("YMR67"));
        // This value was first passed at 234 and appears again on the next line and at 248, so
        // four keys map to one text.
        result.put(StringDecoder.decode("YMR6r"), StringDecoder.decode("YMR6o"));
        result.put(StringDecoder.decode("YMR6W"), StringDecoder.decode("YMR6o"));
        result.put(StringDecoder.decode("YMR6x"), StringDecoder.decode("YMR6O"));
        result.put(StringDecoder.decode("YMR6b"), StringDecoder.decode("YMR6U"));
        // Last entry; the map is returned with every pair already decoded, ready for direct
        // lookups.
        result.put(StringDecoder.decode("YMR6A"), StringDecoder.decode("YMR6o"));
        return result;
    }

}
