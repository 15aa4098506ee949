/*
 * Stores and looks up knowledge-point content in a local SQLite database reached through a shared
 * KpDatabaseHelper. Word, character and grammar rows hold a JSON text plus an info_type, while
 * grammar-question and video-meta rows hold an info text; every table is keyed by uid together
 * with language. Filter methods return the requested uids that have no stored row, and getOutdated
 * methods return stored uids whose update_timestamp is older than a supplied map. Batch writers
 * open one transaction on writeDb and loop over per-row helpers, which first read the current row
 * state through readDb. Lookups and writes reuse the two database handles opened in the
 * constructor.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import app.content.model.GrammarDetail;
import app.content.model.SentenceDetail;
import app.content.model.WordDetail;
import app.model.InfoTypeSetting;
import app.util.JsonUtils;
import app.util.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KpQuestionDao {

    /**
     * Shared helper from KpDatabaseHelper.getInstance; it also supplies the per-table version
     * numbers returned by the version getters.
     */
    private KpDatabaseHelper helper;

    /**
     * Application context derived from the constructor argument rather than the argument itself.
     */
    private Context context;

    /**
     * Opened once in the constructor and used by every query in this class; nothing here closes
     * it.
     */
    private SQLiteDatabase readDb;

    /**
     * Opened once in the constructor; every insert, update and transaction in this class goes
     * through this handle.
     */
    private SQLiteDatabase writeDb;

    /**
     * The helper is fetched before either database is opened, because both handles come from it.
     */
    public KpQuestionDao(Context context) {
        helper = KpDatabaseHelper.getInstance(context);
        this.context = context.getApplicationContext();
        readDb = helper.getReadableDatabase();
        writeDb = helper.getWritableDatabase();
    }

    /**
     * True when at least one kp_grammar_question row matches uid and language. An empty uid or
     * language returns false without querying.
     */
    private boolean hasGrammarQuestion(String language, String uid) {

        boolean has = false;

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(language)) {
            return has;
        }

        String select = "SELECT * FROM kp_grammar_question WHERE uid = ? AND language = ?";
        Cursor cursor = readDb.rawQuery(select, new String[]{uid, language});
        // moveToFirst is false for an empty result, so has stays false when nothing matches.
        if(cursor != null && cursor.moveToFirst()){
            has = true;
        }

        if (cursor != null) {
            cursor.close();
        }


        return has;
    }

    // Builds "? ,? ,?" with one placeholder per value of an IN clause
    private String getSelectionHolder(int holderSize) {
        StringBuilder holderBuilder = new StringBuilder();
        holderBuilder.append("?");
        // The loop adds holderSize - 1 more placeholders, so a size of 3 gives "? ,? ,?". A size
        // of 0 or less still yields a single "?", and callers return early on empty lists to avoid
        // that case.
        for (int index = 0; index < holderSize - 1; index++) {
            holderBuilder.append(" ,?");
        }
        return holderBuilder.toString();
    }

    /**
     * Overwrites an existing kp_character row with the object's uid, ts and info fields. It never
     * inserts: if getCharacterInfoState finds no row, nothing is written and false is returned. A
     * null object counts as success. A missing uid, ts or info key throws JSONException to the
     * caller.
     */
    private boolean updateCharacter(int type, String language, JSONObject object) throws JSONException {

        boolean success = true;

        if (object == null) {
            return success;
        }

        String uid = object.getString("uid");
        Long timestamp = object.getLong("ts");

        JSONObject infoObject = object.getJSONObject("info");
        // The nested info object is stored as its JSON text, which the read methods later parse
        // back with JsonUtils.
        String info = infoObject.toString();

        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("update_timestamp", timestamp);
        values.put("language", language);
        values.put("character_info", info);
        values.put("info_type", type);

        // The existence check reads through readDb, so it sees the row state before this update.
        InfoTypeSetting setting = getCharacterInfoState(language, uid);

        // -1 marks "nothing written". update returns the number of rows changed, so a result of 0
        // also ends up as false below.
        long success_rows = -1;

        if (setting.enabled) {
            success_rows = writeDb.update("kp_character", values, "uid =? AND language =?", new String[]{uid, language});
        }

        if (success_rows <= 0) {
            success = false;
        }

        return success;
    }

    /**
     * Same flow as updateCharacter, against kp_grammar and its grammar_info column. The existence
     * check comes from getGrammarInfoState, and when no row exists the method returns false
     * without writing.
     */
    private boolean updateGrammar(int type, String language, JSONObject object) throws JSONException {

        boolean success = true;

        if (object == null) {
            return success;
        }

        String uid = object.getString("uid");
        Long timestamp = object.getLong("ts");

        JSONObject infoObject = object.getJSONObject("info");
        String info = infoObject.toString();

        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("update_timestamp", timestamp);
        values.put("language", language);
        values.put("grammar_info", info);
        values.put("info_type", type);

        InfoTypeSetting setting = getGrammarInfoState(language, uid);

        // Stays -1 unless the update runs; a count of 0 is treated as failure too.
        long success_rows = -1;

        if (setting.enabled) {
            success_rows = writeDb.update("kp_grammar", values, "uid =? AND language =?", new String[]{uid, language});
        }

        if (success_rows <= 0) {
            success = false;
        }

        return success;
    }

    /**
     * Same flow as updateCharacter, against kp_word and its word_info column. The row must already
     * exist for uid and language, otherwise the result is false.
     */
    private boolean updateWord(int type, String language, JSONObject object) throws JSONException {

        boolean success = true;

        if (object == null) {
            return success;
        }

        String uid = object.getString("uid");
        Long timestamp = object.getLong("ts");

        JSONObject infoObject = object.getJSONObject("info");
        String info = infoObject.toString();

        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("update_timestamp", timestamp);
        values.put("language", language);
        values.put("word_info", info);
        values.put("info_type", type);

        InfoTypeSetting setting = getWordInfoState(language, uid);

        // Stays -1 unless the update runs; a count of 0 is treated as failure too.
        long success_rows = -1;

        if (setting.enabled) {
            success_rows = writeDb.update("kp_word", values, "uid =? AND language =?", new String[]{uid, language});
        }

        if (success_rows <= 0) {
            success = false;
        }

        return success;
    }

    /**
     * When no kp_character row exists for uid and language, a new row is inserted. When a row
     * exists, it is replaced only under the rule noted below, through updateCharacter, which
     * parses the object and reads the row state a second time. Example: stored info_type 2 with
     * incoming type 0 leads to an update. Stored 0 with incoming 2 writes nothing, and the method
     * returns false because success_rows stays -1.
     */
    private boolean insertOrUpdateCharacter(int type, String language, JSONObject object) throws JSONException {

        boolean success = true;

        if (object == null) {
            return success;
        }

        String uid = object.getString("uid");
        Long timestamp = object.getLong("ts");

        JSONObject infoObject = object.getJSONObject("info");
        String info = infoObject.toString();

        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("update_timestamp", timestamp);
        values.put("language", language);
        values.put("character_info", info);
        values.put("info_type", type);

        // enabled is set only when a row was found, and infoType holds that row's stored
        // info_type.
        InfoTypeSetting setting = getCharacterInfoState(language, uid);

        long success_rows = -1;

        if (!setting.enabled) {
            // insert returns the new row id, or -1 if the insert fails, so the check below covers
            // both outcomes.
            success_rows = writeDb.insert("kp_character", null, values);
        } else {
            // an existing row is only overwritten when its stored type is non-zero and the new type is 0
            if (setting.infoType != 0 && type == 0) {
                // The boolean result is mapped to 1 or -1 so the shared success_rows check below
                // handles both branches.
                success_rows = updateCharacter(type, language, object) ? 1 : -1;
            }
        }

        if (success_rows <= 0) {
            success = false;
        }

        return success;
    }

    /**
     * Grammar counterpart of insertOrUpdateCharacter. It inserts into kp_grammar when no row
     * exists. An existing row is replaced only when its stored info_type is non-zero and the
     * incoming type is 0. Every other case leaves the row unchanged and returns false.
     */
    private boolean insertOrUpdateGrammar(int type, String language, JSONObject object) throws JSONException {

        boolean success = true;

        if (object == null) {
            return success;
        }

        String uid = object.getString("uid");
        Long timestamp = object.getLong("ts");

        JSONObject infoObject = object.getJSONObject("info");
        String info = infoObject.toString();

        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("update_timestamp", timestamp);
        values.put("language", language);
        values.put("grammar_info", info);
        values.put("info_type", type);

        // Looked up before any write, so the decision uses the state as it was before this object.
        InfoTypeSetting setting = getGrammarInfoState(language, uid);

        long success_rows = -1;

        if (!setting.enabled) {
            success_rows = writeDb.insert("kp_grammar", null, values);
        } else {
            // Same replacement rule as the character variant: stored type non-zero and incoming
            // type 0.
            if (setting.infoType != 0 && type == 0) {
                success_rows = updateGrammar(type, language, object) ? 1 : -1;
            }
        }

        if (success_rows <= 0) {
            success = false;
        }

        return success;
    }

    /**
     * Word counterpart of insertOrUpdateCharacter. It inserts into kp_word when no row exists, or
     * updates through updateWord when the stored info_type is non-zero and the incoming type is 0.
     * Otherwise it returns false and writes nothing.
     */
    private boolean insertOrUpdateWord(int type, String language, JSONObject object) throws JSONException {

        boolean success = true;

        if (object == null) {
            return success;
        }

        String uid = object.getString("uid");
        Long timestamp = object.getLong("ts");

        JSONObject infoObject = object.getJSONObject("info");
        String info = infoObject.toString();

        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("update_timestamp", timestamp);
        values.put("language", language);
        values.put("word_info", info);
        values.put("info_type", type);

        // Looked up before any write, so the decision uses the state as it was before this object.
        InfoTypeSetting setting = getWordInfoState(language, uid);

        long success_rows = -1;

        if (!setting.enabled) {
            success_rows = writeDb.insert("kp_word", null, values);
        } else {
            // Same replacement rule as the character variant: stored type non-zero and incoming
            // type 0.
            if (setting.infoType != 0 && type == 0) {
                success_rows = updateWord(type, language, object) ? 1 : -1;
            }
        }

        if (success_rows <= 0) {
            success = false;
        }

        return success;
    }

    /**
     * Parses the word_info JSON of each stored row into a WordDetail. Results follow cursor order,
     * not the order of uids. Uids with no row or an empty word_info are left out. An exception
     * while parsing stops the loop, and the rows parsed before it are kept.
     */
    public List<WordDetail> getWordInfos(String language, List<String> uids) {

        List<WordDetail> result = new ArrayList<>();

        if (uids == null || uids.size() == 0) {
            return result;
        }

        // For uids [a, b] and language "en" this builds "uid IN (? ,?) AND language = ?" with the
        // args [a, b, en]. The language must therefore be the last argument.
        String selection = "SELECT * FROM kp_word WHERE uid IN (" + getSelectionHolder(uids.size()) + ") AND language = ?";
        List<String> args = new ArrayList<>(uids);
        // String.valueOf turns a null language into the text "null", which then becomes the bound
        // value.
        args.add(String.valueOf(language));
        String[] selectionArgs = args.toArray(new String[]{});

        Cursor cursor = readDb.rawQuery(selection, selectionArgs);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String wordString = cursor.getString(cursor.getColumnIndex("word_info"));
                        if (!TextUtils.isEmpty(wordString)) {
                            final WordDetail wordDetail = JsonUtils.fromJson(wordString, WordDetail.class);
                            result.add(wordDetail);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Maps uid to the stored info text for matching kp_video_question_meta_data rows. Rows with an
     * empty uid or info are skipped. If two rows share a uid, the later one read wins.
     */
    public HashMap<String, String> getVideoMetaInfos(String language, List<String> uids) {
        HashMap<String, String> result = new HashMap<>();

        if (!ListUtil.isNotEmpty(uids)) {
            return result;
        }

        // The placeholder count matches uids.size(), and language is appended as the final bound
        // argument.
        String select = "SELECT * FROM kp_video_question_meta_data WHERE uid IN (" + getSelectionHolder(uids.size()) + ") AND language = ?";
        List<String> args = new ArrayList<>(uids);
        args.add(String.valueOf(language));
        String[] selectionArgs = args.toArray(new String[]{});

        Cursor cursor = readDb.rawQuery(select, selectionArgs);
        if(cursor != null && cursor.moveToFirst()) {
            do {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                String meta = cursor.getString(cursor.getColumnIndex("info"));
                if(!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(meta)) {
                    result.put(uid, meta);
                }
            } while (cursor.moveToNext());
        }

        if(cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * True when a video-meta row exists for uid and language. An empty uid or language returns
     * false without querying.
     */
    public boolean hasVideoMeta(String language, String uid) {

        boolean has = false;

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(language)) {
            return has;
        }

        String select = "SELECT * FROM kp_video_question_meta_data WHERE uid = ? AND language = ?";
        Cursor cursor = readDb.rawQuery(select, new String[]{uid, language});
        if(cursor != null && cursor.moveToFirst()){
            has = true;
        }

        if (cursor != null) {
            cursor.close();
        }


        return has;
    }

    /**
     * Each map entry holds a uid mapped to a Pair of info text (first) and timestamp (second).
     * Each uid is updated if a row exists and inserted otherwise, all in one transaction. Any
     * exception, such as a null Pair, skips setTransactionSuccessful, so endTransaction rolls back
     * every entry of the batch.
     */
    public void saveGrammarQuestions(String language, HashMap<String, Pair<String, Long>> grammarQuestionMap) {

        if (!ListUtil.isMapNotEmpty(grammarQuestionMap)) {
            return;
        }

        writeDb.beginTransaction();
        try {
            for (Map.Entry<String, Pair<String, Long>> entry : grammarQuestionMap.entrySet()) {
                String uid = entry.getKey();
                Pair<String, Long> pair = entry.getValue();
                // The called update and insert methods repeat this existence check themselves.
                // Entries with empty info are silently skipped by them.
                if (hasGrammarQuestion(language, uid)) {
                    updateGrammarQuestion(language, uid, pair.first, pair.second);
                } else {
                    insertGrammarQuestion(language, uid, pair.first, pair.second);
                }
            }
            // Reached only after every entry has been processed; without it endTransaction
            // discards all the writes.
            writeDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writeDb.endTransaction();
        }
    }

    /**
     * Same upsert loop as saveGrammarQuestions, for kp_video_question_meta_data. The whole batch
     * is committed together or rolled back together when an exception occurs.
     */
    public void saveVideoMetas(String language, HashMap<String, Pair<String, Long>> videoMetas) {

        if(!ListUtil.isMapNotEmpty(videoMetas)) {
            return;
        }

        writeDb.beginTransaction();
        try {
            for(Map.Entry<String, Pair<String, Long>> entry : videoMetas.entrySet()) {
                String uid = entry.getKey();
                Pair<String, Long> pair = entry.getValue();
                // Chooses update or insert per uid. insertVideoMeta checks existence again, so a
                // repeat call never creates a duplicate row through this path.
                if(hasVideoMeta(language, uid)) {
                    updateVideoMeta(language, uid, pair.first, pair.second);
                } else {
                    insertVideoMeta(language, uid, pair.first, pair.second);
                }
            }
            writeDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writeDb.endTransaction();
        }
    }

    /**
     * Rewrites info and update_timestamp of an existing grammar-question row. If the row is
     * absent, or any text argument is empty, the method writes nothing and reports nothing.
     */
    public void updateGrammarQuestion(String language, String uid, String info, long timestamp) {

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(info) || TextUtils.isEmpty(language)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("language", language);
        values.put("uid", uid);
        values.put("info", info);
        values.put("update_timestamp", timestamp);

        if (hasGrammarQuestion(language, uid)) {
            writeDb.update("kp_grammar_question", values, "uid =? AND language =? ", new String[]{uid, language});
        }
    }

    /**
     * Runs updateCharacter for each object inside one transaction. The &= operator always
     * evaluates its right side, so later objects are still written after one returns false. The
     * batch is committed even when some objects fail; only a JSONException rolls everything back
     * and returns false. An empty or null list returns true without opening a transaction.
     */
    public boolean updateCharacterList(int type, String language, List<JSONObject> objectList) {

        boolean success = true;
        if (objectList == null || objectList.size() == 0) {
            return success;
        }

        writeDb.beginTransaction();
        try {
            for (JSONObject object : objectList) {
                // A null element counts as success, because updateCharacter returns true for null.
                success &= updateCharacter(type, language, object);
            }
            writeDb.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            success = false;
        } finally {
            writeDb.endTransaction();
        }
        return success;
    }

    /**
     * Grammar counterpart of updateCharacterList. Every object is attempted, and partial failures
     * are committed. A JSONException rolls the batch back and returns false.
     */
    public boolean updateGrammarList(int type, String language, List<JSONObject> objectList) {

        boolean success = true;
        if (objectList == null || objectList.size() == 0) {
            return success;
        }

        writeDb.beginTransaction();
        try {
            for (JSONObject object : objectList) {
                success &= updateGrammar(type, language, object);
            }
            writeDb.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            success = false;
        } finally {
            writeDb.endTransaction();
        }
        return success;
    }

    /**
     * Word counterpart of updateCharacterList. Every object is attempted, and partial failures are
     * committed. A JSONException rolls the batch back and returns false.
     */
    public boolean updateWordList(int type, String language, List<JSONObject> objectList) {

        boolean success = true;
        if (objectList == null || objectList.size() == 0) {
            return success;
        }

        writeDb.beginTransaction();
        try {
            for (JSONObject object : objectList) {
                success &= updateWord(type, language, object);
            }
            writeDb.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            success = false;
        } finally {
            writeDb.endTransaction();
        }
        return success;
    }

    /**
     * Rewrites info and update_timestamp of an existing video-meta row. It does nothing if the row
     * is absent or any text argument is empty.
     */
    public void updateVideoMeta(String language, String uid, String info, long timestamp) {

        if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(info) || TextUtils.isEmpty(language)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("language", language);
        values.put("uid", uid);
        values.put("info", info);
        values.put("update_timestamp", timestamp);

        if (hasVideoMeta(language, uid)) {
            writeDb.update("kp_video_question_meta_data", values, "uid =? AND language =? ", new String[]{uid, language});
        }
    }

    /**
     * Inserts a grammar-question row only when none exists yet for uid and language, so repeat
     * calls do not add duplicates. Empty text arguments skip the insert.
     */
    public void insertGrammarQuestion(String language, String uid, String info, long timestamp) {

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(info) || TextUtils.isEmpty(language)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("language", language);
        values.put("uid", uid);
        values.put("info", info);
        values.put("update_timestamp", timestamp);

        if (!hasGrammarQuestion(language, uid)) {
            writeDb.insert("kp_grammar_question", null, values);
        }
    }

    /**
     * Runs insertOrUpdateCharacter for every object in one transaction. Example: with three
     * objects where the second matches a stored row of info_type 0, the first and third are
     * written and committed, but the method returns false. Any exception rolls back all of them
     * and also returns false.
     */
    public boolean insertOrUpdateCharacters(int type, String language, List<JSONObject> objectList) {

        boolean success = true;
        if (objectList == null || objectList.size() == 0) {
            return success;
        }

        writeDb.beginTransaction();
        try {
            for (JSONObject object : objectList) {
                success &= insertOrUpdateCharacter(type, language, object);
            }
            writeDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            writeDb.endTransaction();
        }
        return success;
    }

    /**
     * Grammar counterpart of insertOrUpdateCharacters. A false from any object makes the result
     * false but still commits the batch. An exception rolls the batch back.
     */
    public boolean insertOrUpdateGrammars(int type, String language, List<JSONObject> objectList) {

        boolean success = true;
        if (objectList == null || objectList.size() == 0) {
            return success;
        }

        writeDb.beginTransaction();
        try {
            for (JSONObject object : objectList) {
                success &= insertOrUpdateGrammar(type, language, object);
            }
            writeDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            writeDb.endTransaction();
        }
        return success;
    }

    /**
     * Word counterpart of insertOrUpdateCharacters. A false from any object makes the result false
     * but still commits the batch. An exception rolls the batch back.
     */
    public boolean insertOrUpdateWords(int type, String language, List<JSONObject> objectList) {

        boolean success = true;
        if (objectList == null || objectList.size() == 0) {
            return success;
        }

        writeDb.beginTransaction();
        try {
            for (JSONObject object : objectList) {
                success &= insertOrUpdateWord(type, language, object);
            }
            writeDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            writeDb.endTransaction();
        }
        return success;
    }

    /**
     * Delegates to the helper; nothing is read from the tables here.
     */
    public int getGrammarQuestionVersion() {
        return helper.getKpGrammarQuestionVersion();
    }

    public int getVideoQuestionVersion() {
        return helper.getKpVideoQuestionVersion();
    }

    /**
     * Inserts a video-meta row only when none exists yet for uid and language. Empty text
     * arguments skip the insert.
     */
    public void insertVideoMeta(String language, String uid, String info, long timestamp) {

        if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(info) || TextUtils.isEmpty(language)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("language", language);
        values.put("uid", uid);
        values.put("info", info);
        values.put("update_timestamp", timestamp);

        if (!hasVideoMeta(language, uid)) {
            writeDb.insert("kp_video_question_meta_data", null, values);
        }
    }

    /**
     * Reports whether a kp_character row exists and, if so, its info_type. An empty uid returns
     * the freshly constructed setting without querying. The language is not checked here.
     */
    public InfoTypeSetting getCharacterInfoState(String language, String characterUid) {

        InfoTypeSetting setting = new InfoTypeSetting();

        if (TextUtils.isEmpty(characterUid)) {
            return setting;
        }

        String selection = "SELECT * FROM kp_character WHERE uid = ? AND language= ?";
        Cursor cursor = readDb.rawQuery(selection, new String[]{characterUid, language});

        // Only the first matching row is read, so its info_type is the one reported.
        if (cursor != null && cursor.moveToFirst()) {
            setting.enabled = true;
            int type = cursor.getInt(cursor.getColumnIndex("info_type"));
            setting.setInfoType(type);
        }

        if (cursor != null) {
            cursor.close();
        }

        return setting;
    }

    /**
     * Grammar counterpart of getCharacterInfoState, reading kp_grammar. The existence flag and
     * info_type drive the insert-or-update decisions above.
     */
    public InfoTypeSetting getGrammarInfoState(String language, String grammarUid) {

        InfoTypeSetting setting = new InfoTypeSetting();

        if (TextUtils.isEmpty(grammarUid)) {
            return setting;
        }

        String selection = "SELECT * FROM kp_grammar WHERE uid=? AND language= ?";
        Cursor cursor = readDb.rawQuery(selection, new String[]{grammarUid, language});
        if (cursor != null && cursor.moveToFirst()) {
            setting.enabled = true;
            int type = cursor.getInt(cursor.getColumnIndex("info_type"));
            setting.setInfoType(type);
        }

        if (cursor != null) {
            cursor.close();
        }

        return setting;
    }

    /**
     * Word counterpart of getCharacterInfoState, reading kp_word. The existence flag and info_type
     * drive the insert-or-update decisions above.
     */
    public InfoTypeSetting getWordInfoState(String language, String wordUid) {

        InfoTypeSetting setting = new InfoTypeSetting();

        if (TextUtils.isEmpty(wordUid)) {
            return setting;
        }

        String selection = "SELECT * FROM kp_word WHERE uid=? AND language= ?";
        Cursor cursor = readDb.rawQuery(selection, new String[]{wordUid, language});
        if (cursor != null && cursor.moveToFirst()) {
            setting.enabled = true;
            int type = cursor.getInt(cursor.getColumnIndex("info_type"));
            setting.setInfoType(type);
        }

        if (cursor != null) {
            cursor.close();
        }

        return setting;
    }

    /**
     * Maps a content type to the helper's stored version: 0 is word, 1 is character and 2 is
     * grammar. Any other type returns -1.
     */
    public int getVersionByType(int type) {
        int databaseVersion = -1;
        if (type == 0) {
            databaseVersion = helper.getKpWordVersion();
        } else if (type == 1) {
            databaseVersion = helper.getKpCharacterVersion();
        } else if (type == 2) {
            databaseVersion = helper.getKpGrammarVersion();
        }
        return databaseVersion;
    }

    /**
     * Maps uid to info for stored grammar questions with a non-empty uid and info. A requested uid
     * missing from the map has no usable row.
     */
    public HashMap<String, String> getGrammarQuestionMap(String language, List<String> questionUids) {
        HashMap<String, String> grammarQuestionMap = new HashMap<>();

        if (!ListUtil.isNotEmpty(questionUids)) {
            return grammarQuestionMap;
        }

        String selection = "SELECT * FROM kp_grammar_question WHERE uid IN (" + getSelectionHolder(questionUids.size()) + ") AND language = ?";
        List<String> args = new ArrayList<>(questionUids);
        args.add(String.valueOf(language));
        String[] selectionArgs = args.toArray(new String[]{});

        Cursor cursor = readDb.rawQuery(selection, selectionArgs);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                String content = cursor.getString(cursor.getColumnIndex("info"));
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(content)) {
                    grammarQuestionMap.put(uid, content);
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return grammarQuestionMap;
    }

    /**
     * Returns the requested uids minus those with a stored row that has non-empty info. Input
     * order and duplicates are kept, because the input is copied before removal. Example: input
     * [q1, q2, q1] with q1 stored leads to [q2]. A stored row with empty info still counts as new.
     */
    public List<String> filterNewGrammarQuestionUids(String language, List<String> questionUids) {
        List<String> filteredQuestionUids = new ArrayList<>();
        List<String> list = new ArrayList<>();

        if (!ListUtil.isNotEmpty(questionUids)) {
            return filteredQuestionUids;
        }

        filteredQuestionUids.addAll(questionUids);

        String selection = "SELECT * FROM kp_grammar_question WHERE uid IN (" + getSelectionHolder(questionUids.size()) + ") AND language = ?";
        List<String> args = new ArrayList<>(questionUids);
        args.add(String.valueOf(language));
        String[] selectionArgs = args.toArray(new String[]{});

        Cursor cursor = readDb.rawQuery(selection, selectionArgs);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                String content = cursor.getString(cursor.getColumnIndex("info"));
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(content)) {
                    list.add(uid);
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        // removeAll drops every occurrence of each found uid, not just the first.
        filteredQuestionUids.removeAll(list);

        return filteredQuestionUids;
    }

    /**
     * Returns the requested uids that have no kp_character row for the language. Unlike the
     * grammar-question variant, any row with a non-empty uid counts as existing, whatever its
     * content.
     */
    public List<String> filterNewCharacterUids(String language, List<String> characterUids) {
        List<String> list = new ArrayList<>();
        List<String> filteredQuestionUids = new ArrayList<>();

        if (characterUids == null || characterUids.size() == 0) {
            return filteredQuestionUids;
        }

        filteredQuestionUids.addAll(characterUids);

        String selection = "SELECT * FROM kp_character WHERE uid IN (" + getSelectionHolder(characterUids.size()) + ") AND language = ?";
        List<String> args = new ArrayList<>(characterUids);
        args.add(String.valueOf(language));
        String[] selectionArgs = args.toArray(new String[]{});

        Cursor cursor = readDb.rawQuery(selection, selectionArgs);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                if (!TextUtils.isEmpty(uid)) {
                    list.add(uid);
                }
            } while (cursor.moveToNext());

            // Removal runs only when rows were found; otherwise the copy of the input is returned
            // unchanged.
            filteredQuestionUids.removeAll(list);
        }

        if (cursor != null) {
            cursor.close();
        }

        return filteredQuestionUids;
    }

    /**
     * Returns the requested uids that have no kp_grammar row for the language. Input order and
     * duplicates are kept.
     */
    public List<String> filterNewGrammarUids(String language, List<String> grammarUids) {
        List<String> list = new ArrayList<>();
        List<String> filteredQuestionUids = new ArrayList<>();

        if (grammarUids == null || grammarUids.size() == 0) {
            return filteredQuestionUids;
        }

        filteredQuestionUids.addAll(grammarUids);

        String selection = "SELECT * FROM kp_grammar WHERE uid IN (" + getSelectionHolder(grammarUids.size()) + ") AND language = ?";
        List<String> args = new ArrayList<>(grammarUids);
        args.add(String.valueOf(language));
        String[] selectionArgs = args.toArray(new String[]{});

        Cursor cursor = readDb.rawQuery(selection, selectionArgs);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                if (!TextUtils.isEmpty(uid)) {
                    list.add(uid);
                }
            } while (cursor.moveToNext());

            // Removal runs only when rows were found; otherwise the copy of the input is returned
            // unchanged.
            filteredQuestionUids.removeAll(list);
        }

        if (cursor != null) {
            cursor.close();
        }

        return filteredQuestionUids;
    }

    /**
     * Returns the requested uids that have no kp_word row for the language. Input order and
     * duplicates are kept.
     */
    public List<String> filterNewWordUids(String language, List<String> wordUids) {
        List<String> list = new ArrayList<>();
        List<String> filteredQuestionUids = new ArrayList<>();

        if (wordUids == null || wordUids.size() == 0) {
            return filteredQuestionUids;
        }

        filteredQuestionUids.addAll(wordUids);

        String selection = "SELECT * FROM kp_word WHERE uid IN (" + getSelectionHolder(wordUids.size()) + ") AND language = ?";
        List<String> args = new ArrayList<>(wordUids);
        args.add(String.valueOf(language));
        String[] selectionArgs = args.toArray(new String[]{});

        Cursor cursor = readDb.rawQuery(selection, selectionArgs);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                if (!TextUtils.isEmpty(uid)) {
                    list.add(uid);
                }
            } while (cursor.moveToNext());

            // Removal runs only when rows were found; otherwise the copy of the input is returned
            // unchanged.
            filteredQuestionUids.removeAll(list);
        }

        if (cursor != null) {
            cursor.close();
        }

        return filteredQuestionUids;
    }

    /**
     * Returns the requested uids that lack a video-meta row with non-empty info. Input order and
     * duplicates are kept.
     */
    public List<String> filterNewVideoMetaUids(String language, List<String> videoMetaUids) {

        List<String> filteredUids = new ArrayList<>();
        List<String> list = new ArrayList<>();

        if (!ListUtil.isNotEmpty(videoMetaUids)) {
            return filteredUids;
        }

        filteredUids.addAll(videoMetaUids);

        String selection = "SELECT * FROM kp_video_question_meta_data WHERE uid IN (" + getSelectionHolder(videoMetaUids.size()) + ") AND language = ?";
        List<String> args = new ArrayList<>(videoMetaUids);
        args.add(String.valueOf(language));
        String[] selectionArgs = args.toArray(new String[]{});

        Cursor cursor = readDb.rawQuery(selection, selectionArgs);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                String content = cursor.getString(cursor.getColumnIndex("info"));
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(content)) {
                    list.add(uid);
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        filteredUids.removeAll(list);

        return filteredUids;
    }

    /**
     * Scans every grammar-question row of the language, not only the map keys. A uid is reported
     * when the map's timestamp is strictly greater than the stored one: stored 100 with map 150 is
     * outdated, while map 100 is not. Map uids with no row are never reported; the filterNew
     * methods cover those.
     */
    public List<String> getOutdatedGrammarQuestionUids(String language, HashMap<String, Long> timestampMap) {
        List<String> outDatedUids = new ArrayList<>();
        if (!ListUtil.isMapNotEmpty(timestampMap)) {
            return outDatedUids;
        }

        String[] selectionArgs = {language};
        String selection = "SELECT uid , update_timestamp FROM kp_grammar_question WHERE language = ?";
        Cursor cursor = readDb.rawQuery(selection, selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                if (timestampMap.containsKey(uid) && timestampMap.get(uid) > cursor.getLong(cursor.getColumnIndex("update_timestamp"))) {
                    outDatedUids.add(uid);
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return outDatedUids;
    }

    /**
     * Type selects the table: 0 for kp_word, 1 for kp_character and 2 for kp_grammar. A row is
     * reported when the map holds its uid with a strictly newer timestamp than the stored
     * update_timestamp. Uids absent from the table are not reported.
     */
    public List<String> getOutdatedUidsByType(int type, String language, HashMap<String, Long> timestampMap) {
        List<String> outDatedUids = new ArrayList<>();
        if (timestampMap == null || timestampMap.size() == 0) {
            return outDatedUids;
        }

        String selection = "";

        String uidColumn = "uid";
        String timestampColumn = "update_timestamp";

        if (type == 0) {
            selection = "SELECT uid , update_timestamp FROM kp_word WHERE language = ?";
        } else if (type == 1) {
            selection = "SELECT uid , update_timestamp FROM kp_character WHERE language = ?";
        } else if (type == 2) {
            selection = "SELECT uid , update_timestamp FROM kp_grammar WHERE language = ?";
        } else {
            uidColumn = "";
            timestampColumn = "";
        }

        String[] selectionArgs = {language};

        Cursor cursor = readDb.rawQuery(selection, selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String uid = cursor.getString(cursor.getColumnIndex(uidColumn));
                if (timestampMap.containsKey(uid) && timestampMap.get(uid) > cursor.getLong(cursor.getColumnIndex(timestampColumn))) {
                    outDatedUids.add(uid);
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return outDatedUids;
    }

    /**
     * Video-meta counterpart of getOutdatedGrammarQuestionUids. It scans all rows of the language
     * and reports the uids whose supplied timestamp is strictly greater than the stored one.
     */
    public List<String> getOutdatedVideoMetaUids(String language, HashMap<String, Long> metaTimestamps) {
        List<String> outdatedMetas = new ArrayList<>();

        if (!ListUtil.isMapNotEmpty(metaTimestamps)) {
            return outdatedMetas;
        }

        String[] selectionArgs = {language};
        String selection = "SELECT uid , update_timestamp FROM kp_video_question_meta_data WHERE language = ?";
        Cursor cursor = readDb.rawQuery(selection, selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                if (metaTimestamps.containsKey(uid) && metaTimestamps.get(uid) > cursor.getLong(cursor.getColumnIndex("update_timestamp"))) {
                    outdatedMetas.add(uid);
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return outdatedMetas;
    }

    /**
     * Returns the requested uids whose stored kp_character row has a non-zero info_type. These are
     * exactly the rows that insertOrUpdateCharacter would overwrite when given type 0. Results
     * follow cursor order.
     */
    public List<String> getCharacterUidsWithType(String language, List<String> uids) {
        List<String> list = new ArrayList<>();
        if (!ListUtil.isNotEmpty(uids)) {
            return list;
        }

        String selection = "SELECT * FROM kp_character WHERE uid IN (" + getSelectionHolder(uids.size()) + ") AND language = ?";
        List<String> args = new ArrayList<>(uids);
        args.add(String.valueOf(language));
        String[] selectionArgs = args.toArray(new String[]{});

        Cursor cursor = readDb.rawQuery(selection, selectionArgs);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                int infoType = cursor.getInt(cursor.getColumnIndex("info_type"));
                if (!TextUtils.isEmpty(uid) && infoType != 0) {
                    list.add(uid);
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    /**
     * Returns the requested uids whose kp_grammar row has a non-zero info_type, which are the rows
     * a type-0 insertOrUpdateGrammar would replace.
     */
    public List<String> getGrammarUidsWithType(String language, List<String> uids) {
        List<String> list = new ArrayList<>();
        if (!ListUtil.isNotEmpty(uids)) {
            return list;
        }

        String selection = "SELECT * FROM kp_grammar WHERE uid IN (" + getSelectionHolder(uids.size()) + ") AND language = ?";
        List<String> args = new ArrayList<>(uids);
        args.add(String.valueOf(language));
        String[] selectionArgs = args.toArray(new String[]{});

        Cursor cursor = readDb.rawQuery(selection, selectionArgs);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                int infoType = cursor.getInt(cursor.getColumnIndex("info_type"));
                if (!TextUtils.isEmpty(uid) && infoType != 0) {
                    list.add(uid);
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    /**
     * Returns the requested uids whose kp_word row has a non-zero info_type, which are the rows a
     * type-0 insertOrUpdateWord would replace.
     */
    public List<String> getWordUidsWithType(String language, List<String> uids) {
        List<String> list = new ArrayList<>();
        if (!ListUtil.isNotEmpty(uids)) {
            return list;
        }

        String selection = "SELECT * FROM kp_word WHERE uid IN (" + getSelectionHolder(uids.size()) + ") AND language = ?";
        List<String> args = new ArrayList<>(uids);
        args.add(String.valueOf(language));
        String[] selectionArgs = args.toArray(new String[]{});

        Cursor cursor = readDb.rawQuery(selection, selectionArgs);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                int infoType = cursor.getInt(cursor.getColumnIndex("info_type"));
                if (!TextUtils.isEmpty(uid) && infoType != 0) {
                    list.add(uid);
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    /**
     * Parses the character_info JSON of each matching kp_character row into a SentenceDetail. Rows
     * with empty info are skipped. A parse exception ends the loop, and the rows read before it
     * are kept. Results follow cursor order.
     */
    public List<SentenceDetail> getCharacterInfos(String language, List<String> uids) {

        List<SentenceDetail> result = new ArrayList<>();

        if (uids == null || uids.size() == 0) {
            return result;
        }

        String selection = "SELECT * FROM kp_character WHERE uid IN (" + getSelectionHolder(uids.size()) + ") AND language = ?";
        List<String> args = new ArrayList<>(uids);
        args.add(String.valueOf(language));
        String[] selectionArgs = args.toArray(new String[]{});

        Cursor cursor = readDb.rawQuery(selection, selectionArgs);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String characterString = cursor.getString(cursor.getColumnIndex("character_info"));
                        if (!TextUtils.isEmpty(characterString)) {
                            final SentenceDetail sentenceDetail = JsonUtils.fromJson(characterString, SentenceDetail.class);
                            result.add(sentenceDetail);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Parses the grammar_info JSON of each matching kp_grammar row into a GrammarDetail. It has
     * the same skipping, ordering and exception handling as getCharacterInfos.
     */
    public List<GrammarDetail> getGrammarInfos(String language, List<String> uids) {
        List<GrammarDetail> result = new ArrayList<>();

        if (uids == null || uids.size() == 0) {
            return result;
        }

        String selection = "SELECT * FROM kp_grammar WHERE uid IN (" + getSelectionHolder(uids.size()) + ") AND language = ?";
        List<String> args = new ArrayList<>(uids);
        args.add(String.valueOf(language));
        String[] selectionArgs = args.toArray(new String[]{});

        // Args are the uids followed by the language, matching the placeholders built above.
        Cursor cursor = readDb.rawQuery(selection, selectionArgs);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String grammarString = cursor.getString(cursor.getColumnIndex("grammar_info"));
                        if (!TextUtils.isEmpty(grammarString)) {
                            final GrammarDetail grammarDetail = JsonUtils.fromJson(grammarString, GrammarDetail.class);
                            result.add(grammarDetail);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return result;
    }
}
