/*
 * Multiple-choice question over PicWord options with a Sentence prompt. When more than four
 * options exist, getOptions keeps every option flagged IsAnswer and tops the list up to four with
 * shuffled non-answers. checkState grades a picked PicWord by that same flag: 0 for an answer, 2
 * for null or any other option. The Context overload simply delegates to it.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.PicWord;
import app.content.model.Sentence;
import app.question.contract.AnswerChecker;
import app.question.contract.HasOptions;
import app.question.contract.HasSentence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChoiceQuestion implements AnswerChecker, HasOptions<PicWord>, HasSentence<Sentence> {

    public LocalizedText DisplayedAnswer = new LocalizedText();

    public List<PicWord> Options = new ArrayList<>();

    public Sentence Sentence = new Sentence();

    @Override
    public int checkState(Object answer, Context context) {
        return checkState(answer);
    }

    @Override
    public LocalizedText getDisplayedAnswer() {
        return DisplayedAnswer;
    }

    @Override
    public List<PicWord> getOptions() {
        final List<PicWord> opts = new ArrayList<>();
        // With four or fewer options, the field's own list is returned in stored order rather than
        // a copy.
        if (Options.size() <= 4) {
            return Options;
        } else {
            // keep every answer, then fill up to four with shuffled non-answers
            for (PicWord s : Options) {
                if (s.IsAnswer) {
                    opts.add(s);
                }
            }
            // Shuffles the stored Options in place, so the field's order changes on each call. For
            // example, with one answer among six options, three of the five non-answers are picked
            // at random.
            Collections.shuffle(Options);
            // With no scheduler, fromIterable emits synchronously during subscribe, so opts is
            // complete before the return below.
            io.reactivex.Observable.fromIterable(Options).filter(new io.reactivex.functions.Predicate<PicWord>() {
                @Override
                public boolean test(PicWord picWord) throws Exception {
                    return !picWord.IsAnswer;
                }
            }).subscribe(new io.reactivex.functions.Consumer<PicWord>() {
                @Override
                public void accept(PicWord picWord) throws Exception {
                    // If the answers alone already reach four, no non-answer is added, and opts
                    // can then hold more than four entries.
                    if (opts.size() < 4) {
                        opts.add(picWord);
                    }
                }
            });

            return opts;
        }
    }

    @Override
    public int checkState(Object answer) {
        if(answer == null){
            return 2;
        }else{
            // The answer must be a PicWord; any other type fails this cast with
            // ClassCastException.
            PicWord picWord = (PicWord) answer;
            if(picWord.IsAnswer){
                return 0;
            }else{
                return 2;
            }
        }
    }

    @Override
    public Sentence getSentence() {
        return Sentence;
    }
}
