/*
 * Keeps one process-wide copy of the lesson being prepared: it parses lesson content into lists of
 * pictures, audio, videos and word pronunciations plus uid lists from KpResourceManager, and turns
 * them into ResourceItem entries for media not yet stored on disk. loadLessonState is the entry
 * point for a LessonMeta: it looks the lesson up in a map cached from the database, finds and
 * decrypts the lesson file, and passes the text to parseLessonResources. parseGrammarLesson and
 * parseExerciseLesson instead take content already read, keep the parsed model, and set
 * currentLessonId. getResourcesForLesson needs that id before it rebuilds the pending list from
 * the stored lists. All state lives in static fields and the single INSTANCE, so each parse
 * replaces what the previous one left, and callers read the models afterwards through the getters.
 */
package app.lesson.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import app.content.model.AudioRef;
import app.content.model.Course;
import app.content.model.FileInfo;
import app.content.model.Lesson;
import app.content.model.LessonMeta;
import app.content.model.PictureInfo;
import app.content.model.Question;
import app.content.model.ResourceItem;
import app.content.model.ResourceSet;
import app.content.model.Unit;
import app.content.model.VideoInfo;
import app.database.GlobalDBManager;
import app.database.LessonDao;
import app.kp.resource.KpResourceManager;
import app.lesson.wordview.WordTextHelper;
import app.util.TextCipher;
import app.util.ErrorReporter;
import app.util.FileUtil;
import app.util.LocaleUtils;
import app.util.MediaPathUtil;

import com.teltatro.vietnam.exception.DecodeException;
import com.teltatro.vietnam.frameworks.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LessonManager {

    /**
     * Outcome of loadLessonState. valid turns true only after the lesson file was found, decrypted
     * and parsed. empty is then true when no media file is missing and no uid list applies, and
     * count is the size of items. A result with valid false still carries lessonUnit.
     */
    public static class LoadResult {
        public ArrayList<ResourceItem> items = new ArrayList<>();
        public boolean empty = false;
        public boolean valid = false;
        public int count;
        public int total;
        /**
         * Unit taken from the database map, or one built from the LessonMeta when the map has no
         * entry for its id.
         */
        public GlobalDBManager.LessonUnit lessonUnit;
    }
    /**
     * Sole instance: the constructor is private, and every static method reads and writes the
     * fields of this object.
     */
    private static LessonManager INSTANCE = new LessonManager();
    public static final String TAG = "b";

    public static class LessonRecord {
        public String lessonId;
        public String version;
        public String path;
    }

    /**
     * Sentinel for cachedLessonCount meaning the database map has never been loaded.
     */
    private static final int UNSET = -1;
    /**
     * Map size recorded by the last database reload. A lookup reloads whenever the live map's size
     * differs. Example: refreshLessonUnits stores 12 units, then setLessonInfo installs a map of
     * 5, so the next lookup sees 12 != 5 and reloads from the database.
     */
    private static int cachedLessonCount = UNSET;

    private Lesson lessonModel;
    private Course grammarLessonModel;

    private LessonRecord snapshot;
    /**
     * Set only by parseGrammarLesson and parseExerciseLesson after their parse steps finish;
     * getResourcesForLesson answers only for this id.
     */
    private String currentLessonId;

    private HashMap<String,GlobalDBManager.LessonUnit> lessonUnits;     // <key=lessonId,value=LessonUnit>

    private ArrayList<Question> questions;
    private ArrayList<Unit> units;

    /**
     * Uid lists for the current lesson, replaced wholesale by loadUids. They become null if the
     * query returns null, which is why every reader checks for null before size.
     */
    private ArrayList<String> wordUids;
    private ArrayList<String> grammarUids;
    private ArrayList<String> charUids;

    /**
     * Media names from the last parse, kept so getResourcesForLesson can rebuild the pending list
     * without parsing again.
     */
    private ArrayList<PictureInfo> pictures;
    private ArrayList<FileInfo> words;
    private ArrayList<AudioRef> audios;
    private ArrayList<VideoInfo> videos;
    /**
     * Shared by all lessons: set to true when a parse starts and back to false when it throws, so
     * it reflects only the most recent parse.
     */
    private static boolean loaded = false;
    private static boolean initialized = false;

    /**
     * Keys of the lesson JSON: a Resources object holding four string arrays.
     */
    private static final String RESOURCES_KEY = "Resources";
    private static final String PICTURES_KEY = "Pictures";
    private static final String AUDIOS_KEY = "Audios";
    private static final String VIDEOS_KEY = "Videos";
    private static final String WORDS_KEY = "Words";

    /**
     * Creates every list up front, so the first clear or add on any of them finds a list rather
     * than null.
     */
    private LessonManager() {
        this.snapshot = new LessonRecord();
        this.questions = new ArrayList<Question>();
        this.units = new ArrayList<Unit>();
        this.lessonUnits = new HashMap<String, GlobalDBManager.LessonUnit>();
        this.pictures = new ArrayList<PictureInfo>();
        this.words = new ArrayList<FileInfo>();
        this.audios = new ArrayList<AudioRef>();
        this.videos = new ArrayList<VideoInfo>();
        this.wordUids = new ArrayList<String>();
        this.grammarUids = new ArrayList<String>();
        this.charUids = new ArrayList<String>();
    }

    /**
     * Returns null for a null lesson. Otherwise the result always has lessonUnit set. valid stays
     * false when no lesson file is found, when decryption fails or when parsing fails, and in the
     * last two cases the file may be deleted.
     */
    public static LoadResult loadLessonState(LessonMeta lesson, Context context) {
        System.currentTimeMillis();
        if(lesson == null) {
            return null;
        }
        LoadResult result = new LoadResult();
        // Reloads the database map when it was never loaded or its size no longer matches the
        // recorded count; getLessonUnit repeats this check under the class lock.
        if (cachedLessonCount == UNSET || cachedLessonCount != INSTANCE.lessonUnits.size()) {
            refreshLessonUnits(context);
        }
        GlobalDBManager.LessonUnit lessonInfo = getLessonUnit(lesson.id, context);
        // A lesson missing from the database still gets a unit built from its metadata, so the
        // file search below receives a unit rather than null.
        if(lessonInfo == null) {
            lessonInfo = new GlobalDBManager.LessonUnit();
            fillLessonInfo(lesson, lessonInfo);
        }
        result.empty = false;
        result.valid = false;
        result.lessonUnit = lessonInfo;

        String filename = LessonDownloadManager.findLessonJson(lessonInfo, context);
        if(filename == null) {
            return result;
        }

        String content;
        try {
            content = TextCipher.decryptAesStrict(filename, 3, context);
        }
        catch (DecodeException e) {
            // The failure is reported with its error code and the lesson id before any cleanup.
            ErrorReporter.reportError("DecodeError", "888", Pair.create("code", String.valueOf(e.getCode())),
                    Pair.create("Pos", "LessonManager.checkIfLessonIsComplete"), Pair.create("lessonid", lessonInfo.lessonId));

            // Only code 302 removes the file; with any other code the file stays and the result
            // returns with valid false.
            if (e.getCode() == 302) {
                deleteFile(filename);
            }
            return result;
        }

        ArrayList<ResourceItem> items = parseLessonResources(content, lesson.id);
        // parseLessonResources clears loaded when its JSON handling throws, so reading isLoaded
        // right after tells whether this content was usable; unusable content has its file
        // deleted.
        if(!LessonManager.isLoaded()) {
            deleteFile(filename);
            return result;
        }

        // The file parsed, so valid is true from here even when nothing needs downloading.
        result.valid = true;
        // Items hold only media not yet on disk plus uid entries, so zero means nothing is left to
        // fetch for this lesson.
        if(items.size() == 0) {
            result.empty = true;
            return result;
        }
        result.items.addAll(items);
        result.count = items.size();
        return result;
    }

    /**
     * Parses the Resources section of lesson JSON into the instance's media lists and returns
     * ResourceItems for entries whose files are not stored locally, followed by one entry per
     * non-empty uid list. It leaves currentLessonId and both lesson models untouched. If anything
     * throws, loaded becomes false and the returned list holds whatever was added before the
     * failure.
     */
    public synchronized static ArrayList<ResourceItem> parseLessonResources(String content, String lessonId) {
        ArrayList<ResourceItem> resourceList = new ArrayList<ResourceItem>();
        // Set before parsing so the catch below is the only path that leaves it false.
        loaded = true;
        try {
            JSONObject lessonJson = new JSONObject(content);
            // With org.json, getJSONObject and getJSONArray throw when a key is missing or holds
            // the wrong type, so a lesson lacking Resources or any of its four arrays ends in the
            // catch with loaded false.
            JSONObject resourceJson = lessonJson.getJSONObject(RESOURCES_KEY);

            // Each list is cleared just before its array is read, so a failure partway leaves the
            // later lists holding the previous lesson's entries.
            INSTANCE.pictures.clear();
            JSONArray pictures = resourceJson.getJSONArray(PICTURES_KEY);

            if(pictures != null) {
                for(int i = 0; i < pictures.length(); ++i) {
                    String fileName = pictures.getString(i);
                    PictureInfo picture = new PictureInfo();
                    picture.picFileName = fileName;
                    INSTANCE.pictures.add(picture);
                    ResourceItem item = new ResourceItem();
                    // Type 0 marks a picture; isCached checks it against the picture file path.
                    item.setType(0);
                    item.setUrl(MediaPathUtil.getImageUrl(picture.picFileName));
                    item.setName(picture.picFileName);
                    if(!LessonManager.isCached(item)) {
                        resourceList.add(item);
                    }
                }
            }

            INSTANCE.audios.clear();
            JSONArray audios = resourceJson.getJSONArray(AUDIOS_KEY);
            if(audios != null) {
                for(int i = 0; i < audios.length(); ++i) {
                    String fileName = audios.getString(i);
                    AudioRef audioInfo = new AudioRef();
                    audioInfo.audioFileName = fileName;
                    INSTANCE.audios.add(audioInfo);
                    ResourceItem resource = new ResourceItem();
                    resource.setName(audioInfo.audioFileName);
                    // Type 1 marks audio and is checked against the audio file path.
                    resource.setType(1);
                    resource.setUrl(MediaPathUtil.getAudioUrl(audioInfo.audioFileName));
                    if(!LessonManager.isCached(resource)) {
                        resourceList.add(resource);
                    }
                }
            }

            INSTANCE.videos.clear();
            JSONArray videos = resourceJson.getJSONArray(VIDEOS_KEY);
            if(videos != null) {
                for(int i = 0; i < videos.length(); ++i) {
                    String fileName = videos.getString(i);
                    VideoInfo video = new VideoInfo();
                    video.FileName = fileName;
                    INSTANCE.videos.add(video);
                    ResourceItem item = new ResourceItem();
                    item.setName(fileName);
                    // Type 2 marks a video and is checked against the video file path.
                    item.setType(2);
                    item.setUrl(MediaPathUtil.getVideoUrl(video.FileName));
                    if(!LessonManager.isCached(item)) {
                        resourceList.add(item);
                    }
                }
            }

            INSTANCE.words.clear();
            JSONArray words = resourceJson.getJSONArray(WORDS_KEY);
            if(words != null) {
                for(int i = 0; i < words.length(); ++i) {
                    String word = words.getString(i);
                    FileInfo fileInfo = new FileInfo();
                    // The array holds word text, not file names. WordTextHelper derives the
                    // pronunciation file name from the word, and the entry is tracked as type 1,
                    // so isCached looks for it among audio files.
                    fileInfo.fileName = WordTextHelper.buildAudioFileName(word);
                    INSTANCE.words.add(fileInfo);
                    ResourceItem item = new ResourceItem();
                    item.setType(1);
                    item.setUrl(MediaPathUtil.getPronUrl(fileInfo.fileName));
                    item.setName(fileInfo.fileName);
                    if(!LessonManager.isCached(item)) {
                        resourceList.add(item);
                    }
                }
            }
            // The language comes from the application context and selects which uid lists are
            // fetched.
            String lang = LocaleUtils.resolveAppLanguage(BaseApplication.getContext());
            // Replaces the three uid lists for this lesson; with an empty lessonId it returns
            // early and the lists keep their previous contents.
            loadUids(lang, lessonId);
            // Uid entries are added without any isCached check. Each carries the list and the
            // language, with the url set to a fixed string: word, chars or grammar for types 3, 4
            // and 5.
            if(INSTANCE.wordUids != null && INSTANCE.wordUids.size() != 0) {
                ResourceItem wordItem = new ResourceItem();
                wordItem.setType(3);
                wordItem.setLang(lang);
                wordItem.setUids(INSTANCE.wordUids);
                wordItem.setUrl("word");
                resourceList.add(wordItem);
            }
            if(INSTANCE.charUids != null && INSTANCE.charUids.size() != 0) {
                ResourceItem uidItem = new ResourceItem();
                uidItem.setType(4);
                uidItem.setLang(lang);
                uidItem.setUids(INSTANCE.charUids);
                uidItem.setUrl("chars");
                resourceList.add(uidItem);
            }
            if(INSTANCE.grammarUids != null && INSTANCE.grammarUids.size() != 0) {
                ResourceItem uidItem = new ResourceItem();
                uidItem.setType(5);
                uidItem.setLang(lang);
                uidItem.setUids(INSTANCE.grammarUids);
                uidItem.setUrl("grammar");
                resourceList.add(uidItem);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            loaded = false;
        }
        return resourceList;
    }

    /**
     * Removes the path only when it is an existing regular file; a directory or missing path is
     * left alone, and the result of delete is ignored.
     */
    private static void deleteFile(String fileName) {
        File file = new File(fileName);
        if(file.exists() && !file.isDirectory()) {
            file.delete();
        }
    }

    /**
     * Copies id, pv, pid and type from the metadata into the unit. The values reach the caller
     * only through a non-null unit argument; when null is passed, the unit created here stays
     * local.
     */
    public static void fillLessonInfo(LessonMeta lessonMeta, GlobalDBManager.LessonUnit lessonUnit) {
        if(lessonMeta == null) {
            return;
        }
        if(lessonUnit == null) {
            lessonUnit = new GlobalDBManager.LessonUnit();
        }
        lessonUnit.lessonId = lessonMeta.id;
        lessonUnit.version = lessonMeta.pv;
        lessonUnit.parentId = lessonMeta.pid;
        lessonUnit.type = lessonMeta.type;
    }

    /**
     * Empties the media, uid, question and unit lists and drops both models. currentLessonId, the
     * loaded flag and the lesson-unit map keep their values.
     */
    private static void clearState() {
        INSTANCE.questions.clear();
        INSTANCE.units.clear();
        INSTANCE.lessonModel = null;
        INSTANCE.grammarLessonModel = null;
        INSTANCE.pictures.clear();
        INSTANCE.audios.clear();
        INSTANCE.words.clear();
        INSTANCE.videos.clear();
        INSTANCE.grammarUids.clear();
        INSTANCE.wordUids.clear();
        INSTANCE.charUids.clear();
    }

    /**
     * Looks up one lesson unit under the class lock, reloading from the database under the same
     * size rule as loadLessonState. Returns null when the id is not in the database map.
     */
    public static GlobalDBManager.LessonUnit getLessonUnit(String lessonId, Context context) {
        synchronized (LessonManager.class) {
            if (UNSET == cachedLessonCount || cachedLessonCount != INSTANCE.lessonUnits.size()) {
                refreshLessonUnits(context);
            }
            return INSTANCE.lessonUnits.get(lessonId);
        }
    }

    /**
     * Rebuilds the pending resource list from the stored lists without reparsing. It returns null
     * unless the last parse succeeded and set currentLessonId to this id, and lessonId must be
     * non-null because equals is called on it. Each media file is checked against the disk again,
     * so files stored since the parse drop out, while the uid lists are reused as loaded rather
     * than fetched again.
     */
    public synchronized static ArrayList<ResourceItem> getResourcesForLesson(String lessonId) {
        ArrayList<ResourceItem> resourceList = new ArrayList<ResourceItem>();
        if(!loaded || !lessonId.equals(INSTANCE.currentLessonId)) {
            return null;
        }
        for(PictureInfo pic : INSTANCE.pictures) {
            ResourceItem item = new ResourceItem();
            item.setType(0);
            item.setUrl(MediaPathUtil.getImageUrl(pic.picFileName));
            item.setName(pic.picFileName);
            if(!LessonManager.isCached(item)) {
                resourceList.add(item);
            }
        }
        for(AudioRef audio : INSTANCE.audios) {
            ResourceItem item = new ResourceItem();
            item.setType(1);
            item.setUrl(MediaPathUtil.getAudioUrl(audio.audioFileName));
            item.setName(audio.audioFileName);
            if(!LessonManager.isCached(item)) {
                resourceList.add(item);
            }
        }

        for(VideoInfo video : INSTANCE.videos) {
            ResourceItem item = new ResourceItem();
            item.setType(2);
            item.setUrl(MediaPathUtil.getVideoUrl(video.FileName));
            item.setName(video.FileName);
            if(!LessonManager.isCached(item)) {
                resourceList.add(item);
            }
        }
        for(FileInfo word : INSTANCE.words) {
            ResourceItem item = new ResourceItem();
            item.setType(1);
            item.setName(word.fileName);
            item.setUrl(MediaPathUtil.getPronUrl(word.fileName));
            if(!LessonManager.isCached(item)) {
                resourceList.add(item);
            }
        }
        // The language is resolved again at call time instead of being taken from the parse.
        String lang = LocaleUtils.resolveAppLanguage(BaseApplication.getContext());
        if(INSTANCE.wordUids != null && INSTANCE.wordUids.size() != 0) {
            ResourceItem film = new ResourceItem();
            film.setType(3);
            film.setLang(lang);
            film.setUids(INSTANCE.wordUids);
            film.setUrl("word");
            resourceList.add(film);
        }
        if(INSTANCE.charUids != null && INSTANCE.charUids.size() != 0) {
            ResourceItem film = new ResourceItem();
            film.setType(4);
            film.setLang(lang);
            film.setUids(INSTANCE.charUids);
            film.setUrl("chars");
            resourceList.add(film);
        }
        if(INSTANCE.grammarUids != null && INSTANCE.grammarUids.size() != 0) {
            ResourceItem film = new ResourceItem();
            film.setType(5);
            film.setLang(lang);
            film.setUids(INSTANCE.grammarUids);
            film.setUrl("grammar");
            resourceList.add(film);
        }
        return resourceList;
    }

    public static String getCurrentLessonId() {
        return INSTANCE.currentLessonId;
    }
    public static Course getGrammarLessonModel() {
        return INSTANCE.grammarLessonModel;
    }

    public static Lesson getLessonModel() {
        return INSTANCE.lessonModel;
    }

    /**
     * Asks KpResourceManager for the lesson's ids of kinds 0, 1 and 2, filtered by language, and
     * stores them as word, char and grammar uids in that order. The clears run first, but each
     * field is then replaced by the returned list. The cast needs that list to be an ArrayList or
     * null; otherwise a ClassCastException reaches the caller's catch.
     */
    private static void loadUids(String lang, String lessonId) {
        if (TextUtils.isEmpty(lessonId)) {
            return;
        }
        INSTANCE.wordUids.clear();
        INSTANCE.charUids.clear();
        INSTANCE.grammarUids.clear();
        KpResourceManager kpManager = new KpResourceManager(BaseApplication.getContext());
        List<String> lessonIds = new ArrayList<>();
        lessonIds.add(lessonId);
        INSTANCE.wordUids = (ArrayList<String>) kpManager.queryIdsByType(0, lang, kpManager.getIdsByType(0, lessonIds));
        INSTANCE.charUids = (ArrayList<String>) kpManager.queryIdsByType(1, lang, kpManager.getIdsByType(1, lessonIds));
        INSTANCE.grammarUids = (ArrayList<String>) kpManager.queryIdsByType(2, lang, kpManager.getIdsByType(2, lessonIds));
    }

    /**
     * Parses grammar course content and replaces all instance state: it keeps the Course model and
     * its units, and collects the four media kinds the same way parseLessonResources does. No uid
     * lists are loaded and no uid entries are added. On success currentLessonId becomes lessonId;
     * on failure loaded is false and state is cleared, but currentLessonId keeps its old value.
     */
    public static ArrayList<ResourceItem> parseGrammarLesson(String content, String lessonId, Context context) {
        ArrayList<ResourceItem> resourceList = new ArrayList<>();
        clearState();
        // Set before parsing so only the outer catch can clear it.
        LessonManager.loaded = true;
        try {
            Course lesson = Course.parse(content);
            INSTANCE.grammarLessonModel = lesson;
            // A null Course fails at this read and lands in the outer catch; the cast needs the
            // units list to be an ArrayList.
            INSTANCE.units = (ArrayList<Unit>) lesson.Units;

            if (lesson != null) {
                // Each media kind has its own try, so a failure in one kind is swallowed and the
                // other kinds are still collected. The kind that failed may be only partly added.
                try {
                    ResourceSet resourceSet = lesson.Resources;
                    if (resourceSet != null) {
                        List<String> picturesList = resourceSet.Pictures;
                        if (picturesList != null) {
                            for (int i = 0; i < picturesList.size(); ++i) {
                                PictureInfo pic = new PictureInfo();
                                pic.picFileName = picturesList.get(i);
                                INSTANCE.pictures.add(pic);
                                ResourceItem item = new ResourceItem();
                                item.setType(0);
                                item.setUrl(MediaPathUtil.getImageUrl(pic.picFileName));
                                item.setName(pic.picFileName);
                                if (!isCached(item)) {
                                    resourceList.add(item);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            if (lesson != null) {
                try {
                    ResourceSet resourceSet = lesson.Resources;
                    if (resourceSet != null) {
                        List<String> audiosList = resourceSet.Audios;
                        if (audiosList != null) {
                            for (int i = 0; i < audiosList.size(); ++i) {
                                AudioRef audio = new AudioRef();
                                audio.audioFileName = audiosList.get(i);
                                INSTANCE.audios.add(audio);
                                ResourceItem item = new ResourceItem();
                                item.setType(1);
                                item.setUrl(MediaPathUtil.getAudioUrl(audio.audioFileName));
                                item.setName(audio.audioFileName);
                                if (!isCached(item)) {
                                    resourceList.add(item);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            if (lesson != null) {
                try {
                    ResourceSet resourceSet = lesson.Resources;
                    if (resourceSet != null) {
                        List<String> videosList = resourceSet.Videos;
                        if (videosList != null) {
                            for (int i = 0; i < videosList.size(); ++i) {
                                VideoInfo video = new VideoInfo();
                                video.FileName = videosList.get(i);
                                INSTANCE.videos.add(video);
                                ResourceItem item = new ResourceItem();
                                item.setType(2);
                                item.setName(video.FileName);
                                item.setUrl(MediaPathUtil.getVideoUrl(video.FileName));
                                if (!isCached(item)) {
                                    resourceList.add(item);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            if (lesson != null) {
                try {
                    ResourceSet resourceSet = lesson.Resources;
                    if (resourceSet != null) {
                        List<String> wordsList = resourceSet.Words;
                        if (wordsList != null) {
                            for (String w : wordsList) {
                                FileInfo fileInfo = new FileInfo();
                                fileInfo.fileName = WordTextHelper.buildAudioFileName(w);
                                INSTANCE.words.add(fileInfo);
                                ResourceItem item = new ResourceItem();
                                item.setType(1);
                                item.setUrl(MediaPathUtil.getPronUrl(fileInfo.fileName));
                                item.setName(fileInfo.fileName);
                                if (!isCached(item)) {
                                    resourceList.add(item);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached only when Course.parse and the field reads above did not throw.
            INSTANCE.currentLessonId = lessonId;
        } catch (Exception e) {
            e.printStackTrace();

            loaded = false;
            clearState();
        }
        return resourceList;
    }

    /**
     * Same flow as parseGrammarLesson for exercise content, keeping the Lesson model and copying
     * its questions. It then also loads the uid lists and appends uid entries the same way
     * parseLessonResources does.
     */
    public static ArrayList<ResourceItem> parseExerciseLesson(String content, String lessonId, Context context) {
        ArrayList<ResourceItem> resourceList = new ArrayList<ResourceItem>();
        clearState();
        LessonManager.loaded = true;
        try {
            Lesson lesson = Lesson.parse(content);
            INSTANCE.lessonModel = lesson;
            // A null Lesson or a null Questions list throws here and ends in the outer catch.
            INSTANCE.questions.addAll(lesson.Questions);

            if (lesson != null) {
                try {
                    ResourceSet resourceSet = lesson.Resources;
                    if (resourceSet != null) {
                        List<String> picturesList = resourceSet.Pictures;
                        if (picturesList != null) {
                            for (int i = 0; i < picturesList.size(); ++i) {
                                PictureInfo pic = new PictureInfo();
                                pic.picFileName = picturesList.get(i);
                                INSTANCE.pictures.add(pic);
                                ResourceItem item = new ResourceItem();
                                item.setType(0);
                                item.setUrl(MediaPathUtil.getImageUrl(pic.picFileName));
                                item.setName(pic.picFileName);
                                if (!isCached(item)) {
                                    resourceList.add(item);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            if (lesson != null) {
                try {
                    ResourceSet resourceSet = lesson.Resources;
                    if (resourceSet != null) {
                        List<String> audiosList = resourceSet.Audios;
                        if (audiosList != null) {
                            for (int i = 0; i < audiosList.size(); ++i) {
                                AudioRef audio = new AudioRef();
                                audio.audioFileName = audiosList.get(i);
                                INSTANCE.audios.add(audio);
                                ResourceItem item = new ResourceItem();
                                item.setType(1);
                                item.setUrl(MediaPathUtil.getAudioUrl(audio.audioFileName));
                                item.setName(audio.audioFileName);
                                if (!isCached(item)) {
                                    resourceList.add(item);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            if (lesson != null) {
                try {
                    ResourceSet resourceSet = lesson.Resources;
                    if (resourceSet != null) {
                        List<String> videosList = resourceSet.Videos;
                        if (videosList != null) {
                            for (int i = 0; i < videosList.size(); ++i) {
                                VideoInfo video = new VideoInfo();
                                video.FileName = videosList.get(i);
                                INSTANCE.videos.add(video);
                                ResourceItem item = new ResourceItem();
                                item.setType(2);
                                item.setName(video.FileName);
                                item.setUrl(MediaPathUtil.getVideoUrl(video.FileName));
                                if (!isCached(item)) {
                                    resourceList.add(item);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            if (lesson != null) {
                try {
                    ResourceSet resourceSet = lesson.Resources;
                    if (resourceSet != null) {
                        List<String> wordsList = resourceSet.Words;
                        if (wordsList != null) {
                            for (String w : wordsList) {
                                FileInfo fileInfo = new FileInfo();
                                fileInfo.fileName = WordTextHelper.buildAudioFileName(w);
                                INSTANCE.words.add(fileInfo);
                                ResourceItem item = new ResourceItem();
                                item.setType(1);
                                item.setUrl(MediaPathUtil.getPronUrl(fileInfo.fileName));
                                item.setName(fileInfo.fileName);
                                if (!isCached(item)) {
                                    resourceList.add(item);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Unlike parseLessonResources, the language comes from the context passed in.
            String lang = LocaleUtils.resolveAppLanguage(context);
            LessonManager.loadUids(lang, lessonId);
            if (INSTANCE.wordUids != null && INSTANCE.wordUids.size() != 0) {
                ResourceItem item = new ResourceItem();
                item.setType(3);
                item.setLang(lang);
                item.setUids(INSTANCE.wordUids);
                item.setUrl("word");
                resourceList.add(item);
            }
            if (INSTANCE.charUids != null && INSTANCE.charUids.size() != 0) {
                ResourceItem item = new ResourceItem();
                item.setType(4);
                item.setLang(lang);
                item.setUids(INSTANCE.charUids);
                item.setUrl("chars");
                resourceList.add(item);
            }
            if (INSTANCE.grammarUids != null && INSTANCE.grammarUids.size() != 0) {
                ResourceItem item = new ResourceItem();
                item.setType(5);
                item.setLang(lang);
                item.setUids(INSTANCE.grammarUids);
                item.setUrl("grammar");
                resourceList.add(item);
            }
            // Set last, so getResourcesForLesson answers for this id only after every step above
            // has run.
            INSTANCE.currentLessonId = lessonId;
        } catch (Exception e) {
            e.printStackTrace();
            loaded = false;
            clearState();
        }
        return resourceList;
    }

    /**
     * Holds the class lock, as the synchronized parse and lookup methods do; parseGrammarLesson
     * and parseExerciseLesson write the flag without that lock.
     */
    public synchronized static boolean isLoaded() {
        return loaded;
    }

    // True when the picture, audio or video file already exists locally.
    private static boolean isCached(ResourceItem item) {
        // The methods in this class only pass items of type 0, 1 or 2 here.
        String path = "";
        int type = item.getType();
        switch (type) {
            case 0: {
                path = MediaPathUtil.getPictureFilePath(item.getName());
                break;
            }
            // Type 1 covers both lesson audio and word pronunciations, so both are found through
            // the same audio path helper.
            case 1: {
                path = MediaPathUtil.getAudioFilePath(item.getName());
                break;
            }
            case 2: {
                path = MediaPathUtil.getVideoFilePath(item.getName());
                break;
            }
        }
        if(FileUtil.isFileExists(path)) {
            return true;
        }
        return false;
    }

    /**
     * Loads every lesson unit from the database into a fresh map and records its size, so lookups
     * skip reloading until the map's size changes. Holds the class lock, which getLessonUnit also
     * takes.
     */
    public synchronized static void refreshLessonUnits(Context context) {
        LessonDao lessonDao = new LessonDao(context);
        HashMap lessonUnits = lessonDao.getLessonUnit();
        setLessonInfo(lessonUnits);
        cachedLessonCount=INSTANCE.lessonUnits.size();
    }

    /**
     * Swaps in the given map under the INSTANCE lock, which is a different lock from the class
     * lock used by refreshLessonUnits and getLessonUnit. cachedLessonCount is not updated, so a
     * map whose size differs from the last database load is replaced by a reload on the next
     * lookup.
     */
    public static void setLessonInfo(HashMap<String, GlobalDBManager.LessonUnit> lessonInfo) {
        synchronized (INSTANCE) {
            INSTANCE.lessonUnits = lessonInfo;
        }
    }
}
