/*
 * parseInfoFromJsonObject fills only the nickname and avatar of a new profile. Every other field
 * keeps its default: daily goal 10, coin and age 0, and a null user id. The remaining methods are
 * plain getters and setters.
 */
package app.content.model;

import org.json.JSONObject;

public class UserProfile {

    private static final String TAG="m0";
    public static final String FIELD_NICKNAME = "name";
    public static final String FIELD_USER_ICON = "avatar";

    public static final String FIELD_USER_AGE = "age";
    public static final String FIELD_USER_GOAL = "goal";

    public String mUserId;
    public String mNickName;
    public String mUserPic;

    public int mCoin;

    /**
     * Starts at 10 until setDailyGoal changes it.
     */
    public int mDailyGoal = 10;
    public int mAge;

    public String getUserId() {
        return mUserId;
    }

    public int getCoin() {
        return mCoin;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getUserPic() {
        return mUserPic;
    }

    public int getDailyGoal() {
        return mDailyGoal;
    }

    public int getUserAge() { return mAge; }

    public void setCoin(int coin) {
        mCoin = coin;
    }

    public void setNickName(String name) {
        mNickName = name;
    }

    public void setUserPic(String path) {
        mUserPic = path;
    }

    public void setUserId(String id) {
        mUserId = id;
    }

    public void setDailyGoal(int goal) {
        mDailyGoal = goal;
    }

    public void setAge(int age) {
        mAge = age;
    }

    /**
     * response.get throws when a key is missing, and the exception is caught. The profile is still
     * returned, but every field from that key on stays null. For example, a missing "name" leaves
     * both nickname and avatar null.
     */
    public static UserProfile parseInfoFromJsonObject(JSONObject response) {
        UserProfile p = new UserProfile();
        try {
            // JSON null becomes an empty string rather than the text "null".
            if (response.get(FIELD_NICKNAME) == JSONObject.NULL || response.isNull(FIELD_NICKNAME)) {
                p.setNickName("");
            } else {
                p.setNickName(response.getString(FIELD_NICKNAME));
            }
            if (response.get(FIELD_USER_ICON) == JSONObject.NULL || response.isNull(FIELD_USER_ICON)) {
                p.setUserPic("");
            } else {
                p.setUserPic(response.getString(FIELD_USER_ICON));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }
}
