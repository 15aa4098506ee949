/*
 * Keeps per-day experience progress and goals in the SQLite table user_daily_goal, a cache table
 * of dates tagged with random UUIDs, per-type timestamps in update_time and a single sync-time row
 * in user_sync_time. addXp and setDailyGoal each read today's row, change one column and write the
 * whole row back with replace, so the other column is carried over. Readers fall back to zero xp
 * and the goal from AppPreferences when a date has no stored row. Streak and total counts compare
 * xp_num with goal_num per day. getUserAllUpdateTime fills missing types with INVALID_TIME, which
 * isUpdateTimeComplete then looks for.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.config2.AppPreferences;
import app.content.model.DailyGoal;
import app.util.DateUtils;
import app.util.ListPartitioner;
import app.util.ListUtil;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class DailyGoalRepository {

    /**
     * Shared helper from LearnDbHelper.getInstance; every method opens its database through it.
     */
    private LearnDbHelper dbHelper;

    /**
     * Supplies the default daily goal used whenever a date has no stored row.
     */
    private AppPreferences userConfig;

    /**
     * Marker for an update type with no stored time; getUserAllUpdateTime fills gaps with it and
     * isUpdateTimeComplete searches for it.
     */
    public static final long INVALID_TIME = -1L;
    /**
     * rowid of the single user_sync_time row read by getUserLastSyncTime and written by
     * updateSyncTime.
     */
    private int syncRowId = 1;
    /**
     * The only type keys accepted by setUpdateTime and refreshUpdateTime, which throw for anything
     * else; getUserAllUpdateTime reports each of them.
     */
    private List<String> updateTypes = Arrays.asList("coin", "difficulty", "progress", "srs", "exp");
    /**
     * Returned by indexOfDate when the date is empty, the list is empty or nothing matches.
     */
    public static final int INVALID_INDEX = -1;

    public DailyGoalRepository(Context context) {
        this.dbHelper = LearnDbHelper.getInstance(context);
        this.userConfig = AppPreferences.getInstance(context);
    }

    /**
     * 增加今日经验值，写入（替换）今日记录
     *
     * @param xpNum 增加经验值
     * @return -1 不满足添加条件 0 未完成 1 刚完成 2 之前已完成
     */
    public int addXp(int xpNum) {
        // Negative amounts return before the database is opened, so -1 means only this case.
        if (xpNum < 0) {
            return -1;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String todayDate = DateUtils.getInstance().getTodayDate();

        Cursor cursor = db.rawQuery("SELECT * FROM user_daily_goal WHERE date = ? ", new String[]{todayDate});

        int currentXp = 0;
        // With no row for today, current xp is 0 and the goal comes from preferences; a stored row
        // overrides both, so a goal saved earlier today stays in force even if the preference
        // changes.
        int dailyGoal = userConfig.getUserCurrentDailyGoal();

        if (cursor != null && cursor.moveToFirst()) {
            currentXp = cursor.getInt(cursor.getColumnIndex("xp_num"));
            dailyGoal = cursor.getInt(cursor.getColumnIndex("goal_num"));
        }

        if (cursor != null) {
            cursor.close();
        }

        int status = 0;

        // Example with goal 30: current 20 plus 15 gives 35 >= 30, so status 1; current 20 plus 5
        // gives 25, status 0; current already 30 gives status 2 whatever xpNum is, including 0.
        if (currentXp < dailyGoal) {
            if (currentXp + xpNum >= dailyGoal) {
                status = 1;
            }
        } else {
            status = 2;
        }

        // The row is rewritten with the summed xp and the goal that was read, so goal_num is not
        // lost by the replace.
        ContentValues cv = new ContentValues();
        cv.put("date", todayDate);
        cv.put("xp_num", currentXp + xpNum);
        cv.put("goal_num", dailyGoal);

        // SQLite replace deletes any row that conflicts on a unique constraint and then inserts,
        // so the table's constraints decide whether today's old row is overwritten.
        db.replace("user_daily_goal", null, cv);

        return status;
    }

    /**
     * 将数据表中的全部数据清除
     *
     * @return 执行结果
     */
    private boolean clearDailyGoals() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        final long result = db.delete("user_daily_goal", null, null);

        // delete returns the number of rows removed, so 0 on an empty table still counts as
        // success.
        final boolean success = (result >= 0);

        return success;
    }

    /**
     * @param goal 用户设置的 每日目标数值 XP
     */
    public void setDailyGoal(int goal) {


        String todayDate = DateUtils.getInstance().getTodayDate();

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM user_daily_goal WHERE date = ? ", new String[]{todayDate});
        // Only xp is carried over from today's row, defaulting to 0, while the goal is
        // overwritten; rows for earlier days keep their own goal_num.
        int currentXp = 0;
        if (cursor != null && cursor.moveToFirst()) {
            currentXp = cursor.getInt(cursor.getColumnIndex("xp_num"));
        }

        ContentValues cv = new ContentValues();
        cv.put("date", todayDate);
        cv.put("xp_num", currentXp);
        cv.put("goal_num", goal);

        db.replace("user_daily_goal", null, cv);

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Records today's date in the cache table under a fresh random UUID; CONFLICT_IGNORE skips the
     * row instead of failing when it breaks a constraint of user_daily_goal_cache.
     */
    public void insertDailyGoalCache() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String todayDate = DateUtils.getInstance().getTodayDate();

        ContentValues cv = new ContentValues();
        cv.put("date", todayDate);
        cv.put("uuid", UUID.randomUUID().toString());

        db.insertWithOnConflict("user_daily_goal_cache", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * 清空数据表
     */
    public void clearDailyGoalCache() {
        dbHelper.getWritableDatabase().delete("user_daily_goal_cache", null, null);
    }

    /**
     * 移除指定uuid的缓存
     *
     * @param uuids 要移除的缓存uuid
     */
    public void removeDailyGoalCacheByUuids(List<String> uuids) {
        // Returns at once when ListUtil.isNotEmpty reports false, so no transaction is opened.
        if (!ListUtil.isNotEmpty(uuids)) {
            return;
        }

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All deletes share one transaction; if one throws, the exception is printed and
        // endTransaction without setTransactionSuccessful rolls back every delete made in this
        // call.
        db.beginTransaction();

        try {

            for (String uuid : uuids) {
                db.delete("user_daily_goal_cache", "uuid =? ", new String[]{uuid});
            }

            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    private List<DailyGoal> getAllDailyGoals() {
        List<DailyGoal> daily_goal_list = new ArrayList<DailyGoal>();
        String selectQuery = "SELECT * FROM user_daily_goal";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor != null && cursor.moveToFirst()) {
            do {
                String date = cursor.getString(cursor.getColumnIndex("date"));
                int xpNum = cursor.getInt(cursor.getColumnIndex("xp_num"));
                int goalNum = cursor.getInt(cursor.getColumnIndex("goal_num"));

                // Rows with a null or empty date are skipped, so they never count in
                // getTotalDayCount.
                if (TextUtils.isEmpty(date)) {
                    continue;
                }
                DailyGoal daily_goal_item = new DailyGoal(date, xpNum, goalNum);
                daily_goal_list.add(daily_goal_item);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return daily_goal_list;
    }


    public List<DailyGoal> getDailyGoalsByDatesBatched(List<String> dates) {
        List<DailyGoal> list = new ArrayList<>();

        if (!ListUtil.isNotEmpty(dates)) {
            return list;
        }

        // ListPartitioner splits the dates into sublists, each queried separately by
        // getDailyGoalsByDates; results are appended in batch order.
        List<List<String>> byDatesBatched = ListPartitioner.partition(dates);
        for (List<String> batch : byDatesBatched) {
            List<DailyGoal> dailyGoalsByIds = getDailyGoalsByDates(batch);
            list.addAll(dailyGoalsByIds);
        }

        return list;
    }

    private List<DailyGoal> getDailyGoalsByDates(List<String> dates) {
        List<DailyGoal> list = new ArrayList<>();

        if (!ListUtil.isNotEmpty(dates)) {
            return list;
        }

        // One placeholder per date, bound to the dates in the same order; rows come back in
        // database order, and dates without a row are simply absent from the result.
        String placeHolders = SqlKeywords.makePlaceholders(dates.size());

        String selectQuery = "SELECT * FROM user_daily_goal WHERE date IN (" + placeHolders + " )";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, dates.toArray(new String[0]));


        if (cursor != null && cursor.moveToFirst()) {
            do {
                String date = cursor.getString(cursor.getColumnIndex("date"));
                int xpNum = cursor.getInt(cursor.getColumnIndex("xp_num"));
                int goalNum = cursor.getInt(cursor.getColumnIndex("goal_num"));
                DailyGoal daily_goal_item = new DailyGoal(date, xpNum, goalNum);
                list.add(daily_goal_item);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    /**
     * Maps uuid to date for every cache row that has both; several uuids may share one date.
     */
    public HashMap<String, String> getAllCachedDailyGoalDate() {
        HashMap<String, String> list = new HashMap<>();
        String selectQuery = "SELECT * FROM user_daily_goal_cache";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor != null && cursor.moveToFirst()) {
            do {
                String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                String date = cursor.getString(cursor.getColumnIndex("date"));

                if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(date)) {
                    continue;
                }

                list.put(uuid, date);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    public DailyGoal getCurrentDailyGoal() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String todayDate = DateUtils.getInstance().getTodayDate();

        // Defaults are today, 0 xp and the preference goal; a stored row for today replaces xp and
        // goal.
        DailyGoal dailyGoal = new DailyGoal(todayDate, 0, userConfig.getUserCurrentDailyGoal());

        Cursor cursor = db.rawQuery("SELECT * FROM user_daily_goal WHERE date = ? ", new String[]{todayDate});
        if (cursor != null && cursor.moveToFirst()) {
            dailyGoal.setXp(cursor.getInt(cursor.getColumnIndex("xp_num")));
            dailyGoal.setGoal(cursor.getInt(cursor.getColumnIndex("goal_num")));
        }

        if (cursor != null) {
            cursor.close();
        }

        return dailyGoal;

    }

    //从今天开始计算

    public int getStreakDayCount() {
        int dayCount = 0;

        HashMap<String, Boolean> map = new HashMap<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String todayDate = DateUtils.getInstance().getTodayDate();

        Cursor cursor = db.rawQuery("SELECT * FROM user_daily_goal", null);
        if (cursor != null && cursor.moveToFirst()) {

            do {
                String date = cursor.getString(cursor.getColumnIndex("date"));
                int xpNum = cursor.getInt(cursor.getColumnIndex("xp_num"));
                int goalNum = cursor.getInt(cursor.getColumnIndex("goal_num"));
                // Each date maps to whether its goal was met, with equality counting as met; a
                // later row with the same date overwrites an earlier one.
                map.put(date, xpNum >= goalNum);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        // Today adds one only when met, but an unmet or missing today does not end the count: the
        // walk starts from yesterday anyway. Example: today unmet, yesterday and the day before
        // met, three days ago missing gives 2.
        if (map.containsKey(todayDate) && map.get(todayDate)) {
            dayCount++;
        }

        String queryDate = DateUtils.getPreviousDate(todayDate);

        // Steps back one day at a time until a date is absent or its goal was not met.
        while (map.containsKey(queryDate) && map.get(queryDate)) {
            dayCount++;
            queryDate = DateUtils.getPreviousDate(queryDate);
        }

        return dayCount;
    }

    public int getTotalDayCount() {
        int dayCount = 0;

        List<DailyGoal> dailyGoalList = getAllDailyGoals();

        if (ListUtil.isNotEmpty(dailyGoalList)) {
            for (DailyGoal dailyGoal : dailyGoalList) {
                // Counts every stored day whose goal was met, consecutive or not.
                if (dailyGoal.getXp() >= dailyGoal.getGoal()) {
                    dayCount++;
                }
            }
        }

        return dayCount;
    }

    public HashMap<String, Long> getUserAllUpdateTime() {
        HashMap<String, Long> list = new HashMap<>();
        String selectQuery = "SELECT * FROM update_time";

        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                final String type = cursor.getString(cursor.getColumnIndex("type"));
                final long updateTime = cursor.getLong(cursor.getColumnIndex("update_at"));

                // Only the five known type values are copied; rows with any other type are
                // ignored.
                switch (type) {
                    case "coin":
                        list.put("coin", updateTime);
                        break;
                    case "difficulty":
                        list.put("difficulty", updateTime);
                        break;
                    case "progress":
                        list.put("progress", updateTime);
                        break;
                    case "srs":
                        list.put("srs", updateTime);
                        break;
                    case "exp":
                        list.put("exp", updateTime);
                        break;
                }
            } while (cursor.moveToNext());
        }

        // Every type absent from the table gets INVALID_TIME, so the result holds exactly the five
        // keys of updateTypes.
        for (String type : this.updateTypes) {
            if (!list.containsKey(type)) {
                list.put(type, (long) INVALID_TIME);
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    public long getUserLastSyncTime() {
        // Returns 0 when the sync row does not exist; updateSyncTime stores this value in seconds.
        long syncAt = 0L;

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final Cursor cursor = db.rawQuery("SELECT * FROM user_sync_time WHERE rowid = ?", new String[]{String.valueOf(this.syncRowId)});

        if (cursor != null && cursor.moveToFirst()) {
            syncAt = cursor.getLong(cursor.getColumnIndex("sync_at"));
        }

        if (cursor != null) {
            cursor.close();
        }

        return syncAt;
    }

    public HashMap<String, DailyGoal> getRecentDailyGoals(int days) {
        HashMap<String, DailyGoal> hashMap = new HashMap<>();

        final DateUtils dateUtils = DateUtils.getInstance();

        // Today is inserted at position 0 ahead of the dates from getPastDates(days - 1), so the
        // result covers today plus the past dates.
        List<String> dateList = dateUtils.getPastDates(days - 1);

        dateList.add(0, dateUtils.getTodayDate());

        List<DailyGoal> dbList = getDailyGoalsByDatesBatched(dateList);

        int defaultGoal = userConfig.getUserCurrentDailyGoal();

        // Dates without a stored row get a DailyGoal with 0 xp and the current preference goal;
        // these placeholders are not written to the database.
        for (String date : dateList) {
            // indexOfDate scans the whole list for each date, so this loop grows with the product
            // of the two list sizes.
            int index = indexOfDate(date, dbList);

            if (index >= 0) {
                hashMap.put(date, dbList.get(index));
            } else {
                hashMap.put(date, new DailyGoal(date, 0, defaultGoal));
            }
        }

        return hashMap;
    }

    private int indexOfDate(String date, List<DailyGoal> dbList) {
        if (TextUtils.isEmpty(date)) {
            return INVALID_INDEX;
        }

        if (!ListUtil.isNotEmpty(dbList)) {
            return INVALID_INDEX;
        }

        for (int i = 0; i < dbList.size(); i++) {
            // Returns the first entry whose date equals the given one.
            if (dbList.get(i).getDate().equals(date)) {
                return i;
            }
        }

        return INVALID_INDEX;
    }

    /**
     * whether every data type has a valid update time
     * @return false if the map is empty or some type has no update time
     */
    public boolean isUpdateTimeComplete() {
        final HashMap<String, Long> hashMap = getUserAllUpdateTime();

        if (!ListUtil.isMapNotEmpty(hashMap)) {
            return false;
        }

        // INVALID_TIME autoboxes to a Long of -1, matching any type filled in by
        // getUserAllUpdateTime as well as any type stored as -1.
        return !hashMap.containsValue(INVALID_TIME);
    }

    /**
     * clear current data and write new data to table
     *
     * @param dailyGoalList new daily goals to write
     */
    public void replaceAllDailyGoals(List<DailyGoal> dailyGoalList) {
        // Empty or null input leaves the stored data as it is rather than clearing it.
        if (!ListUtil.isNotEmpty(dailyGoalList)) {
            return;
        }

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            // Both clears use the helper's writable database, so their deletes run inside this
            // transaction and are rolled back with the inserts if an exception is caught.
            clearDailyGoals();

            //clear current sync status,remove all sync item
            clearDailyGoalCache();

            for (DailyGoal dailyGoal : dailyGoalList) {
                // Entries with an empty date are dropped instead of being inserted.
                if (TextUtils.isEmpty(dailyGoal.getDate())) {
                    continue;
                }

                ContentValues cv = new ContentValues();
                cv.put("date", dailyGoal.getDate());
                cv.put("xp_num", dailyGoal.getXp());
                cv.put("goal_num", dailyGoal.getGoal());
                // insert returns -1 on a constraint conflict rather than throwing, so such a row
                // is skipped while the transaction continues.
                db.insert("user_daily_goal", null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * set the update time of the given type
     *
     * @param updateAt unix timestamp
     * @return true if a row was updated
     */
    public boolean setUpdateTime(long updateAt, String type) {
        if (!this.updateTypes.contains(type)) {
            throw new InvalidParameterException("current type is not supported ");
        }

        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("type", type);
        cv.put("update_at", updateAt);

        // update changes only an existing row for the type; with no row nothing is inserted, false
        // is returned and the type keeps reading as INVALID_TIME.
        return db.update("update_time", cv, "type = ?", new String[]{type}) > 0;
    }

    /**
     * update old data with now
     */
    public void refreshUpdateTime(String type) {
        if (!this.updateTypes.contains(type)) {
            throw new InvalidParameterException("current type is not supported ");
        }

        long after = INVALID_TIME;

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final Cursor cursor = db.rawQuery("SELECT * FROM update_time WHERE type = ?", new String[]{type});

        if (cursor != null && cursor.moveToFirst()) {
            after = cursor.getLong(cursor.getColumnIndex("update_at"));
        }

        if (cursor != null) {
            cursor.close();
        }

        // Current time in seconds, matching update_at; it is written only when later than the
        // stored value, and a missing row leaves after at -1 so setUpdateTime is called but
        // updates nothing.
        long before = System.currentTimeMillis() / 1000;

        if (before > after) {
            setUpdateTime(before, type);
        }
    }

    public boolean updateSyncTime() {
        long updateAt = System.currentTimeMillis() / 1000;

        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        final ContentValues contentValues = new ContentValues();
        // Writing rowid explicitly makes replace target the single sync row; replace returns -1 on
        // error, so the result is true only when a row was written.
        contentValues.put("rowid", this.syncRowId);
        contentValues.put("sync_at", updateAt);

        return db.replace("user_sync_time", null, contentValues) > 0;
    }
}
