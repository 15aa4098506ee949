/*
 * Empty marker interface whose only effect is extending Serializable.
 */
package app.question.contract;

import java.io.Serializable;

public interface QuestionPart extends Serializable {
}
