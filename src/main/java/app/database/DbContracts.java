/*
 * Holds the SQLite table and column names used by the app's database code as string constants, one
 * public static abstract nested class per table. Each nested class implements BaseColumns, so it
 * also inherits the _ID and _COUNT constants without declaring them. Nothing here creates a table:
 * KpDatabaseHelper builds its CREATE statements from the Kp classes and LessonDatabaseHelper from
 * LessonTable. LessonDao, UserLessonProgressDao and VideoProgressDao write several of the same
 * names as string literals in their SQL. Renaming a constant therefore changes the helpers' schema
 * but not those literals, so both must be kept in step.
 */
package app.database;

import android.provider.BaseColumns;

/**
 * Only a namespace for the nested contract classes; it holds no state of its own, and the
 * constants are read through the nested class names.
 */
public class DbContracts {

    /**
     * Names for the lesson table that LessonDatabaseHelper creates, with lesson_id as primary key.
     * LessonDao.replaceLessons writes only lesson_id, lesson_type, version and pid, so old_version
     * and local_exist are set only through LessonDao.updateLocalStatus and fall back to NULL and 0
     * after a full replace.
     */
    public static abstract class LessonTable implements BaseColumns {
        /**
         * 表： lesson
         */
        public static final String TABLE_NAME = "lesson";

        /**
         * 唯一标示
         */
        public static final String COLUMN_LESSON_ID = "lesson_id";
        /**
         * 课程类型
         */
        public static final String COLUMN_LESSON_TYPE = "lesson_type";
        /**
         * 版本
         */
        public static final String COLUMN_VERSION = "version";
        /**
         * 父节点id
         */
        public static final String COLUMN_PID = "pid";
        /**
         * 旧版本
         */
        public static final String COLUMN_OLD_VERSION = "old_version";
        /**
         * 是否本地存在
         */
        public static final String COLUMN_LOCAL_EXIST = "local_exist";
    }
    
    /**
     * COLUMN_USER_ID here and UserInfoTable.COLUMN_USER_ID are the same string, user_id, naming a
     * column in two different tables.
     */
    public static abstract class UserTable implements BaseColumns {

        /**
         * 表名
         */
        public static final String TABLE_NAME = "user";


        /**
         * 用户id
         */
        public static final String COLUMN_USER_ID = "user_id";

        /**
         * 用户邮箱
         */
        public static final String COLUMN_EMAIL = "user_email";

        /**
         * 用户密码
         */
        public static final String COLUMN_PASSWORD = "user_password";

        /**
         * 用户db下标
         */
        public static final String COLUMN_DB_NUMBER = "user_db_number";

        /**
         * 用户当前登陆的类型
         */
        public static final String COLUMN_TYPE = "user_type";

    }

    /**
     * Every column name in this class starts with user_, so SQL written with literals instead of
     * these constants must include that prefix.
     */
    public static abstract class UserInfoTable implements BaseColumns {

        /**
         * 用户信息表
         */
        public static final String TABLE_NAME = "user_info";


        /**
         * 用户id
         */
        public static final String COLUMN_USER_ID = "user_id";

        /**
         * 用户金币
         */
        public static final String COLUMN_COIN = "user_coin";

        /**
         * 用户积分
         */
        public static final String COLUMN_EXP = "user_exp";

        /**
         * 用户年龄
         */
        public static final String COLUMN_AGE = "user_age";

        /**
         * 用户口语时间
         */
        public static final String COLUMN_SPOKEN_TIME = "user_spoken_time";

        /**
         * 用户头像
         */
        public static final String COLUMN_PIC = "user_pic";

        /**
         * 用户昵称
         */
        public static final String COLUMN_NICKNAME = "user_nickname";

        public static final String COLUMN_PY_TIP = "user_py_tip";

    }

    /**
     * The plain names type and format are also used by columns of other tables; that does not
     * clash because each contract names columns of its own table only.
     */
    public static abstract class MessageTable implements BaseColumns{
        /**
         * 消息表
         */
        public static final String TABLE_NAME = "message";


        /**
         * 服务端消息id
         */
        public static final String COLUMN_MSG_ID = "msg_id";

        /**
         * 消息未读标记
         */
        public static final String COLUMN_UNREAD = "unread";

        /**
         * 消息时间
         */
        public static final String COLUMN_CREATED_AT = "created_at";

        /**
         * 消息原始Json
         */
        public static final String COLUMN_MESSAGE_JSON = "message_json";

        /**
         * 消息摘要
         */
        public static final String COLUMN_SUMMARY = "summary";

        /**
         * 消息标题
         */
        public static final String COLUMN_TITLE = "title";

        /**
         * 消息格式
         */
        public static final String COLUMN_FORMAT = "format";

        /**
         * 消息类型
         */
        public static final String COLUMN_TYPE = "type";

    }

    /**
     * COLUMN_STATUS is the only column name in these contracts with a capital letter, Status;
     * SQLite matches column names without regard to case, so SQL that writes status still refers
     * to it.
     */
    public static abstract class UserSessionTable implements BaseColumns {

        /**
         * 用户session表
         */
        public static final String TABLE_NAME = "user_session";


        /**
         * 当前课程版本
         */
        public static final String COLUMN_COURSE_VERSION = "course_version";

        /**
         * 当前学习到的 LessonId
         */
        public static final String COLUMN_LESSON_ID = "lesson_id";

        /**
         * 当前 Package 版本
         */
        public static final String COLUMN_PACKAGE_VERSION = "package_version";
        /**
         * 当前 Lesson 状态
         */
        public static final String COLUMN_STATUS = "Status";
        /**
         * 记录当前 LessonId 做错的题目
         */
        public static final String COLUMN_WRONG_ANSWERS = "wrong_answers";
        /**
         * 设置信息
         */
        public static final String COLUMN_SETTINGS = "settings";

        /**
         * 全部信息 ( JSON )
         */
        public static final String COLUMN_ALL_IN_JSON = "all_in_json";
    }

    /**
     * Besides type and update_at, the five undocumented constants below name further columns of
     * the same update_time table; their SQL types and defaults are not set in this class.
     */
    public static abstract class UpdateTimeTable implements BaseColumns {
        /**
         * user update 表
         */

        public static final String TABLE_NAME = "update_time";
        /**
         * 唯一标示
         */
        public static final String COLUMN_TYPE = "type";

        /**
         * 最后一次更新的时间戳
         */
        public static final String COLUMN_UPDATE_AT = "update_at";

        public static final String COLUMN_SRS = "srs";

        public static final String COLUMN_COIN = "coin";

        public static final String COLUMN_DIFFICULTY = "difficulty";

        public static final String COLUMN_PROGRESS = "progress";

        public static final String COLUMN_EXP = "exp";

    }

    /**
     * Only names are fixed here; how the date column is formatted is decided by whatever code
     * writes rows.
     */
    public static abstract class UserDailyGoalTable implements BaseColumns {
        /**
         * user Daily Goal 表
         */
        public static final String TABLE_NAME = "user_daily_goal";

        /**
         * 当前时间
         */
        public static final String COLUMN_DATE= "date";

        /**
         * xp 数
         */
        public static final String COLUMN_XP_NUM = "xp_num";

        /**
         * goal 数
         */
        public static final String COLUMN_GOAL_NUM = "goal_num";
    }

    public static abstract class UserDailyGoalCacheTable implements BaseColumns {
        /**
         * user Daily Goal cache
         */
        public static final String TABLE_NAME = "user_daily_goal_cache";

        /**
         * 当前时间
         */
        public static final String COLUMN_DATE= "date";

        /**
         * userid
         */
        public static final String COLUMN_UUID = "uuid";
    }

    /**
     * Apart from the inherited _ID, sync_at is the only column this contract names.
     */
    public static abstract class UserSyncTimeTable implements BaseColumns {
        /**
         * user sync time 表
         */
        public static final String TABLE_NAME = "user_sync_time";

        /**
         * 当前最新同步服务器的时间
         */
        public static final String COLUMN_SYNC_AT= "sync_at";
    }

    /**
     * VideoProgressDao reads and writes this table with the literals video_progress, file_name,
     * progress and duration rather than these constants, so all four must stay identical to those
     * strings.
     */
    public static abstract class VideoProgressTable implements BaseColumns {
        /**
         * video progress 表
         */
        public static final String TABLE_NAME = "video_progress";

        /**
         * 视频文件名称
         */
        public static final String COLUMN_FILE_NAME= "file_name";


        /**
         * 视频播放进度
         */
        public static final String COLUMN_PROGRESS = "progress";

        /**
         * 视频总时长
         */
        public static final String COLUMN_DURATION = "duration";
    }

    /**
     * UserLessonProgressDao addresses this table with the literals user_lesson_progress, lesson_id
     * and progress; changing these constants alone would not move its queries.
     */
    public static abstract class UserLessonProgressTable implements BaseColumns {
        /**
         * user progress 表
         */
        public static final String TABLE_NAME = "user_lesson_progress";

        /**
         * LessonId
         */
        public static final String COLUMN_LESSON_ID= "lesson_id";


        /**
         * 课程的进度
         */
        public static final String COLUMN_PROGRESS = "progress";
    }

    /**
     * A two-column contract: type and info are names only, with no type information kept here.
     */
    public static abstract class TopicConfigTable implements BaseColumns {
        /**
         * topic config 表
         */
        public static final String TABLE_NAME = "topic_config";

        public static final String COLUMN_TYPE = "type";


        public static final String COLUMN_INFO = "info";

    }

    public static abstract class KpiTable implements BaseColumns {
        /**
         * kpi 表
         */
        public static final String TABLE_NAME = "kpi";

        /**
         * The lesson_id string here is the same one used by LessonTable, UserSessionTable and
         * UserLessonProgressTable, each in its own table.
         */
        public static final String COLUMN_LESSON_ID = "lesson_id";
        public static final String COLUMN_CHAR_LIST = "char_list";
        public static final String COLUMN_WORD_LIST = "word_list";
        public static final String COLUMN_GRAMMAR_LIST = "grammar_list";
    }

    /**
     * SQL must use the table name exactly as spelled in TABLE_NAME, pay_ments, including the
     * underscore.
     */
    public static abstract class PaymentTable implements BaseColumns {
        /**
         * payment 表
         */
        public static final String TABLE_NAME = "pay_ments";

        public static final String COLUMN_LANG = "lang";
        public static final String COLUMN_INFO = "info";

    }

    public static abstract class UserSocialTable implements BaseColumns {
        /**
         * database:user social info
         */
        public static final String TABLE_NAME = "user_social_table";

        /**
         * @value:uid
         */
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_INFO = "info";
    }

    /**
     * A key-value layout of field and value; nothing in this contract makes field unique, that
     * depends on the CREATE statement used for the table.
     */
    public static abstract class GroceriesTable implements BaseColumns {
        /**
         * 表名
         */
        public static final String TABLE_NAME = "groceries";
        /**
         * 缓存字段名称
         */
        public static final String COLUMN_FIELD = "field";
        /**
         * 缓存字段内容
         */
        public static final String COLUMN_VALUE = "value";
    }


    /**
     * KpDatabaseHelper creates this table with an autoincrement _ID, uid and language as TEXT,
     * info_type defaulting to -1 and update_timestamp defaulting to -1; uid is not declared unique
     * there, so the same uid can occur in several rows.
     */
    public static abstract class KpWordTable implements BaseColumns {
        public static final String TABLE_NAME = "kp_word";
        public static final String COLUMN_UID = "uid";
        public static final String COLUMN_LANGUAGE = "language";
        public static final String COLUMN_UPDATE_TIMESTAMP = "update_timestamp";
        public static final String COLUMN_WORD_INFO = "word_info";
        public static final String COLUMN_INFO_TYPE = "info_type";
    }

    /**
     * Same shape as KpWordTable, with character_info in place of word_info.
     */
    public static abstract class KpCharacterTable implements BaseColumns {
        public static final String TABLE_NAME = "kp_character";
        public static final String COLUMN_UID = "uid";
        public static final String COLUMN_LANGUAGE = "language";
        public static final String COLUMN_UPDATE_TIMESTAMP = "update_timestamp";
        public static final String COLUMN_CHARACTER_INFO = "character_info";
        public static final String COLUMN_INFO_TYPE = "info_type";
    }

    /**
     * Same shape as KpWordTable, with grammar_info in place of word_info.
     */
    public static abstract class KpGrammarTable implements BaseColumns {
        public static final String TABLE_NAME = "kp_grammar";
        public static final String COLUMN_UID = "uid";
        public static final String COLUMN_LANGUAGE = "language";
        public static final String COLUMN_UPDATE_TIMESTAMP = "update_timestamp";
        public static final String COLUMN_GRAMMAR_INFO = "grammar_info";
        public static final String COLUMN_INFO_TYPE = "info_type";
    }

    /**
     * Unlike the word, character and grammar tables, this one and KpVideoQuestionMetaDataTable
     * have a single info column and no info_type.
     */
    public static abstract class KpGrammarQuestionTable implements BaseColumns {
        public static final String TABLE_NAME = "kp_grammar_question";
        public static final String COLUMN_UID = "uid";
        public static final String COLUMN_LANGUAGE = "language";
        public static final String COLUMN_UPDATE_TIMESTAMP = "update_timestamp";
        public static final String COLUMN_INFO = "info";
    }

    /**
     * KpDatabaseHelper.onUpgrade deletes every row of this table when the database is upgraded
     * from version 1.
     */
    public static abstract class KpVideoQuestionMetaDataTable implements BaseColumns {
        public static final String TABLE_NAME = "kp_video_question_meta_data";
        public static final String COLUMN_UID = "uid";
        public static final String COLUMN_LANGUAGE = "language";
        public static final String COLUMN_UPDATE_TIMESTAMP = "update_timestamp";
        public static final String COLUMN_INFO = "info";
    }

    /**
     * KpDatabaseHelper has no CREATE statement for this class, KpSrsTable or KpSrsCacheTable; only
     * their names are defined here.
     */
    public static abstract class KpDifficultTable implements BaseColumns {
        public static final String TABLE_NAME = "kp_difficult";
        public static final String COLUMN_UID = "uid";
        public static final String COLUMN_AUTO = "auto";
    }

    public static abstract class KpSrsTable implements BaseColumns {
        public static final String TABLE_NAME = "kp_srs";
        public static final String COLUMN_UID = "uid";
        public static final String COLUMN_INFO = "info";
    }

    public static abstract class KpSrsCacheTable implements BaseColumns {
        public static final String TABLE_NAME = "kp_srs_cache";
        public static final String COLUMN_UID = "uid";
        public static final String COLUMN_TOKEN = "token";
    }

    /**
     * Names url and upload_json next to the inherited _ID; types are not set here.
     */
    public static abstract class CaseUploadFailureTable implements BaseColumns {
        public static final String TABLE_NAME = "case_upload_failure";
        public static final String COLUMN_URL = "url";
        public static final String COLUMN_UPLOAD_JSON = "upload_json";

    }

}
