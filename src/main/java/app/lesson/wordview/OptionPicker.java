package app.lesson.wordview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.MathUtils;

/**
 * Picks a number of options at random from a candidate list.
 */
public class OptionPicker {

    /**
     * count options drawn at random, without repeats, from options, which is left unchanged. A
     * count above the list size gives every option; 0 or less gives none.
     */
    public static <T> List<T> pickOptions(int count, List<T> options) {
        List<T> picked = new ArrayList<>();
        if (options == null || count <= 0) {
            return picked;
        }
        List<T> pool = new ArrayList<>(options);
        Collections.shuffle(pool, MathUtils.getRandomSeedByCurTs());
        picked.addAll(pool.subList(0, Math.min(count, pool.size())));
        return picked;
    }
}
