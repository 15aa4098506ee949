/*
 * Typed-answer question checked against a single Word. The learner's input arrives as AnswerInfo
 * and is matched either as Chinese characters or as pinyin through TextMatcher. The pinyin and
 * character segment lists are held only for callers to read.
 */
package app.exercise.question;

import android.content.Context;

import app.content.model.LocalizedText;
import app.content.model.Word;
import app.model.AnswerInfo;
import app.question.contract.AnswerChecker;
import app.lesson.wordview.TextMatcher;

import java.util.ArrayList;
import java.util.List;

public class WordSegmentQuestion implements AnswerChecker {

    public LocalizedText DisplayedAnswer = new LocalizedText();

    public List<String> PinyinSegments = new ArrayList<>();

    public List<String> CharacterSegments = new ArrayList<>();

    public Word Word;


    public List<String> getPinYinSegments() {
        return PinyinSegments;
    }

    public List<String> getCharacterSegments() {
        return CharacterSegments;
    }

    @Override
    public int checkState(Object answer, Context c) {
        // Needs both a non-null Context and an AnswerInfo; anything else gives 2 without matching.
        if (answer != null && c != null && answer instanceof AnswerInfo) {
            AnswerInfo a = (AnswerInfo) answer;
            if (a.isHanzi()) {
                return TextMatcher.checkChineseAnswer(a.getAns(), c, Word);
            } else {
                String pinyinAns = a.getAns();
                // A pinyin result other than 2 is returned as it is, with no Chinese check.
                int state = TextMatcher.checkPinyinAnswer(pinyinAns, Word);
                // a wrong pinyin answer still counts when it matches as Chinese text
                if (state == 2 && TextMatcher.checkChineseAnswer(a.getAns(), c, Word) == 0) {
                    state = 0;
                }
                return state;
            }
        }
        return 2;
    }

    @Override
    public int checkState(Object answer) {
        // Always throws, so callers must use the Context overload for this type.
        throw new UnsupportedOperationException("输入题请调用checkState(Object answer, Context context)方法");
    }

    @Override
    public LocalizedText getDisplayedAnswer() {
        return DisplayedAnswer;
    }
}
