/*
 * Abstract base for question flows: subclasses implement execute over shared questions, current
 * question, index, answer status and extras.
 */
package app.model;

import app.content.model.AnswerStatus;
import app.content.model.Question;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuestion {
    public abstract void execute();

    protected Question currentUnit;

    protected List<Question> units;

    protected AnswerStatus unitSettings;

    /**
     * Starts at -1, which is before any valid list index.
     */
    protected int currentIndex=-1;

    protected List<Question> extraUnits= new ArrayList<>();

}
