/*
 * Builds exercise Question objects for one knowledge point id. Each question wraps a model class
 * from app.exercise.question and gets an MId and Type code, a fresh random UUID and a one-element
 * knowledge point list. Every lookup goes through the KpResourceManager and course id set in the
 * constructor, so all builders share both. The option helpers collect candidate ids from lessons
 * the learner has reached through TopicRepository, shuffle them with a timestamp-seeded Random,
 * cut them to a fixed count and mark the correct entry with IsAnswer. Most single-question
 * builders return null when the detail, sentence or video lookup comes back empty.
 */
package app.exercise.question2;

import android.content.Context;

import app.exercise.question.CharacterQuestion;
import app.exercise.question.ExplanationQuestion;
import app.exercise.question.SegmentInputQuestion;
import app.exercise.question.SentenceBlankKeyboardQuestion;
import app.exercise.question.SentenceBlankQuestion;
import app.exercise.question.SentenceWordQuestion;
import app.exercise.question.VideoChoiceQuestion;
import app.exercise.question.WordBlankKeyboardQuestion;
import app.exercise.question.WordChoiceQuestion;
import app.exercise.question.WordDisplayQuestion;
import app.exercise.question.WordPickQuestion;
import app.exercise.question.WordSegmentQuestion;
import app.content.model.DictEntry;
import app.content.model.GrammarDetail;
import app.content.model.Question;
import app.content.model.KnowledgePoint;
import app.content.model.Sentence;
import app.content.model.SentenceDetail;
import app.content.model.TextEntry;
import app.content.model.Topic;
import app.content.model.Word;
import app.content.model.WordDetail;
import app.content.model.LessonMeta;
import app.review.model.KpContent;
import app.kp.resource.ItemMapper;
import app.kp.resource.KpResourceManager;
import app.lesson.manager.TopicRepository;
import app.lesson.wordview.ChoiceBuilder;
import app.lesson.wordview.OptionPicker;
import app.lesson.wordview.PinyinSpanBuilder;
import app.lesson.wordview.TextMatcher;
import app.util.JsonUtils;
import app.util.ListUtil;
import app.util.LocaleUtils;
import app.util.MathUtils;
import app.util.StringUtil;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;

public class QuestionFactory {
    /**
     * Width of the topic window that supplies distractors. With the current topic at index 7,
     * start is 7-4=3 and topics 3 to 6 are read. At index 4 the test 4<5 gives start 0, so topics
     * 0 to 3 are read. At most four earlier topics are ever used.
     */
    private static final int LESSON_WINDOW=4;
    /**
     * Source of every detail, id and meta lookup below; created once per factory from the
     * constructor's context.
     */
    private KpResourceManager dataAccess;
    /**
     * Course key passed as the first argument to each dataAccess query, resolved from the app
     * language when the factory is built.
     */
    private String courseId;

    public QuestionFactory(Context context) {
        dataAccess=new KpResourceManager(context);
        courseId= LocaleUtils.resolveAppLanguage(context);
    }

    /**
     * Turns a grammar detail into a choice holding both title variants; isAnswer decides whether
     * the choice is the correct one.
     */
    private TextEntry buildChoice(GrammarDetail grammar,boolean isAnswer){
        TextEntry choice = new TextEntry();
        choice.Txt=grammar.Title;
        choice.Txt_Trad=grammar.Title_Trad;
        choice.IsAnswer=isAnswer;
        return  choice;
    }
    /**
     * Maps a word detail to a Word through ItemMapper and sets its answer flag, so one option list
     * can mix the answer and its distractors.
     */
    private  Word buildOption(WordDetail detail,boolean isAnswer){
        Word word= ItemMapper.convertToItem(detail);
        word.IsAnswer=isAnswer;
        return word;
    }
    /**
     * Returns the target word first (IsAnswer true), followed by up to five distractors from
     * lessons already reached. No two entries share a lowercase pinyin or a display text, and none
     * shares either with the answer. Returns an empty list when the word has no detail.
     */
    private List<Word>buildPinyinOptions(Context context,String wordId){
        List<Word> options=new ArrayList<>();
        List<Word> tempOpts=new ArrayList<>();
        HashMap<String,Topic> lessonTopicMap=TopicRepository.getLessonTopicMap(context);
        ArrayList<Topic> topics=TopicRepository.getTopics(context);
        // The value returned here is used as a lesson id: it keys lessonTopicMap to find the
        // current topic and is matched against lesson.id to stop the scan of that topic.
        String curLesson=dataAccess.getPinyin(wordId);
        Topic curTopic=lessonTopicMap.get(curLesson);
        List<WordDetail> wordDetails=dataAccess.getGrammarDetails(courseId,Arrays.asList(wordId));
        if(ListUtil.isNotEmpty(wordDetails)) {
            WordDetail detail=wordDetails.get(0);
            List<String> synonymList=detail.Synonyms;
            synonymList=synonymList==null? new ArrayList<>():synonymList;
            options.add(buildOption(detail,true));
            // If curTopic is not in topics, indexOf yields -1, start becomes 0 and the loop over
            // earlier topics adds nothing.
            int curTopicIndex=topics.indexOf(curTopic);
            // distractors come from the few topics before the current one
            int start=curTopicIndex<LESSON_WINDOW+1? 0:curTopicIndex-LESSON_WINDOW;
            List<String> knownLessons=new ArrayList<>();
            for(int i=start;i<curTopicIndex;i++){
                for(LessonMeta lesson:topics.get(i).lessons){
                    // Only lessons of type 0 contribute ids; other lesson types in these topics
                    // are ignored.
                    if(lesson.type==0)
                        knownLessons.add(lesson.id);
                }
            }
            // Lessons of the current topic are taken in order up to and including the current
            // lesson, so later lessons never supply distractors. The break comes after the type
            // check, so the current lesson itself counts only if it is type 0.
            if(ListUtil.isNotEmpty(curTopic.lessons)){
                for(int i=0;i<curTopic.lessons.size();i++){
                    LessonMeta lesson=curTopic.lessons.get(i);
                    if(lesson.type==0)
                        knownLessons.add(lesson.id);
                    if(lesson.id.equals(curLesson))
                        break;
                }
            }
            // The candidate ids are then trimmed of the answer and its synonyms;
            // List.remove(Object) drops only the first occurrence of wordId.
            List<String> allOptionsIds= dataAccess.getIdsByType(0,knownLessons);
            allOptionsIds.remove(wordId);
            allOptionsIds.removeAll(synonymList);
            // Both sets are seeded with the answer before the scan, so a candidate that sounds or
            // reads the same as the answer is rejected just like a repeat of an earlier
            // distractor.
            Set<String> addedPronunciations = new HashSet<>();
            Set<String> addedTxt=new HashSet<>();
            List<WordDetail> allOptions=dataAccess.getGrammarDetails(courseId,allOptionsIds);
            // Lowercasing with Locale.ENGLISH keeps the comparison independent of the device
            // locale's case rules.
            addedPronunciations.add(detail.Pinyin.toLowerCase(Locale.ENGLISH));
            addedTxt.add(TextMatcher.getDisplayText(detail.Txt,detail.Txt_Trad));
            // Shuffling before the first-fit scan makes the accepted distractors vary between
            // calls instead of following the order getGrammarDetails returns.
            Collections.shuffle(allOptions, MathUtils.getRandomSeedByCurTs());
            for(int i=0;i<allOptions.size();i++){
                WordDetail cur=allOptions.get(i);
                String pinyinNoSpace = cur.Pinyin.toLowerCase(Locale.ENGLISH);
                String txtAdded = TextMatcher.getDisplayText(cur.Txt,cur.Txt_Trad);
                // A candidate is accepted only when both its pinyin and its display text are new.
                // For example, a candidate whose pinyin lowercases to one already in the set is
                // skipped even if its text differs.
                if(!addedPronunciations.contains(pinyinNoSpace) && !addedTxt.contains(txtAdded)) {
                    tempOpts.add(buildOption(cur,false));
                    addedPronunciations.add(pinyinNoSpace);
                    addedTxt.add(txtAdded);
                    // Five accepted distractors end the search early, giving six options with the
                    // answer at index 0.
                    if (tempOpts.size()==5){
                        options.addAll(tempOpts);
                        return options;
                    }
                }
            }
            // not enough distractors: keep an allowed number of them
            options.addAll(OptionPicker.pickOptions(MathUtils.clampToSteps(tempOpts.size(), 0, 1, 3, 5), tempOpts));
        }
        // After a full scan without returning, fewer than five distractors were found (0 to 4).
        // Only the count that clampToSteps allows among them is appended after the answer.
        return options;
    }
    /**
     * Returns the target word first, followed by up to three distractors from the same lesson
     * window as buildPinyinOptions. A distractor must differ from the answer in pinyin, ignoring
     * case. It must also not be a synonym of the answer or of a distractor already taken. Returns
     * an empty list when the word has no detail.
     */
    private List<Word>buildMeaningOptions(Context context,String wordId){
        List<Word> options=new ArrayList<>();
        List<Word> tempOpts=new ArrayList<>();
        HashMap<String,Topic> lessonTopicMap=TopicRepository.getLessonTopicMap(context);
        ArrayList<Topic> topics=TopicRepository.getTopics(context);
        String curLesson=dataAccess.getPinyin(wordId);
        Topic curTopic=lessonTopicMap.get(curLesson);
        List<WordDetail> wordDetails=dataAccess.getGrammarDetails(courseId,Arrays.asList(wordId));
        if(ListUtil.isNotEmpty(wordDetails)){
            WordDetail detail=wordDetails.get(0);
            List<String> synonymList=detail.Synonyms;
            synonymList=synonymList==null? new ArrayList<>():synonymList;
            options.add(buildOption(detail,true));
            // Same window rule as buildPinyinOptions: at most LESSON_WINDOW earlier topics plus
            // the current topic up to the current lesson.
            int curIndex=topics.indexOf(curTopic);
            // distractors come from the few topics before the current one
            int start=curIndex<LESSON_WINDOW+1? 0:curIndex-LESSON_WINDOW;
            List<String> knownLessons=new ArrayList<>();
            for(int i=start;i<curIndex;i++){
                for(LessonMeta lesson:topics.get(i).lessons){
                    if(lesson.type==0)
                        knownLessons.add(lesson.id);
                }
            }
            if(ListUtil.isNotEmpty(curTopic.lessons)){
                for(int i=0;i<curTopic.lessons.size();i++){
                    LessonMeta lesson=curTopic.lessons.get(i);
                    if(lesson.type==0)
                        knownLessons.add(lesson.id);
                    if(lesson.id.equals(curLesson))
                        break;
                }
            }
            // As in the pinyin helper, the answer id and the answer's synonyms are removed from
            // the candidate ids before details are fetched.
            List<String> allOptionIds=dataAccess.getIdsByType(0,knownLessons);
            allOptionIds.remove(wordId);
            allOptionIds.removeAll(synonymList);
            // addedId holds the ids that may not be picked. It starts with the answer's synonyms
            // and grows with each accepted distractor's synonyms. Unlike the pinyin helper, two
            // distractors may share pinyin, since only the answer's pinyin is checked.
            Set<String> addedId = new HashSet<>();
            List<WordDetail> allOptions=dataAccess.getGrammarDetails(courseId,allOptionIds);
            addedId.addAll(synonymList);
            Collections.shuffle(allOptions, MathUtils.getRandomSeedByCurTs());
            for(int i=0;i<allOptions.size();i++){
                WordDetail cur=allOptions.get(i);
                // If an accepted distractor lists B among its synonyms, B is rejected when the
                // scan reaches it; a null synonym list is treated as empty.
                if(!cur.Pinyin.equalsIgnoreCase(detail.Pinyin) && !addedId.contains(cur.Uid)){
                    tempOpts.add(buildOption(cur,false));
                    List<String> synonyms=cur.Synonyms;
                    synonyms=synonyms==null? new ArrayList<>():synonyms;
                    addedId.addAll(synonyms);
                    // Three accepted distractors end the search, giving four options with the
                    // answer first.
                    if (tempOpts.size()==3){
                        options.addAll(tempOpts);
                        return options;
                    }
                }
            }
            // not enough distractors: keep an allowed number of them
            options.addAll(OptionPicker.pickOptions(MathUtils.clampToSteps(tempOpts.size(), 0, 1, 3), tempOpts));
        }
        // Empty when the word has no detail. Otherwise holds the answer plus the step-limited
        // count (clampToSteps with 0, 1, 3) of the 0 to 2 distractors found.
        return options;
    }

    /**
     * Returns stored questions for kpId from decodeGrammarMetas. With at most limit stored, all
     * are returned in stored order; otherwise a random limit-sized selection is returned. Example:
     * five stored with limit 3 gives three shuffled picks, and limit 0 gives an empty list.
     * Returns an empty list when nothing is stored.
     */
    public List<Question> getRandomQuestions(Context context,String kpId,int limit) throws JSONException {
        List<Question> qs=new ArrayList<>();
        HashMap<String,List<Question>> qsMap=dataAccess.decodeGrammarMetas(courseId, Arrays.asList(kpId));
        List<Question> questions=qsMap.get(kpId);
        if(ListUtil.isNotEmpty(questions)){
            if(questions.size()<=limit){
                qs.addAll(questions);
            }else{
                // The shuffle reorders the list obtained from qsMap before its first limit entries
                // are copied into qs.
                Collections.shuffle(questions, MathUtils.getRandomSeedByCurTs());
                qs.addAll(questions.subList(0,limit));
            }
        }
        return qs;
    }
    /**
     * Builds a WordChoiceQuestion (MId 103, Type 0) for one word from the word, its displayed
     * answer and the pinyin options from buildPinyinOptions. Returns null when the word has no
     * detail.
     */
    public Question createPinyinQuestion(Context context, String kpId){
        WordChoiceQuestion scq=new WordChoiceQuestion();
        Question q=new Question();
        List<WordDetail> details=dataAccess.getGrammarDetails(courseId,Arrays.asList(kpId));
        // The negated isNotEmpty check ends the build with null for an empty or absent detail
        // list.
        if(!ListUtil.isNotEmpty(details))
            return  null;
        WordDetail detail=details.get(0);
        scq.DisplayedAnswer=PinyinSpanBuilder.convertWord(detail);
        scq.Word=ItemMapper.convertToItem(detail);
        scq.Options=buildPinyinOptions(context,detail.Uid);
        q.MId=103;
        q.Type=0;
        q.Model=scq;
        q.Uid  = UUID.randomUUID().toString();
        KnowledgePoint point = new KnowledgePoint();
        // The knowledge point id is taken from the mapped Word's Id rather than from kpId
        // directly.
        point.Id =scq.Word.Id;
        q.setKp(Arrays.asList(point));
        return q;
    }
    /**
     * Returns words from completed lessons whose pronunciation matches no type-0 word of the
     * sentence. The pool is cut to a random size from MathUtils.randomInRange(2,6) before that
     * filter, so the result can hold fewer words than that size, or none. Words carry no IsAnswer
     * mark here.
     */
    public List<Word> buildPronunciationOptions(Context context, Sentence sentence){
        List<Word> options=new ArrayList<>();
        List<String> correctPronounces=new ArrayList<>();
        for(int i=0;i<sentence.Words.size();i++){
            Word word=sentence.Words.get(i);
            // Digits are stripped before comparison, so two pronunciations that differ only in
            // digits count as the same.
            if(word.Type==0)
                correctPronounces.add(StringUtil.removeDigits(word.Pron));
        }
        int optionSize= MathUtils.randomInRange(2,6);
        // Word ids from every completed lesson group are merged into one pool regardless of topic;
        // empty groups are skipped.
        HashMap<Topic,List<String>> topicListHashMap=TopicRepository.getCompletedLessonsByTopic(context,true);
        Iterator<Map.Entry<Topic,List<String>>> iterator=topicListHashMap.entrySet().iterator();
        List<String> allWordsIds=new ArrayList<>();
        while(iterator.hasNext()){
            List<String> topicWordIds=iterator.next().getValue();
            if(ListUtil.isNotEmpty(topicWordIds))
                allWordsIds.addAll(topicWordIds);
        }
        // An empty valid-word list returns the empty options list without querying details.
        List<String> valideWords= dataAccess.filterValidWords(allWordsIds);
        if(!ListUtil.isNotEmpty(valideWords))
            return options;
        List<String> finalWordIds=new ArrayList<>();
        // Example: with optionSize 4 and three valid ids, all three are used. With ten valid ids,
        // the list is shuffled and the first four are kept.
        if(valideWords.size()<=optionSize){
            finalWordIds.addAll(valideWords);
        }else{
            Collections.shuffle(valideWords, MathUtils.getRandomSeedByCurTs());
            finalWordIds.addAll(valideWords.subList(0,optionSize));
        }
        List<WordDetail> details=dataAccess.getGrammarDetails(courseId,finalWordIds);
        if(!ListUtil.isNotEmpty(details))
            return  options;
        for(int i=0;i<details.size();i++){
            WordDetail cur=details.get(i);
            // The filter runs after the size cut, so matching words lower the count instead of
            // being replaced.
            if(!correctPronounces.contains(StringUtil.removeDigits(cur.Pron)))
                options.add(ItemMapper.convertToItem(cur));
        }
        return options;
    }
    /**
     * Builds a VideoChoiceQuestion (MId 106, Type 4). A random stored content entry for kpId
     * supplies the sentence, exclusion ids and optional video, and createChoices supplies four
     * grammar choices. The displayed answer is styled for kpId. Returns null when no video content
     * is stored for kpId.
     */
    public Question createSentenceQuestion(Context context, String kpId) throws JSONException{
        Question q=new Question();
        VideoChoiceQuestion svq=new VideoChoiceQuestion();
        HashMap<String,List<KpContent>> videoMap=dataAccess.decodeVideoMetas(courseId, Arrays.asList(kpId));
        // An empty map, a missing entry for kpId or an empty list for it each end the build with
        // null.
        if(!ListUtil.isMapNotEmpty(videoMap))
            return null;
        List<KpContent> videos=videoMap.get(kpId);
        if(!ListUtil.isNotEmpty(videos))
            return null;
        // The index is drawn with upper bound size-1 to pick one content entry at random; the same
        // pattern picks one of its videos below.
        KpContent v=videos.get(MathUtils.randomInRange(0,videos.size()-1));
        svq.Sentence=v.Sentence;
        svq.Exclusions=v.Exclusions;
        // The entry's exclusions are passed on so those grammar ids cannot appear among the wrong
        // choices.
        svq.Options=createChoices(context,kpId,svq.Exclusions,4);
        if(ListUtil.isNotEmpty(v.Videos)){
            svq.Video=v.Videos.get(MathUtils.randomInRange(0,v.Videos.size()-1));
        }
        svq.DisplayedAnswer=PinyinSpanBuilder.convertLessonStyled(svq.Sentence,kpId,true);
        List<GrammarDetail> details=dataAccess.getCharDetails(courseId, Arrays.asList(kpId));
        // When a grammar detail exists, its Title and Title_Trad replace the displayed answer's
        // titles; otherwise the styled result keeps its own.
        if(ListUtil.isNotEmpty(details)){
            svq.DisplayedAnswer.Title=details.get(0).Title;
            svq.DisplayedAnswer.Title_Trad=details.get(0).Title_Trad;
        }
        q.Model=svq;
        q.MId=106;
        q.Type=4;
        q.Uid  = UUID.randomUUID().toString();
        KnowledgePoint point = new KnowledgePoint();
        point.Id =kpId;
        q.setKp(Arrays.asList(point));
        return q;
    }
    /**
     * Returns grammar choices: kpId as the correct one plus at most limit-1 others from completed
     * lessons, excluding kpId and any id in exclusions. Example: limit 4 with ten candidates gives
     * kpId plus three shuffled picks, and two candidates gives kpId plus both. A null or empty
     * exclusions array removes nothing.
     */
    public List<TextEntry> createChoices(Context context, String kpId, String[] exclusions, int limit){
        List<TextEntry> options=new ArrayList<>();
        List<String> pickAble=new ArrayList<>();
        HashMap<Topic,List<String>> topicListHashMap=TopicRepository.getCompletedLessonsByTopic(context,true);
        Iterator<Map.Entry<Topic,List<String>>> iterator=topicListHashMap.entrySet().iterator();
        List<String> allWordsId=new ArrayList<>();
        while(iterator.hasNext()){
            List<String> wordIds=iterator.next().getValue();
            if(ListUtil.isNotEmpty(wordIds))
                allWordsId.addAll(wordIds);
        }
        // kpId is put into pickAble first, so the answer is requested even when no other candidate
        // exists.
        pickAble.add(kpId);
        // filterCachedWords narrows the merged completed-lesson ids before kpId and the exclusions
        // are removed from them.
        List<String> completedGrammars= dataAccess.filterCachedWords(allWordsId);
        completedGrammars.remove(kpId);
        if(exclusions!=null && exclusions.length!=0){
            for (int i = 0; i <exclusions.length ; i++) {
                completedGrammars.remove(exclusions[i]);
            }
        }
        if(ListUtil.isNotEmpty(completedGrammars)){
            // size<limit means size is at most limit-1, so adding all of them still keeps pickAble
            // at no more than limit ids.
            if(completedGrammars.size()<limit) {
                pickAble.addAll(completedGrammars);
            }else{
                Collections.shuffle(completedGrammars, MathUtils.getRandomSeedByCurTs());
                pickAble.addAll(completedGrammars.subList(0,limit-1));
            }
        }
        List<GrammarDetail> charDetails=dataAccess.getCharDetails(courseId,pickAble);
        if(ListUtil.isNotEmpty(charDetails)){
            for(int i=0;i<charDetails.size();i++){
                GrammarDetail detail=charDetails.get(i);
                // IsAnswer is set by matching Uid to kpId, so it does not depend on the order in
                // which getCharDetails returns the details.
                if(detail.Uid.equals(kpId))
                    options.add(buildChoice(detail,true));
                else
                    options.add(buildChoice(detail,false));
            }
        }
        return options;
    }

    /**
     * Builds a WordSegmentQuestion (MId 101, Type 0) for one word. ChoiceBuilder supplies syllable
     * segments from the detail's pinyin and character segments from the mapped Word. Returns null
     * when the word has no detail.
     */
    public Question createCharacterQuestion(Context context, String kpId){
        Question q=new Question();
        WordSegmentQuestion scq=new WordSegmentQuestion();
        List<WordDetail> details=dataAccess.getGrammarDetails(courseId,Arrays.asList(kpId));
        if(!ListUtil.isNotEmpty(details))
            return  null;
        WordDetail detail=details.get(0);
        scq.Word=ItemMapper.convertToItem(detail);
        scq.DisplayedAnswer=PinyinSpanBuilder.convertWord(detail);
        scq.PinyinSegments=ChoiceBuilder.buildSyllableOptions(context,detail.Pinyin);
        scq.CharacterSegments= ChoiceBuilder.buildCharOptions(context,scq.Word);
        q.MId=101;
        q.Type=0;
        q.Model=scq;
        q.Uid  = UUID.randomUUID().toString();
        KnowledgePoint point = new KnowledgePoint();
        point.Id =scq.Word.Id;
        q.setKp(Arrays.asList(point));
        return q;
    }
    /**
     * Returns one stored question for kpId chosen at random, or null when none is stored. A single
     * stored question is returned without drawing a random index.
     */
    public Question pickRandomQuestion(Context context, String kpId) throws JSONException {
        Question q=new Question();
        HashMap<String,List<Question>> qMap=dataAccess.decodeGrammarMetas(courseId,Arrays.asList(kpId));
        List<Question> qs=qMap.get(kpId);
        if(ListUtil.isNotEmpty(qs)){
            if(qs.size()==1)
                return qs.get(0);
            return qs.get(MathUtils.randomInRange(0,qs.size()-1));
        }
        return null;
    }
    /**
     * Builds a WordPickQuestion (MId 104, Type 0). The displayed answer includes the translation,
     * and the options come from buildMeaningOptions with the word first. Returns null when the
     * word has no detail.
     */
    public Question createMeaningQuestion(Context context, String kpId ){
        Question q=new Question();
        WordPickQuestion scq=new WordPickQuestion();
        List<WordDetail> details=dataAccess.getGrammarDetails(courseId,Arrays.asList(kpId));
        if(!ListUtil.isNotEmpty(details))
            return  null;
        WordDetail detail=details.get(0);
        scq.DisplayedAnswer=PinyinSpanBuilder.convertWordWithTrans(detail,true);
        scq.Word=ItemMapper.convertToItem(detail);
        scq.Options=buildMeaningOptions(context,detail.Uid);
        q.MId=104;
        q.Type=0;
        q.Model=scq;
        q.Uid  = UUID.randomUUID().toString();
        KnowledgePoint point = new KnowledgePoint();
        point.Id =scq.Word.Id;
        q.setKp(Arrays.asList(point));
        return q;
    }
    /**
     * Builds a SentenceBlankQuestion (MId 107, Type 4) from a random stored content entry for
     * kpId: its sentence, a random video if any, and a displayed answer styled with no kp id.
     * Returns null when no content is stored.
     */
    public Question createSentenceVideoQuestion(Context context, String kpId) throws JSONException {
        Question q=new Question();
        SentenceBlankQuestion svq=new SentenceBlankQuestion();
        svq.KpId=kpId;
        HashMap<String,List<KpContent>> videoMap=dataAccess.decodeVideoMetas(courseId,Arrays.asList(kpId));
        if(!ListUtil.isMapNotEmpty(videoMap))
            return null;
        List<KpContent> videos=videoMap.get(kpId);
        if(!ListUtil.isNotEmpty(videos))
            return null;
        KpContent v=videos.get(MathUtils.randomInRange(0,videos.size()-1));
        svq.Sentence=v.Sentence;
        svq.DisplayedAnswer=PinyinSpanBuilder.convertLessonStyled(svq.Sentence,null,false);
        if(ListUtil.isNotEmpty(v.Videos)){
            svq.Video=v.Videos.get(MathUtils.randomInRange(0,v.Videos.size()-1));
        }
        q.Model=svq;
        q.MId=107;
        q.Type=4;
        q.Uid  = UUID.randomUUID().toString();
        KnowledgePoint point = new KnowledgePoint();
        point.Id =kpId;
        q.setKp(Arrays.asList(point));
        return q;
    }
    /**
     * Builds a WordDisplayQuestion (MId 201, Type 0) that pairs the word with one random example
     * sentence from getDSentences. Returns null when the word has no detail or no sentences.
     */
    public Question createSentenceOnlyQuestion(Context context, String kpId){
        Question q=new Question();
        WordDisplayQuestion scq=new WordDisplayQuestion();
        List<WordDetail> details=dataAccess.getGrammarDetails(courseId,Arrays.asList(kpId));
        if(!ListUtil.isNotEmpty(details))
            return  null;
        List<Sentence> sentences=details.get(0).getDSentences(context);
        if(!ListUtil.isNotEmpty(sentences))
            return  null;
        scq.Word=ItemMapper.convertToItem(details.get(0));
        scq.Kpid=kpId;
        scq.Sentence=sentences.get(MathUtils.randomInRange(0,sentences.size()-1));
        q.Model=scq;
        q.MId=201;
        q.Type=0;
        q.Uid  = UUID.randomUUID().toString();
        KnowledgePoint point = new KnowledgePoint();
        point.Id =kpId;
        q.setKp(Arrays.asList(point));
        return q;
    }
    /**
     * Builds a WordBlankKeyboardQuestion (MId 109, Type 0) from a random example sentence. The
     * keyboard holds the characters of the word's pinyin with whitespace removed. BlankIndex is
     * where WordSelector.findWordIndex locates kpId in that sentence. Returns null when the word
     * has no detail or no sentences.
     */
    public Question createBlankQuestion(Context context, String kpId){
        Question q=new Question();
        WordBlankKeyboardQuestion scq=new WordBlankKeyboardQuestion();
        List<WordDetail> details=dataAccess.getGrammarDetails(courseId,Arrays.asList(kpId));
        if(!ListUtil.isNotEmpty(details))
            return  null;
        List<Sentence> sentences=details.get(0).getDSentences(context);
        if(!ListUtil.isNotEmpty(sentences))
            return  null;
        scq.Word=ItemMapper.convertToItem(details.get(0));
        scq.Kpid=kpId;
        scq.Sentence=sentences.get(MathUtils.randomInRange(0,sentences.size()-1));
        // Whitespace is removed before splitting, so spaces between syllables do not become keys.
        scq.KeyboardChars= ChoiceBuilder.splitChars(StringUtil.removeWhitespace(scq.Word.Pinyin));
        // The sentence must be set before this call, since the index is computed from
        // scq.getSentence().
        scq.BlankIndex= WordSelector.findWordIndex(kpId,scq.getSentence());
        q.Model=scq;
        q.MId=109;
        q.Type=0;
        q.Uid  = UUID.randomUUID().toString();
        KnowledgePoint point = new KnowledgePoint();
        point.Id =kpId;
        q.setKp(Arrays.asList(point));
        return q;
    }
    /**
     * Same construction as createBlankQuestion, but with model SentenceBlankKeyboardQuestion and MId 108.
     */
    public Question createSentenceBlankQuestion(Context context, String kpId){
        Question q=new Question();
        SentenceBlankKeyboardQuestion scq=new SentenceBlankKeyboardQuestion();
        List<WordDetail> details=dataAccess.getGrammarDetails(courseId,Arrays.asList(kpId));
        if(!ListUtil.isNotEmpty(details))
            return  null;
        List<Sentence> sentences=details.get(0).getDSentences(context);
        if(!ListUtil.isNotEmpty(sentences))
            return  null;
        scq.Word=ItemMapper.convertToItem(details.get(0));
        scq.Kpid=kpId;
        scq.Sentence=sentences.get(MathUtils.randomInRange(0,sentences.size()-1));
        scq.KeyboardChars= ChoiceBuilder.splitChars(StringUtil.removeWhitespace(scq.Word.Pinyin));
        // As in createBlankQuestion, the sentence is assigned first because findWordIndex reads it
        // through getSentence().
        scq.BlankIndex= WordSelector.findWordIndex(kpId,scq.getSentence());
        q.Model=scq;
        q.MId=108;
        q.Type=0;
        q.Uid  = UUID.randomUUID().toString();
        KnowledgePoint point = new KnowledgePoint();
        point.Id =kpId;
        q.setKp(Arrays.asList(point));
        return q;
    }
    /**
     * Builds a SegmentInputQuestion (MId 110, Type 0) from a random example sentence, the blank
     * position of kpId in it, and the character and pinyin segment options. Returns null when the
     * word has no detail or no sentences.
     */
    public Question createWordSentenceQuestion(Context context, String kpId){
        Question q=new Question();
        SegmentInputQuestion scq=new SegmentInputQuestion();
        List<WordDetail> details=dataAccess.getGrammarDetails(courseId,Arrays.asList(kpId));
        if(!ListUtil.isNotEmpty(details))
            return  null;
        List<Sentence> sentences=details.get(0).getDSentences(context);
        if(!ListUtil.isNotEmpty(sentences))
            return  null;
        scq.Word=ItemMapper.convertToItem(details.get(0));
        scq.Kpid=kpId;
        scq.Sentence=sentences.get(MathUtils.randomInRange(0,sentences.size()-1));
        scq.DisplayedAnswer=PinyinSpanBuilder.convertWord(details.get(0));
        scq.CharacterSegments=ChoiceBuilder.buildCharOptions(context,scq.Word);
        // Syllable options come from the mapped Word's Pinyin here, while createCharacterQuestion
        // passes the detail's Pinyin.
        scq.PinyinSegments =ChoiceBuilder.buildSyllableOptions(context,scq.Word.Pinyin);
        scq.BlankIndex=WordSelector.findWordIndex(kpId,scq.getSentence());
        q.Model=scq;
        q.MId=110;
        q.Type=0;
        q.Uid  = UUID.randomUUID().toString();
        KnowledgePoint point = new KnowledgePoint();
        point.Id =kpId;
        q.setKp(Arrays.asList(point));
        return q;
    }
    /**
     * Builds an ExplanationQuestion (MId 202, Type 0) from a grammar detail rather than a word
     * detail. It uses a random example sentence, the title and the explanation; the title and
     * explanation are each chosen from their plain and _Trad variants by
     * TextMatcher.getDisplayText. Returns null when there is no grammar detail or no sentence.
     */
    public Question createExplanationQuestion(Context context, String kpId){
        Question q=new Question();
        ExplanationQuestion scq=new ExplanationQuestion();
        List<GrammarDetail> details=dataAccess.getCharDetails(courseId,Arrays.asList(kpId));
        if(!ListUtil.isNotEmpty(details))
            return  null;
        List<Sentence> sentences=details.get(0).getDSentences(context);
        if(!ListUtil.isNotEmpty(sentences))
            return  null;
        scq.Kpid=kpId;
        scq.Sentence=sentences.get(MathUtils.randomInRange(0,sentences.size()-1));
        scq.Title= TextMatcher.getDisplayText(details.get(0).Title,details.get(0).getTitle_Trad());
        // The explanation getters receive the context from BaseApplication.getContext(), not the
        // context argument.
        scq.Explanation=TextMatcher.getDisplayText(details.get(0).getDExplanation(BaseApplication.getContext()),
                details.get(0).getDExplanationTrad(BaseApplication.getContext()));
        q.Model=scq;
        q.MId=202;
        q.Type=0;
        q.Uid  = UUID.randomUUID().toString();
        KnowledgePoint point = new KnowledgePoint();
        point.Id =kpId;
        q.setKp(Arrays.asList(point));
        return q;
    }
    /**
     * Builds a CharacterQuestion card (MId 38, Type 2) from the first word detail of kpId. It
     * copies the text, traditional text, translation, pinyin, pronunciation and id into a
     * DictEntry. Needs no Context, and returns null when no detail is found.
     */
    public Question createCharacterCard(String kpId){
        List<?> wordDetails=dataAccess.getWordDetails(courseId,Arrays.asList(kpId));
        // The first list element is cast to SentenceDetail, so getWordDetails must return that
        // type for this id.
        SentenceDetail detail=wordDetails.isEmpty()? null:(SentenceDetail)wordDetails.get(0);
        if(detail==null)
            return null;
        DictEntry cur=new DictEntry();
        cur.Txt=detail.Txt;
        cur.Txt_Trad=detail.Txt_Trad;
        cur.Trans=detail.Trans;
        cur.Pinyin=detail.Pinyin;
        cur.Pron= detail.Pron;
        cur.Id=detail.Uid;
        CharacterQuestion q = new CharacterQuestion();
        q.Char = cur;
        Question output=new Question();
        output.Type=2;
        output.MId=38;
        output.Model=q;
        output.Uid  = UUID.randomUUID().toString();
        KnowledgePoint point = new KnowledgePoint();
        point.Id =kpId;
        output.setKp(Arrays.asList(point));
        return output;
    }

    /**
     * Builds a sentence question whose word options come from buildPronunciationOptions (MId 44, Type 4). Returns null
     * when no video content is stored.
     */
    public Question createSentenceOptionsQuestion(Context context, String kpId) throws JSONException {
        Question q=new Question();
        SentenceWordQuestion scq=new SentenceWordQuestion();
        HashMap<String,List<KpContent>> videoMap=dataAccess.decodeVideoMetas(courseId, Arrays.asList(kpId));
        if(!ListUtil.isMapNotEmpty(videoMap))
            return null;
        List<KpContent> videos=videoMap.get(kpId);
        if(!ListUtil.isNotEmpty(videos))
            return null;
        KpContent v=videos.get(MathUtils.randomInRange(0,videos.size()-1));
        scq.Sentence=v.Sentence;
        // Options are built from the chosen sentence, so every word that sounds like one of its
        // type-0 words is left out.
        scq.Options=buildPronunciationOptions(context,scq.Sentence);
        scq.DisplayedAnswer=PinyinSpanBuilder.convertLessonStyled(scq.Sentence,null,false);
        if(ListUtil.isNotEmpty(v.Videos)){
            scq.Video=v.Videos.get(MathUtils.randomInRange(0,v.Videos.size()-1));
        }
        q.Model=scq;
        q.MId=44;
        q.Type=4;
        q.Uid  = UUID.randomUUID().toString();
        KnowledgePoint point = new KnowledgePoint();
        point.Id =kpId;
        q.setKp(Arrays.asList(point));
        return q;
    }
    /**
     * Builds the same model as createSentenceVideoQuestion (MId 107, Type 4), but from a JSON string instead of stored
     * metas. Returns null when parsing throws IOException.
     */
    public Question createSentenceVideoFromJson(Context context, String kpId, String content) throws JSONException {
        Question output=new Question();
        SentenceBlankQuestion model=new SentenceBlankQuestion();
        model.KpId=kpId;
        KpContent v;
        try {
            // The content string is parsed as a single KpContent, so unlike
            // createSentenceVideoQuestion there is no random pick among entries; only a video is
            // picked at random below.
            v = JsonUtils.fromJson(content,KpContent.class);
        } catch (IOException e){
            e.printStackTrace();
            return  null;
        }
        model.Sentence=v.Sentence;
        model.DisplayedAnswer=PinyinSpanBuilder.convertLessonStyled(model.Sentence,null,false);
        if(ListUtil.isNotEmpty(v.Videos)){
            model.Video=v.Videos.get(MathUtils.randomInRange(0,v.Videos.size()-1));
        }
        output.Model=model;
        output.MId=107;
        output.Type=4;
        output.Uid  = UUID.randomUUID().toString();
        KnowledgePoint point = new KnowledgePoint();
        point.Id =kpId;
        output.setKp(Arrays.asList(point));
        return output;
    }
}
