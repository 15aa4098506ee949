/*
 * Extracts the TextFlag items of an ItemGroup: either all of them, or only those eligible for
 * review. Eligibility depends on the group's start and end values and on whether an item's text is
 * a G-prefixed id.
 */
package app.review.adapter;

import android.text.TextUtils;

import app.kp.resource.ResourceKeyUtils;
import app.model.ItemGroup;
import app.model.TextFlag;
import app.util.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionFilter {
    // Question types for which G-prefixed items are kept
    private static List<Integer> allowedTypes = Arrays.asList(18, 19, 20, 23, 24, 26, 40, 43, 45, 50);
    /**
     * Returns a new list, so changing it leaves group.items untouched; unlike getValidItems, the
     * group itself must not be null.
     */
    public static List<TextFlag> getAllItems(ItemGroup group){
        List<TextFlag>  res = new ArrayList<>();
        if(ListUtil.isNotEmpty(group.items)){
            res.addAll(group.items);
        }
        return res;
    }

    public static List<TextFlag> getValidItems(ItemGroup group){
        ArrayList<TextFlag> validItems = new ArrayList<>();
        if(group!=null && ListUtil.isNotEmpty(group.items)){
            // A start of 6 excludes the whole group.
            if(group.start == 6){
                return validItems;
            }

            // An end of 1 or 2 also yields an empty list.
            if(group.end == 1 || group.end  == 2){

            }else{

                for(TextFlag flag:group.items){
                    // Items with empty text are always dropped; ids without the G prefix are kept
                    // whatever start is.
                    if(!TextUtils.isEmpty(flag.text)){
                        if(ResourceKeyUtils.isGPrefixed(flag.text)){
                            if(allowedTypes.contains(group.start)){
                                validItems.add(flag);
                            }
                        }else{
                            validItems.add(flag);
                        }
                    }
                }

            }
        }

        return validItems;
    }
}
