package app.constants;

/**
 * Colours of the five tones (1 to 4, then neutral), as "#RRGGBB" for Color.parseColor. Topics
 * take their colour from this list by index.
 */
public class PinyinConstants {

    public static final String[] TONE_COLORS = new String[]{
            "#F2545B",
            "#F5B800",
            "#18DC87",
            "#2F80ED",
            "#8E5BD8"
    };
}
