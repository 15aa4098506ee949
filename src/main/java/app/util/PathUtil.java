/*
 * Maps the app's on-disk layout under the internal files directory. This covers course data,
 * per-user lesson, grammar and tip folders, media caches, temporary files and score seed files.
 * The roots are fixed strings computed once when the class initializes, while per-user folders
 * append the session user id from AppPreferences at call time. ensureDirectories builds the tree
 * from the top down, and ensureDirectory adds a .nomedia marker to media folders. initScoreSeed
 * copies bundled score files from assets and resets them when the stored asset data version
 * differs.
 */
package app.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import app.config2.AppPreferences;
import com.teltatro.vietnam.frameworks.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PathUtil {

    private static final String PINYIN_LESSONS_DIR = "pinyin/lessons";
    private static final String PY_MEDIA_DIR = "py/media/";
    private static final String PY_LESSONS_DIR = "py/lessons/";

    private static final String DATA_DIR_NAME = "data/";
    private static final String LESSONS_DIR_NAME = "lessons/";
    private static final String GRAMMARS_DIR_NAME = "grammars/";
    private static final String TIPS_DIR_NAME = "tips/";
    private static final String NOMEDIA_FILE = ".nomedia";
    private static final String LEARN_ALL_GIF_NAME = "learn_all_lessons_gif_name";
    public static final String SETTING_SHARE_PREFIX = "setting_share_";
    private static final String TOPIC_FILE_NAME = "topic.json";


    /**
     * Evaluated during class initialization, so BaseApplication.getContext() must already return a
     * context the first time any member of this class is used. Every absolute folder path here
     * ends in '/'. The concatenations below and the .nomedia path in ensureDirectory depend on
     * that.
     */
    private static final String FILES_ROOT = BaseApplication.getContext().getFilesDir().getAbsolutePath() + "/";
    private static final String DATA_ROOT = FILES_ROOT + DATA_DIR_NAME;
    private static final String COURSE_ROOT = DATA_ROOT + "courses/";
    /**
     * All courses sit under the fixed subfolder "2/", with per-user folders beneath it; for
     * example, user "42" gets .../courses/2/42/lessons/.
     */
    private static final String COURSE_DIR = COURSE_ROOT + "2/";


    private static final String MEDIA_ROOT = DATA_ROOT + "media/";
    private static final String MEDIA_AUDIO_DIR = MEDIA_ROOT + "audio/";
    private static final String MEDIA_VIDEO_DIR = MEDIA_ROOT + "video/";
    private static final String MEDIA_SLOW_AUDIO_DIR = MEDIA_ROOT + "slow_audio/";
    private static final String MEDIA_PICTURE_DIR = MEDIA_ROOT + "picture/";

    private static final String TIP_ROOT_DIR = PathUtil.MEDIA_ROOT + TIPS_DIR_NAME;
    private static final String TIP_PICTURE_DIR = TIP_ROOT_DIR + "picture/";

    private static final String SCORE_DIR_NAME = "score/";
    private static final String SCORE_ROOT_DIR = FILES_ROOT + SCORE_DIR_NAME;
    private static final String SCORE_SEED_DIR = SCORE_ROOT_DIR + "seed/";
    /**
     * Names of the files that initScoreSeed copies from assets "score/<name>" into SCORE_SEED_DIR.
     */
    private static final String[] SEED_FILE_NAMES = {
            "mdef",
            "feat.params",
            "means",
            "variances",
            "transition_matrices",
            "sendump",
            "st.bin",
            "cs.bin"
    };


    private static final String TEMP_ICON_FILE = DATA_ROOT + "temp/icon.jpg";
    private static final String TEMP_PIC_DIR = DATA_ROOT + "temp/pics/";
    /**
     * TEMP_DIR, SCREEN_SHORT_DIR and the parent of TEMP_ICON_FILE all resolve to the same folder,
     * data/temp/.
     */
    private static final String TEMP_DIR = DATA_ROOT + "temp/";
    private static final String TEMP_UPLOAD_DIR = DATA_ROOT + "temp/uploadfiles/";
    private static final String TEMP_PORTRAIT_FILE = TEMP_UPLOAD_DIR + "portrait.jpg";

    private static final String TEMP_SCREEN_SHORT_FILE = DATA_ROOT + "temp/screen_short.jpg";
    private static final String SCREEN_SHORT_DIR = DATA_ROOT + "temp/";

    private static final String UTILS_DIR = DATA_ROOT + "utils/";
    public static final String SHARE_APP_DIR = UTILS_DIR + "share_app/";
    public static final String ASSETS_DIR = UTILS_DIR + "assets/";

    /**
     * Creates path if it is absent and puts an empty .nomedia file in it; that marker tells the
     * Android media scanner to skip the folder. With resetExisted, the single-level mkdir is used,
     * so the parent must already exist; otherwise mkdirs creates the whole chain. path must end in
     * '/' because the marker name is appended without a separator. Creation failures are ignored
     * or only printed.
     */
    public static void ensureDirectory(String path, boolean resetExisted){
        if (TextUtils.isEmpty(path)){
            return;
        }
        File f = new File(path);
        if (!f.exists() || !f.isDirectory()){
            if (resetExisted){
                f.mkdir();
            }
            else {
                f.mkdirs();
            }
        }

        File noMedia = new File(path + NOMEDIA_FILE);
        if (!noMedia.exists()){
            try{
                noMedia.createNewFile();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * When the stored asset data version differs from 2, the gf.db database and the whole seed
     * folder are deleted, so every seed file is copied again. Otherwise only files that are
     * missing, or that are directories, are copied. The version is marked only after every copy
     * succeeds, so a failed copy leaves it unmarked and the next call tries again. Any exception
     * yields false.
     */
    public static boolean initScoreSeed(Context context) {
        try {
            if (AppPreferences.getInstance(context).getAssetDataVersion() != 2) {
                context.deleteDatabase("gf.db");
                clearScoreSeed();
            }

            File d = new File(SCORE_SEED_DIR);
            if (!d.exists() || !d.isDirectory()) {
                d.mkdirs();
            }

            ArrayList<String> needCreate = new ArrayList<>();
            for (String i : SEED_FILE_NAMES) {
                File f = new File(SCORE_SEED_DIR + i);
                if (!f.exists() || f.isDirectory()) {
                    needCreate.add(i);
                }
            }

            for (String i : needCreate) {
                copyAssetToFile("score/" + i, SCORE_SEED_DIR + i, context);
            }

            AppPreferences.getInstance(context).markAssetDataVersion();
            return true;
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the folders from the top down. The order matters: FILES_ROOT, DATA_ROOT, COURSE_ROOT,
     * COURSE_DIR and TEMP_DIR use mkdir, which creates one level and fails if the parent is
     * missing. The per-user and media folders use mkdirs, and the four media folders also get a
     * .nomedia marker via ensureDirectory. mkdir results are not checked.
     */
    public static void ensureDirectories(Context context) {
        File f = new File(FILES_ROOT);
        if (!f.exists() || !f.isDirectory()) {
            f.mkdir();
        }

        f = new File(DATA_ROOT);
        if (!f.exists() || !f.isDirectory()) {
            f.mkdir();
        }

        f = new File(COURSE_ROOT);
        if (!f.exists() || !f.isDirectory()) {
            f.mkdir();
        }


        f = new File(COURSE_DIR);
        if (!f.exists() || !f.isDirectory()) {
            f.mkdir();
        }

        // Reads the session user id from AppPreferences, so the per-user folders follow whichever
        // id is stored at call time.
        f = new File(getLessonDir(context));
        if (!f.exists() || !f.isDirectory()) {
            f.mkdirs();
        }

        f = new File(getGrammarDir(context));
        if (!f.exists() || !f.isDirectory()) {
            f.mkdirs();
        }

        f = new File(TEMP_DIR);
        if (!f.exists() || !f.isDirectory()) {
            f.mkdir();
        }

        f = new File(MEDIA_AUDIO_DIR);
        if (!f.exists() || !f.isDirectory()) {
            f.mkdirs();
        }
        ensureDirectory(MEDIA_AUDIO_DIR, false);

        f = new File(MEDIA_VIDEO_DIR);
        if (!f.exists() || !f.isDirectory()){
            f.mkdirs();
        }
        ensureDirectory(MEDIA_VIDEO_DIR, false);

        f = new File(MEDIA_PICTURE_DIR);
        if (!f.exists() || !f.isDirectory()) {
            f.mkdirs();
        }
        ensureDirectory(MEDIA_PICTURE_DIR, false);

        f = new File(SCORE_ROOT_DIR);
        if (!f.exists() || !f.isDirectory()) {
            f.mkdirs();
        }

        f = new File(MEDIA_SLOW_AUDIO_DIR);
        if (!f.exists() || !f.isDirectory()) {
            f.mkdirs();
        }
        ensureDirectory(MEDIA_SLOW_AUDIO_DIR,false);

    }

    /**
     * Calls ensureDirectories and turns any exception, such as a SecurityException from File, into
     * false.
     */
    public static boolean safeEnsureDirectories(Context context) {
        try {
            ensureDirectories(context);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Streams an asset to destPath in 1 KB chunks and truncates any existing file. Errors are
     * printed and both streams are closed. A single IOException is then thrown, so initScoreSeed's
     * catch sees the failure and skips marking the version.
     */
    private static void copyAssetToFile(String assetsPath, String destPath, Context context) throws IOException {
        boolean success = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open(assetsPath);

            outputStream = new FileOutputStream(destPath);
            byte[] buffer = new byte[1024];
            int length;

            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        if (!success) {
            throw new IOException("File init failed");
        }
    }

    /**
     * Removes SCORE_SEED_DIR and everything inside it; initScoreSeed recreates the folder right
     * afterwards.
     */
    private static void clearScoreSeed() {
        File d = new File(SCORE_SEED_DIR);
        FileUtil.deleteRecursively(d);
    }

    /**
     * The user id is read on every call, so the returned path changes when the stored session user
     * changes.
     */
    public static String getGrammarDir(Context context) {
        String userId = AppPreferences.getInstance(context).getSessionUserId();
        return COURSE_DIR + userId + "/" + GRAMMARS_DIR_NAME;
    }

    public static String getCourseFilePath() {
        return COURSE_ROOT;
    }

    public static String getDataDir() {
        return DATA_ROOT;
    }

    public static String getDownloadResourceTempDir() {
        return TEMP_DIR;
    }

    /**
     * Makes sure the shared assets folder exists, with its .nomedia marker, before returning it.
     * getLearnAllLessonsGifFilePath below creates nothing.
     */
    public static String getLearnAllLessonsGifDir() {
        ensureDirectory(PathUtil.ASSETS_DIR, false);
        return PathUtil.ASSETS_DIR;
    }

    public static String getLearnAllLessonsGifFilePath() {
        return PathUtil.ASSETS_DIR + getLearnAllLessonsGifName();
    }

    /**
     * Each media getter creates its folder and .nomedia marker on every call, so callers can write
     * into the returned path directly.
     */
    public static String getMediaAudioDir() {
        ensureDirectory(MEDIA_AUDIO_DIR, false);
        return MEDIA_AUDIO_DIR;
    }

    public static String getMediaPictureDir() {
        ensureDirectory(MEDIA_PICTURE_DIR, false);
        return MEDIA_PICTURE_DIR;
    }

    public static String getMediaRootDir() {
        return MEDIA_ROOT;
    }

    public static String getMediaVideoDir() {
        ensureDirectory(MEDIA_VIDEO_DIR, false);
        return MEDIA_VIDEO_DIR;
    }

    public static String getScoreRootPath() {
        return SCORE_ROOT_DIR;
    }

    public static String getScoreSeedDir() {
        return SCORE_SEED_DIR;
    }

    public static String getScreenShortFile(){
        return TEMP_SCREEN_SHORT_FILE;
    }

    public static String getScreenShortFilePath() {
        return SCREEN_SHORT_DIR;
    }

    public static String getSlowMediaAudioDir(){
        ensureDirectory(MEDIA_SLOW_AUDIO_DIR, false);
        return MEDIA_SLOW_AUDIO_DIR;
    }

    public static String getTempIconFile(){
        return TEMP_ICON_FILE;
    }

    /**
     * Returns data/temp/, the folder that holds TEMP_ICON_FILE; it is the same folder as
     * SCREEN_SHORT_DIR.
     */
    public static String getTempIconFilePath(){
        return SCREEN_SHORT_DIR;
    }

    public static String getTempPicPath(){
        return TEMP_PIC_DIR;
    }

    public static String getTempUploadPath(){
        return TEMP_UPLOAD_DIR;
    }

    public static String getTempUploadPortraitPath(){
        return TEMP_PORTRAIT_FILE;
    }

    public static String getTipImageRootDir() {
        return TIP_PICTURE_DIR;
    }

    public static String getUtilsFolderPath() {
        return UTILS_DIR;
    }

    public static String getLessonDir(Context context) {
        String userId = AppPreferences.getInstance(context).getSessionUserId();
        return COURSE_DIR + userId + "/" + LESSONS_DIR_NAME;
    }

    /**
     * Builds a path relative to PY_MEDIA_DIR, not under FILES_ROOT; for example, "ma1" gives
     * "py/media/ma1.mp3".
     */
    public static String getPyMediaFilePath(String fileName) {
        return PY_MEDIA_DIR + fileName + ".mp3";
    }

    /**
     * Returns a fixed path relative to the app's assets, the same for every user.
     */
    public static String getPinyinDataPath(Context context) {
        AppPreferences.getInstance(context).getSessionUserId();
        return "json/data/pinyin";
    }

    /**
     * Creates the tip picture folder on demand and returns null only when that creation fails.
     * Unlike the media folders, it gets no .nomedia marker.
     */
    public static String getTipImageFile(String tipName) {
        File f = new File(getTipImageRootDir());
        if (!f.exists()) {
            if (!f.mkdirs()) {
                return null;
            }
        }
        return getTipImageRootDir() + tipName;
    }

    /**
     * Tip files live one folder per tip; for example, tip "t1" for user "42" resolves to
     * .../courses/2/42/tips/t1/topic.json.
     */
    public static String getTipFilePath(String tipName, Context context) {
        return getTipDir(context) + tipName + "/" + getTipName();
    }

    public static String getTipDir(Context context) {
        String userId = AppPreferences.getInstance(context).getSessionUserId();
        return COURSE_DIR + userId + "/" + TIPS_DIR_NAME;
    }

    /**
     * Decodes assets json/data/pinyin/pics/<name>.jpg synchronously into imageView. A missing
     * asset is only printed and leaves the view unchanged.
     */
    public static void setPictureFromAssets(String name, ImageView imageView, Context context) {
        InputStream is = null;
        try {
            String path = getPinyinDataPath(context) + "/pics/" + name + ".jpg";
            is = context.getAssets().open(path);
            imageView.setImageBitmap(BitmapFactory.decodeStream(is));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    public static String getLearnAllLessonsGifName() {
        return LEARN_ALL_GIF_NAME;
    }

    public static String getTipName() {
        return TOPIC_FILE_NAME;
    }
}
