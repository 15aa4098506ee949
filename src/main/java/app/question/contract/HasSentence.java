/*
 * Generic, serializable contract for models that expose one sentence.
 */
package app.question.contract;

import java.io.Serializable;

public interface HasSentence<T> extends Serializable {
    T getSentence();
}
