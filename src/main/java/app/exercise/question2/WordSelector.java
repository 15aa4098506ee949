/*
 * Selects positions of words in a Sentence, counting only words whose Type is 0. selectWordIndices
 * always includes every occurrence of the target word and fills up to a fraction of the eligible
 * words. The extra words are picked at random from the front part of the list after sortByOrder
 * has rearranged it. findWordIndex returns the first occurrence of a word.
 */
package app.exercise.question2;

import android.text.TextUtils;

import app.content.model.Sentence;
import app.content.model.Word;
import app.util.ListUtil;
import app.util.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WordSelector {
    public static List<Integer> selectWordIndices(float factor, String wordId, Sentence s){
        List<Integer> wordIndices = new ArrayList<>();
        List<String> wordIds = new ArrayList<>();
        // A null sentence, no words or an empty id gives an empty list.
        if(s == null || !ListUtil.isNotEmpty(s.Words) || TextUtils.isEmpty(wordId)){
            return wordIndices;
        }
        List<Word> filteredWords = new ArrayList<>();
        for(int i=0;i<s.Words.size();i++){
            Word curWord = s.Words.get(i);
            if(curWord.Type == 0){
                filteredWords.add(curWord);
                if(curWord.Id.equals(wordId)){
                    wordIds.add(curWord.Id);
                    wordIndices.add(i);
                }
            }
        }
        // Rounded to nearest with a floor of 1: factor 0.3 over 7 eligible words gives (int)(2.1 +
        // 0.5) = 2.
        int requiredCount = (int)(factor*filteredWords.size() + 0.5f);
        if(requiredCount < 1){
            requiredCount = 1;
        }
        // Occurrences of the target already count toward the total; an absent target leaves the
        // full requiredCount to fill.
        int remainCount = requiredCount - wordIds.size();
        Iterator<Word> iterator = filteredWords.iterator();
        while(iterator.hasNext()){
            if(iterator.next().Id.equals(wordId)){
                iterator.remove();
            }
        }
        int allCount = filteredWords.size();
        remainCount = Math.min(remainCount, allCount);
        // When the target occurs at least as often as required, nothing else is chosen.
        if(remainCount <= 0){
            return wordIndices;
        }
        sortByOrder(filteredWords);
        // Pick randomly among the first part of the words sorted by Order
        int sampleCount = remainCount + (int)((allCount - remainCount)*0.5 + 0.5);
        List<Word> tempOrders = new ArrayList<>();
        for(int i=0;i<sampleCount;i++){
            tempOrders.add(filteredWords.get(i));
        }
        Collections.shuffle(tempOrders, MathUtils.getRandomSeedByCurTs());
        List<Word> sample = tempOrders.subList(0, remainCount);
        for(int i=0; i<sample.size(); i++){
            wordIds.add(sample.get(i).Id);
        }
        // Every Type 0 occurrence of a chosen id is added, so a repeated word can push the result
        // above requiredCount. contains blocks duplicate indices, and the final sort returns the
        // indices in ascending order.
        for(int i=0;i<wordIds.size();i++){
            String curId = wordIds.get(i);
            for(int j=0;j<s.Words.size();j++){
                Word curWord = s.Words.get(j);
                if(curWord.Type == 0 && curWord.Id.equals(curId) && !wordIndices.contains(j)){
                    wordIndices.add(j);
                }
            }
        }
        Collections.sort(wordIndices);
        return wordIndices;
    }

    public static int findWordIndex(String wordId, Sentence s){
        int index = -1;
        // Returns -1 for a null sentence, no words, an empty id or no Type 0 match.
        if(s == null || !ListUtil.isNotEmpty(s.Words) || TextUtils.isEmpty(wordId)){
            return index;
        }
        for(int i=0;i<s.Words.size();i++){
            Word curWord = s.Words.get(i);
            if(curWord.Type == 0 && curWord.Id.equals(wordId)){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Compares each position i with every position j except the last and swaps whenever words[i]
     * has the higher Order, rearranging the given list in place.
     */
    public static void sortByOrder(List<Word> words){
        for(int i=0;i<words.size();i++){
            for(int j=0;j<words.size()-1;j++){
                if(words.get(i).Order > words.get(j).Order){
                    Word tmp = words.get(i);
                    words.set(i, words.get(j));
                    words.set(j, tmp);
                }
            }
        }
    }
}
