/*
 * Generic, serializable contract for models that expose a list of segments.
 */
package app.question.contract;

import java.io.Serializable;
import java.util.List;

public interface HasSegments<T> extends Serializable {
    List<T> getSegments();
}
