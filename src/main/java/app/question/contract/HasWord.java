/*
 * Generic, serializable contract for models that expose one word.
 */
package app.question.contract;

import java.io.Serializable;

public interface HasWord<T> extends Serializable {
    T getWord();
}
