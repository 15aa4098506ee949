/*
 * Splits a list into consecutive sublists of a chunk size when it is longer than a maximum;
 * otherwise it returns the list whole as the only element. Input that ListUtil.isNotEmpty rejects
 * gives an empty result. The one-argument form uses 999 and 900, and the other takes both limits.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public class ListPartitioner {
    public static final int DEFAULT_MAX_SIZE = 999;
    public static final int DEFAULT_CHUNK_SIZE = 900;

    public static <T> List<List<T>> partition(List<T> inputs){
        List<List<T>> results = new ArrayList<>();
        if(!ListUtil.isNotEmpty(inputs)) return results;
        // Up to the limit, the input list object itself is the sole element; for example, 999
        // items give one list.
        if(inputs.size() <= DEFAULT_MAX_SIZE){
            results.add(inputs);
            return results;
        }

        // Chunk count is size/900, rounded up. E.g. 1000 items: 1.11 rounds up to 2, giving 2
        // chunks of 900 and 100.
        int nTime = (inputs.size() - 1) / DEFAULT_CHUNK_SIZE + 1;
        int startIdx = 0;
        for(int i = 0;i < nTime;i++){
            int endIdx = startIdx + DEFAULT_CHUNK_SIZE;
            if(endIdx > inputs.size()) endIdx = inputs.size();
            results.add(ListUtil.subListSafe(inputs, startIdx, endIdx));
            startIdx = endIdx;
        }

        return results;
    }

    public static <T> List<List<T>> partition(List<T> inputs, int maxSize, int chunkSize){
        List<List<T>> results = new ArrayList<>();
        if(!ListUtil.isNotEmpty(inputs)) return results;
        if(inputs.size() <= maxSize){
            results.add(inputs);
            return results;
        }

        // chunkSize must be positive, since 0 makes this division throw ArithmeticException. For
        // example, 2000 items with a chunk size of 900 give 3 chunks: 900, 900 and 200.
        int nTime = (inputs.size() - 1) / chunkSize + 1;
        int startIdx = 0;
        for(int i = 0;i < nTime;i++){
            int endIdx = startIdx + chunkSize;
            if(endIdx > inputs.size()) endIdx = inputs.size();
            results.add(ListUtil.subListSafe(inputs, startIdx, endIdx));
            startIdx = endIdx;
        }

        return results;
    }
}
