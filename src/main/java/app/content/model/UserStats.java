/*
 * Holder of per-user stats. The string getters turn null or empty values into "", while the int
 * getters return raw values. The setters write fields directly.
 */
package app.content.model;

import android.text.TextUtils;

public class UserStats {
    public String user_id; //用户ID
    public int total_xp; //该用户累计经验值
    public int weekly_xp; //该用户本周经验值
    public int day_streaks; //该用户连续打卡天数
    public String name; //昵称
    public String avatar; //头像地址

    public String getUserid() {
        // Returns "" for a null or empty id, so callers can skip null checks.
        return TextUtils.isEmpty(user_id) ? "" : user_id;
    }

    public int getTotalXp() {

        return total_xp;

    }

    public int getWeeklyXp() {
        return weekly_xp;
    }

    public int getStreakday() {
        return day_streaks;
    }

    public String getName() {
        // Same fallback to "" as getUserid, for the nickname.
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getAvatar() {
        // Same fallback to "" for the avatar address.
        return TextUtils.isEmpty(avatar) ? "" : avatar;
    }


    public void setUserid(String user_id) {
        this.user_id = user_id;
    }

    public void setTotalXp(int total_xp) {
        this.total_xp = total_xp;
    }

    public void setWeeklyXp(int weekly_xp) {
        this.weekly_xp = weekly_xp;
    }

    public void setStreakday(int day_streaks) {
        this.day_streaks = day_streaks;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }



}
