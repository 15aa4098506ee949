/*
 * Reads and writes three per-user SQLite tables through the shared LearnDbHelper. kp_difficult
 * maps a knowledge-point uid to an auto flag, kp_srs stores one review record per uid as JSON in
 * info, and kp_srs_cache pairs random tokens with uids. Writes that change difficult or review
 * data usually call DailyGoalRepository.refreshUpdateTime with "difficulty" or "srs". Bulk writers
 * pass a flag that skips the per-row refresh and then refresh once. Batch writers open a
 * transaction and call the single-row methods, which get the same writable database from the
 * helper and so run inside it. Query methods close their cursor before returning, and the JSON
 * readers also close it before rethrowing a parse error.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.review.model.KpReviewModel;
import app.lesson.wordview.ReviewRecordJson;
import app.util.ListPartitioner;
import app.util.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

import static app.database.SqlKeywords.FROM;
import static app.database.SqlKeywords.SELECT;
import static app.database.SqlKeywords.SELECT_ALL_FROM;
import static app.database.SqlKeywords.WHERE;

public class KnowledgePointDao {
    private LearnDbHelper learnDbHelper;
    /**
     * Records per-category update times; the writes below call it with "difficulty" or "srs".
     */
    private DailyGoalRepository updateTimeManager;

    public static final int BATCH_SIZE = 900;

    // SQLite's default limit on bound arguments per statement.
    public static final int MAX_QUERY_ARGS = 999;

    /**
     * The helper is the process-wide instance for the current session database, so DAOs built for
     * the same session share one connection.
     */
    public KnowledgePointDao(Context context) {
        learnDbHelper = LearnDbHelper.getInstance(context);
        updateTimeManager = new DailyGoalRepository(context);
    }

    /**
     * Builds a token-to-uid map of the cache rows and skips rows whose token or uid is null or
     * empty. Tokens are the primary key of kp_srs_cache, so no map key is overwritten while it
     * fills.
     */
    public HashMap<String, String> getAllCachedSRSIds() {
        String sql = SELECT_ALL_FROM + "kp_srs_cache";
        HashMap<String, String> ids = new HashMap<>();
        SQLiteDatabase db = learnDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String token = cursor.getString(cursor.getColumnIndex("token"));
                String uid = cursor.getString(cursor.getColumnIndex("uid"));

                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
                    ids.put(token, uid);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return ids;
    }

    /**
     * Returns the uid of each kp_srs row as read, with no empty-value filtering and without
     * parsing info; an empty table gives an empty list.
     */
    public List<String> getAllSRSKpids() {
        String sql = SELECT_ALL_FROM + "kp_srs";
        List<String> kpSrsIds = new ArrayList<>();

        Cursor cursor = learnDbHelper.getReadableDatabase().rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                kpSrsIds.add(uid);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return kpSrsIds;
    }

    /**
     * Maps each non-empty uid to whether its stored auto value is above zero, so a stored 1 gives
     * true and 0 gives false.
     */
    public HashMap<String, Boolean> getAllDifficultKpsWithIsAuto() {
        String sql = SELECT_ALL_FROM + "kp_difficult";
        HashMap<String, Boolean> difficultKps = new HashMap<>();
        SQLiteDatabase db = learnDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                boolean isAuto = cursor.getInt(cursor.getColumnIndex("auto")) > 0;
                if (!TextUtils.isEmpty(uid)) {
                    difficultKps.put(uid, isAuto);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return difficultKps;
    }

    /**
     * Reads the same table as the map variant, but keeps only the non-empty uids and drops the
     * auto flag.
     */
    public ArrayList<String> getAllDifficultKps() {
        String sql = SELECT_ALL_FROM + "kp_difficult";
        ArrayList<String> difficultKps = new ArrayList<>();
        SQLiteDatabase db = learnDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String dbCode = cursor.getString(cursor.getColumnIndex("uid"));

                if (!TextUtils.isEmpty(dbCode)) {
                    difficultKps.add(dbCode);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return difficultKps;
    }

    /**
     * Replaces the whole difficult set with the snapshot. An empty snapshot returns before
     * anything is cleared, and entries with a null flag are skipped. No update time is refreshed,
     * because each insert passes false.
     */
    public void resetDifficultKps(HashMap<String, Boolean> remoteKpSnapshot) {
        if (!ListUtil.isMapNotEmpty(remoteKpSnapshot)) {
            return;
        }
        // delete all records then replace it.
        SQLiteDatabase db = learnDbHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            // This runs inside the transaction, so if a later insert throws, the exception is only
            // printed, the transaction ends unmarked, and the clear is rolled back with the old
            // rows kept.
            clearDifficultKps();

            // set new data.
            for (Map.Entry<String, Boolean> stringBooleanEntry : remoteKpSnapshot.entrySet()) {
                String uid = stringBooleanEntry.getKey();
                Boolean isAuto = stringBooleanEntry.getValue();
                if (isAuto != null) {
                    insertDifficultKp(uid, isAuto, false);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Counts by selecting every row and taking the cursor's count; with no rows moveToFirst fails
     * and 0 is returned.
     */
    public int getDifficultKpCount() {
        String kpUidSql = SELECT_ALL_FROM + "kp_difficult";
        Cursor cursor = learnDbHelper.getReadableDatabase().rawQuery(kpUidSql, null);
        if (cursor != null && cursor.moveToFirst()) {
            int count = cursor.getCount();
            cursor.close();
            return count;
        }

        if (cursor != null)
            cursor.close();

        return 0;
    }

    /**
     * Returns up to requestCount random uids. Example: requestCount 5 against three rows gives all
     * three in random order, while 0 or less returns an empty list without querying.
     */
    public List<String> randomDifficultKps(int requestCount) {
        ArrayList<String> items = new ArrayList<>();
        if (requestCount <= 0) {
            return items;
        }

        String sql = SELECT_ALL_FROM + "kp_difficult"
                + " ORDER BY RANDOM() "
                + " LIMIT " + requestCount;
        SQLiteDatabase db = learnDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));

                if (!TextUtils.isEmpty(uid)) {
                    items.add(uid);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return items;
    }

    /**
     * Looks up one uid and parses its info JSON. It returns null for an empty id, a missing row,
     * empty info, or a parse result of null. A JSONException reaches the caller after the cursor
     * is closed.
     */
    public KpReviewModel getSrsRecord(String kpId) throws JSONException {
        KpReviewModel record = new KpReviewModel();
        if (TextUtils.isEmpty(kpId)) {
            return null;
        }
        String sql = SELECT_ALL_FROM + "kp_srs" + WHERE + "uid" + " = ? ";
        SQLiteDatabase db = learnDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{kpId});
        if (cursor != null && cursor.moveToFirst()) {
            String srsData = cursor.getString(cursor.getColumnIndex("info"));
            if (!TextUtils.isEmpty(srsData)) {
                try {
                    record = ReviewRecordJson.parseReviewRecord(srsData);
                } catch (JSONException e) {
                    cursor.close();
                    throw e;
                }
                if (record != null) {
                    cursor.close();
                    return record;
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Splits the ids with ListPartitioner and runs one IN query per group, appending the results.
     * Ids with no row add nothing, so the list can be shorter than kpIds, and its order follows
     * the rows SQLite returns for each group.
     */
    public ArrayList<KpReviewModel> getSrsRecordsForGroups(List<String> kpIds) throws JSONException {
        ArrayList<KpReviewModel> records = new ArrayList<>();
        if (!ListUtil.isNotEmpty(kpIds)) {
            return records;
        }
        // Each group becomes one statement with one bound argument per id, so group size has to
        // stay within SQLite's per-statement argument limit.
        List<List<String>> kpIdGroups = ListPartitioner.partition(kpIds);
        for (List<String> kpIdGroup : kpIdGroups) {
            records.addAll(querySrsRecords(kpIdGroup));
        }

        return records;
    }

    /**
     * This is the single-entry path, so it always refreshes the "difficulty" update time.
     */
    public void addDifficultKp(String uid, boolean isAuto) {
        insertDifficultKp(uid, isAuto, true);
    }

    /**
     * CONFLICT_REPLACE keys on the uid primary key, so adding an existing uid overwrites its auto
     * flag instead of failing; an empty uid is ignored. Batch writers pass needUpdate false so
     * they can refresh the time once.
     */
    public void insertDifficultKp(String uid, boolean isAuto, boolean needUpdate) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        SQLiteDatabase db = learnDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("auto", isAuto ? 1 : 0);
        db.insertWithOnConflict(
                "kp_difficult",
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
        );
        if (needUpdate) {
            updateTimeManager.refreshUpdateTime("difficulty");
        }
    }

    /**
     * Merges entries without clearing the table and skips null flags. The update time is refreshed
     * once after the loop, even if every entry was skipped. An exception is printed and rolls back
     * the whole batch.
     */
    public void addDifficultKps(HashMap<String, Boolean> difficultKps) {
        if (!ListUtil.isMapNotEmpty(difficultKps)) {
            return;
        }
        SQLiteDatabase db = learnDbHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            for (Map.Entry<String, Boolean> stringBooleanEntry : difficultKps.entrySet()) {
                String uid = stringBooleanEntry.getKey();
                Boolean isAuto = stringBooleanEntry.getValue();
                if (isAuto != null) {
                    insertDifficultKp(uid, isAuto, false);
                }
            }
            updateTimeManager.refreshUpdateTime("difficulty");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * An empty uid counts as success. Otherwise the result is true whenever delete returns a row
     * count, including 0 when nothing matched, and the update time is refreshed either way.
     */
    public boolean removeDifficultKp(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return true;
        }

        SQLiteDatabase db = learnDbHelper.getWritableDatabase();
        long execResult = db.delete("kp_difficult", "uid =?", new String[]{uid});
        updateTimeManager.refreshUpdateTime("difficulty");
        return execResult >= 0;
    }

    /**
     * Returns true when any kp_difficult row has this uid; an empty uid gives false without a
     * query.
     */
    public boolean isDifficultKp(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        boolean isDifficult = false;
        SQLiteDatabase db = learnDbHelper.getReadableDatabase();
        String sql = SELECT + "uid" + FROM + "kp_difficult" + WHERE + "uid" + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{uid});
        if (cursor != null && cursor.moveToFirst()) {
            isDifficult = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return isDifficult;
    }

    public void saveSrsRecord(KpReviewModel reviewModel) {
        upsertSrsRecord(reviewModel, true);
    }

    /**
     * With CONFLICT_IGNORE, a uid that already has a row keeps its stored info and this call
     * writes nothing; updateSrsRecord is the path that rewrites an existing row. A null model or
     * empty Uid is skipped.
     */
    public void upsertSrsRecord(KpReviewModel reviewModel, boolean isRefreshUpdateTime) {
        if (reviewModel == null || TextUtils.isEmpty(reviewModel.Uid)) {
            return;
        }

        SQLiteDatabase db = learnDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uid", reviewModel.Uid);
        // Readers turn this back into a model with ReviewRecordJson.parseReviewRecord.
        values.put("info", ReviewRecordJson.toJson(reviewModel));
        db.insertWithOnConflict(
                "kp_srs",
                null,
                values,
                SQLiteDatabase.CONFLICT_IGNORE
        );
        if (isRefreshUpdateTime) {
            updateTimeManager.refreshUpdateTime("srs");
        }
    }

    /**
     * Inserts each model in one transaction with the per-row refresh off, then refreshes "srs"
     * once. There is no catch here, so an exception rolls the batch back in endTransaction and
     * then reaches the caller.
     */
    public void saveSrsRecords(List<KpReviewModel> reviewModels) {
        if (!ListUtil.isNotEmpty(reviewModels)) {
            return;
        }
        SQLiteDatabase db = learnDbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (KpReviewModel reviewModel : reviewModels) {
                upsertSrsRecord(reviewModel, false);
            }
            updateTimeManager.refreshUpdateTime("srs");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Each call stores a fresh random UUID token, so adding the same uid twice yields two cache
     * rows; CONFLICT_IGNORE only applies if a token repeats.
     */
    public void addSrsCacheEntry(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        SQLiteDatabase db = learnDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("uid", uid);
        String cacheTokenId = UUID.randomUUID().toString();
        values.put("token", cacheTokenId);

        db.insertWithOnConflict(
                "kp_srs_cache",
                null,
                values,
                SQLiteDatabase.CONFLICT_IGNORE
        );
    }

    /**
     * Adds one cache row per id in a single transaction; a failure is printed and rolls back every
     * row added so far.
     */
    public void addSrsCacheEntries(List<String> kpIds) {
        if (!ListUtil.isNotEmpty(kpIds)) {
            return;
        }

        SQLiteDatabase db = learnDbHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            for (String kpId : kpIds) {
                addSrsCacheEntry(kpId);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Checks only that the Uid exists in kp_srs, without reading info; a null record or empty Uid
     * gives false.
     */
    public boolean hasSrsRecord(KpReviewModel record) {
        if (record == null || TextUtils.isEmpty(record.Uid)) {
            return false;
        }
        boolean hasRecord = false;
        String sql = SELECT + "uid" + FROM + "kp_srs" + WHERE + "uid" + " = ? ";
        SQLiteDatabase db = learnDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{record.Uid});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                hasRecord = true;
            }
            cursor.close();
        }
        return hasRecord;
    }

    /**
     * Example: three ids build "SELECT * FROM kp_srs WHERE uid IN (? ,? ,?) " with the ids bound
     * in list order. Rows with empty info or a null parse are skipped. A JSONException closes the
     * cursor and propagates, discarding any records already collected.
     */
    private ArrayList<KpReviewModel> querySrsRecords(List<String> uidKps) throws JSONException {
        ArrayList<KpReviewModel> records = new ArrayList<>();

        if (!ListUtil.isNotEmpty(uidKps)) {
            return records;
        }

        String sql = SELECT_ALL_FROM
                + "kp_srs"
                + WHERE + "uid" + SqlKeywords.IN
                + "(" + SqlKeywords.makePlaceholders(uidKps.size()) + ") ";

        SQLiteDatabase db = learnDbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(sql, uidKps.toArray(new String[0]));
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return records;
        }
        do {
            String srsData = cursor.getString(cursor.getColumnIndex("info"));
            if (!TextUtils.isEmpty(srsData)) {
                KpReviewModel model;
                try {
                    model = ReviewRecordJson.parseReviewRecord(srsData);
                } catch (JSONException e) {
                    cursor.close();
                    throw e;
                }
                if (model != null) {
                    records.add(model);
                }
            }
        } while (cursor.moveToNext());

        if (cursor != null) {
            cursor.close();
        }
        return records;
    }

    /**
     * Issues one delete per token inside a single transaction. Unknown tokens delete nothing, and
     * an exception is printed and rolls back every deletion.
     */
    public void deleteSrsCacheTokens(List<String> tokens) {
        if (!ListUtil.isNotEmpty(tokens)) {
            return;
        }

        SQLiteDatabase db = learnDbHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            for (String token : tokens) {

                db.delete(
                        "kp_srs_cache",
                        "token =? ",
                        new String[]{token}
                );
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empties both kp_srs and kp_srs_cache, then inserts the given models, all in one transaction;
     * an empty list returns before anything is cleared. Because the table starts empty,
     * CONFLICT_IGNORE matters only for duplicate Uids in the list, where the first one wins. The
     * "srs" update time is not refreshed.
     */
    public void replaceAllSrsRecords(List<KpReviewModel> currentCachedKpSrs) {
        if (!ListUtil.isNotEmpty(currentCachedKpSrs)) {
            return;
        }
        SQLiteDatabase db = learnDbHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            clearSrsRecords();
            clearSrsCache();

            for (KpReviewModel reviewModel : currentCachedKpSrs) {
                upsertSrsRecord(reviewModel, false);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rewrites info only for a uid that already has a row; a missing row stays absent rather than
     * being inserted. The "srs" time is refreshed only after an update.
     */
    public void updateSrsRecord(KpReviewModel reviewModel) {
        if (reviewModel == null || TextUtils.isEmpty(reviewModel.Uid)) {
            return;
        }
        if (!hasSrsRecord(reviewModel)) {
            return;
        }

        SQLiteDatabase db = learnDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("uid", reviewModel.Uid);
        values.put("info", ReviewRecordJson.toJson(reviewModel));

        db.update("kp_srs", values, "uid= ? ", new String[]{reviewModel.Uid});
        updateTimeManager.refreshUpdateTime("srs");
    }

    /**
     * The clear helpers delete every row of one table; with a null where clause delete returns the
     * number of rows removed, so the result is true once the statement runs.
     */
    public boolean clearSrsRecords() {
        SQLiteDatabase db = learnDbHelper.getWritableDatabase();
        return db.delete("kp_srs", null, null) >= 0;
    }

    /**
     * replaceAllSrsRecords calls this together with clearSrsRecords inside its transaction.
     */
    public boolean clearSrsCache() {
        SQLiteDatabase db = learnDbHelper.getWritableDatabase();
        return db.delete("kp_srs_cache", null, null) >= 0;
    }

    /**
     * resetDifficultKps calls this inside its transaction; called alone, it does not refresh any
     * update time.
     */
    public boolean clearDifficultKps() {
        SQLiteDatabase db = learnDbHelper.getWritableDatabase();
        return db.delete("kp_difficult", null, null) >= 0;
    }
}
