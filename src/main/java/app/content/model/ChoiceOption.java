/*
 * Base type for answer options; getRightOption returns the first option with IsAnswer set, or null
 * when none is set.
 */
package app.content.model;

import java.io.Serializable;
import java.util.List;

public abstract class ChoiceOption implements Serializable {
    public boolean IsAnswer;

    public static ChoiceOption getRightOption(List<ChoiceOption> list) {
        for (ChoiceOption w : list) {
            if (w.IsAnswer) {
                return w;
            }
        }
        return null;
    }
}
