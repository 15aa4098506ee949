/*
 * Generic, serializable contract for models that expose a list of choices.
 */
package app.question.contract;

import java.io.Serializable;
import java.util.List;

public interface HasOptions<T>  extends Serializable {
    List<T> getOptions();
}
