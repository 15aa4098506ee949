package app.lesson.wordview;

import android.content.Context;
import android.text.TextUtils;

import app.kp.resource.KpResourceManager;
import app.util.ListUtil;
import app.util.LocaleUtils;
import app.util.MathUtils;
import app.util.StringUtil;
import app.content.model.LessonMeta;
import app.content.model.Topic;
import app.content.model.Word;
import app.content.model.WordDetail;
import app.lesson.manager.TopicRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * 生成填空和拼音候选项
 * 选项数量：汉字候选从6、7、8、9中随机取一种；拼音候选补足到9或12个
 */

public class ChoiceBuilder {
    /**
     * One of these is picked per question as the total count of character choices, answer
     * characters included.
     */
    private static int[] candidateCounts = new int[] {6, 7, 8, 9};

    /**
     * where set is not ordinary ArrayList, as long as without duplicate element
     * @param set: all non duplicate character collection.
     * @return list of all characters without order
     */
    private static List<Character> toCharList(Set<Character> set) {
        List<Character> list = new ArrayList<>();
        if (!ListUtil.isNotEmpty(set)) {
            return list;
        }
        // The order follows the HashSet, not the answer, so callers get characters in no fixed
        // order.
        for (Character ch: set) {//遍历set，不需要考虑顺序
            list.add(ch);
        }
        return list;
    }

    /**
     * pick at most 'limit' random chars of the haystack that are not in the needle
     * @param haystack all words in range
     * @param needle known chars within the correct answer
     * @param limit max count of the picked chars
     * @return the picked chars followed by the needle
     */
    private static List<Character> buildDistractors(List<String> haystack, List<Character> needle, int limit) {
        // Distractors come first and needle last, unshuffled, so the size is at most limit +
        // needle.size(). An empty haystack returns just the needle.
        List<Character> result = new ArrayList<>();
        if (!ListUtil.isNotEmpty(haystack)) {
            result.addAll(needle);
            return result;
        }
        Set<Character> haystackCharacters = new HashSet<>();
        //1.初始化haystackCharacters
        for (String word : haystack) {
            for (int i = 0; i < word.length(); i++) {
                haystackCharacters.add(word.charAt(i));
            }
        }
        //2.转换成List<Character>
        List<Character> charSet = toCharList(haystackCharacters);
        //3.取补集（从haystack中拿掉needle）
        charSet.removeAll(needle);
        //4.打乱顺序，随机挑选
        Collections.shuffle(charSet, MathUtils.getRandomSeedByCurTs());
        if (charSet.size() > limit) {//补集比limit多时只取limit个
            result.addAll(charSet.subList(0, limit));
        } else {
            result.addAll(charSet);
        }
        result.addAll(needle);
        return result;
    }

    /**
     * find the words of the finished lessons in the word's topic and up to four topics before it
     * @param context instance of the caller
     * @param wordId id of the word in question
     * @return list of words, empty when the topic is not found
     * @throws NoSuchElementException when no resource ids are found
     */
    private static List<WordDetail> loadLessonWords(Context context, String wordId) {
        List<WordDetail> words = new ArrayList<>();
        KpResourceManager rm = new KpResourceManager(context);
        HashMap<String, Topic> lesson2Topic = TopicRepository.getLessonTopicMap(context);
        ArrayList<Topic> topics = TopicRepository.getTopics(context);
        final String locale = LocaleUtils.resolveAppLanguage(context);
        // The value from rm.getPinyin is used as a lesson id: it keys lesson2Topic and is matched
        // against lesson.id below.
        String pinyin = rm.getPinyin(wordId);
        Topic topicIn = lesson2Topic.get(pinyin);
        if (topicIn == null) {
            return words;
        }
        final int wordindex = topics.indexOf(topicIn);
        if (wordindex < 0) {
            return words;
        }
        final int maxgaps = 5;
        // This covers at most four earlier topics plus the current one. For example, index 7 scans
        // topics 3 to 6, and index 2 scans topics 0 and 1.
        int beginIdx = wordindex < maxgaps ? 0 : wordindex - maxgaps + 1;
        List<String> preIds = new ArrayList<>();
        for (int i = beginIdx; i < wordindex; i++) {
            for (LessonMeta lesson : topics.get(i).lessons) {
                // Only lessons of type 0 in state 2 contribute words.
                if (lesson.type == 0 && lesson.lessonState == 2) {
                    preIds.add(lesson.id);
                }
            }
        }
        //当前主题中截至该课程的课程
        if (ListUtil.isNotEmpty(topicIn.lessons)) {
            for (int i = 0; i < topicIn.lessons.size(); i++) {
                LessonMeta lesson = topicIn.lessons.get(i);
                if (lesson.type == 0 && lesson.lessonState == 2) {
                    preIds.add(lesson.id);
                }
                // The loop stops after the lesson with this id, whether or not that lesson passed
                // the filter.
                if (lesson.id.equals(pinyin)) {//last one is included
                    break;
                }
            }
        }
        List<String> resourceWords = rm.getIdsByType(0, preIds);
        if (!ListUtil.isNotEmpty(resourceWords)) {
            throw new NoSuchElementException("resouceswords are not found");
        }
        words.addAll(rm.getGrammarDetails(locale, resourceWords));
        return words;
    }

    /**
     * build char choices depends on the word form app resource
     * 注意繁简体切换；如果答案本身的字符已经不少于候选数量，只返回答案的字符
     * @param word 包含id（来源的题目），txt&txt_trad（正确单词，描述展示/匹配）
     */
    private static List<Character> buildCharChoices(Context context, Word word) {
        List<Character> charChoices = new ArrayList<>();
        if (word == null || TextUtils.isEmpty(word.Id) || TextUtils.isEmpty(word.Txt)) {
            return charChoices;
        }
        List<WordDetail> wordsInRange;
        String answer;
        List<Character> answerChars;
        List<String> containerWords;
        int candidateCount = candidateCounts[MathUtils.randomInRange(0, candidateCounts.length - 1)];//[6-9]
        answer = TextMatcher.getDisplayTextFor(word.Txt, word.Txt_Trad, context);
        if (TextUtils.isEmpty(answer)) {
            return charChoices;
        }
        Set<Character> set = new HashSet<>();
        for (int i = 0; i < answer.length(); i++) {
            set.add(answer.charAt(i));
        }
        // For example, candidate count 7 with 3 distinct answer characters needs 4 distractors.
        // When gap <= 0, only the answer characters are returned, and they can outnumber the
        // count.
        int gap = candidateCount - set.size();//有的比设置的多，所以可能无候选
        if (gap <= 0) {
            return toCharList(set);
        }
        //1.返回的答案去重的集合
        answerChars = toCharList(set);
        // loadLessonWords throws NoSuchElementException when the range yields no resource words.
        // In that case only the answer characters are returned.
        try {
            wordsInRange = loadLessonWords(context, word.Id);
        } catch (NoSuchElementException e) {
            wordsInRange = new ArrayList<>();
        }
        //2.候选词的显示文本
        containerWords = toWordTexts(context, wordsInRange);
        //3.找出哪些必须是多余的字符
        charChoices = buildDistractors(containerWords, answerChars, gap);
        return charChoices;
    }

    /**
     * build letter choices from the pinyin of the answer
     * @param context caller
     * @param tone pinyin of current answer
     * @return distinct characters of the pinyin, padded with extra letters
     */
    public static List<Character> buildSyllableChoices(Context context, String tone) {
        List<Character> syllableChoices = new ArrayList<>();
        if (TextUtils.isEmpty(tone)) {
            return syllableChoices;
        }
        // Whitespace is dropped and letters are deduplicated. "ni hao" yields 5 distinct
        // characters, which roundCandidateCount lifts to 9, so 4 letters are padded. Thirteen or
        // more distinct characters get no padding.
        String toneValue = StringUtil.removeWhitespace(tone);
        Set<Character> set = new HashSet<>();
        for (int i = 0; i < toneValue.length(); i++) {
            set.add(toneValue.charAt(i));
        }
        for (Character ch : set) {
            syllableChoices.add(ch);
        }
        int targetSize = roundCandidateCount(syllableChoices.size());
        int gap = targetSize - syllableChoices.size();
        if (gap > 0) {//need to random generate some tones/characters
            syllableChoices = padWithLetters(syllableChoices, gap);
        }
        return syllableChoices;
    }

    /**
     * split chars to characters from whole target sentence
     */
    public static List<String> splitChars(String word) {
        List<String> chars = new ArrayList<>();
        if (TextUtils.isEmpty(word)) {
            return chars;
        }
        String characters = StringUtil.removeWhitespace(word);
        for (int i = 0; i < characters.length(); i++) {
            chars.add(String.valueOf(characters.charAt(i)));
        }
        return chars;
    }

    /**
     * build grid char option
     */
    public static List<String> buildCharOptions(Context context, Word word) {
        List<String> choices = new ArrayList<>();
        if (word == null || TextUtils.isEmpty(word.Id) || TextUtils.isEmpty(word.Txt)) {
            return choices;
        }
        List<Character> charChoices = buildCharChoices(context, word);
        if (ListUtil.isNotEmpty(charChoices)) {
            for (int i = 0; i < charChoices.size(); i++) {
                choices.add(String.valueOf(charChoices.get(i)));
            }
        }
        return choices;
    }

    /**
     * build tone choices by tone value
     * @param tone: pinyin of current answer
     */
    public static List<String> buildSyllableOptions(Context context, String tone) {
        List<String> choices = new ArrayList<>();
        if (TextUtils.isEmpty(tone)) {
            return choices;
        }
        List<Character> toneChoices = buildSyllableChoices(context, tone);
        if (ListUtil.isNotEmpty(toneChoices)) {
            for (int i = 0; i < toneChoices.size(); i++) {
                choices.add(String.valueOf(toneChoices.get(i)));
            }
        }
        return choices;
    }

    /**
     * 用带声调的元音和辅音字母补足候选项
     * @return the final choices
     */
    private static List<Character> padWithLetters(List<Character> source, int gap) {
        List<Character> vowels = ListUtil.toCharList("a\u0101\u00e1\u01ce\u00e0o\u014d\u00f3\u01d2\u00f2e\u0113\u00e9\u011b\u00e8i\u012b\u00ed\u01d0\u00ecu\u016b\u00fa\u01d4\u00f9\u00fc\u01d6\u01d8\u01da\u01dc".toCharArray());
        List<Character> others = ListUtil.toCharList("bcdfghjklmnpqrstwxyz".toCharArray());
        //1.去掉已有的字母
        for (Character ch : source) {
            // Letters already in the source are removed from the pool before padding. Tone vowels
            // go through PinyinUtils.removeVariants, and other letters are removed one by one.
            if (PinyinUtils.isToneVowel(ch)) {
                if (vowels.contains(ch)) {
                    PinyinUtils.removeVariants(vowels, ch);
                }
            } else {
                if (others.contains(ch)) {
                    // Because ch is a Character, this calls remove(Object) and drops the letter
                    // itself rather than an element at an index. The same holds for
                    // allChars.remove(item).
                    others.remove(ch);
                }
            }
        }
        int vowCount = 0;//最多就只能补上1个
        List<Character> allChars = new ArrayList<>();
        allChars.addAll(vowels);
        allChars.addAll(others);
        List<Character> results = new ArrayList<>();
        results.addAll(source);
        // A single gap takes one pick from the whole pool and returns without the final shuffle,
        // so the source keeps its order with the pick last.
        if (gap == 1) {
            results.add(allChars.get(MathUtils.randomInRange(0, allChars.size() - 1)));
            return results;
        }
        // With more than one gap, a vowel is picked first whenever any remain. Each pick is then
        // taken out of the pool, tone vowels through removeVariants, so padding letters do not
        // repeat.
        if (vowels != null && vowels.size() > 0) {
            //先补一个元音
            Character item = vowels.get(MathUtils.randomInRange(0, vowels.size() - 1));
            results.add(item);
            PinyinUtils.removeVariants(allChars, item);
            vowCount++;
        }
        for (int i = 0; i < gap - vowCount; i++) {
            Character item = allChars.get(MathUtils.randomInRange(0, allChars.size() - 1));
            results.add(item);
            if (PinyinUtils.isToneVowel(item)) {
                PinyinUtils.removeVariants(allChars, item);
            } else {
                allChars.remove(item);
            }
        }
        //final shuffle
        Collections.shuffle(results);
        return results;
    }

    private static List<String> toWordTexts(Context context, List<WordDetail> wordDetails) {
        List<String> wordTexts = new ArrayList<>();
        if (!ListUtil.isNotEmpty(wordDetails)) {
            return wordTexts;
        }
        String text;
        for (WordDetail word : wordDetails) {
            text = TextMatcher.getDisplayTextFor(word.Txt, word.Txt_Trad, context);
            wordTexts.add(text);
        }
        return wordTexts;
    }

    /**
     * 判断最终的table数据量范围
     * @param realContainerCount 正确答案中已有去重字符的个数
     * @return 1.如果realContainerCount<=9时则返回9；2.realContainerCount>9 && <=12时则返回12；否则原样返回
     */
    private static int roundCandidateCount(int realContainerCount) {
        int finalCount = realContainerCount;
        if (realContainerCount <= 9) {
            finalCount = 9;
        } else if (realContainerCount > 9 && realContainerCount <= 12){
            finalCount = 12;
        }
        return finalCount;
    }
}
