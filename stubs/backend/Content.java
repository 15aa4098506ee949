// Stand-in for the backend's content delivery (lesson, media and knowledge CDNs and the review and
// shortcut lesson builders): everything is read from a content folder made for this project.
package backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

/**
 * The content folder holds files served by path (http://any-host/lesson/L1 is lesson/L1, and
 * audio/, image/, video/, pron/, avatar/ the same way) and:
 * <ul>
 * <li>lesson/*: lesson JSON (CourseVersion, Language, Questions, Resources), read again on each
 * request to build topic reviews and shortcut tests from their questions;</li>
 * <li>knowledge/LANG/ws|cs|gs/UID.json: the "info" object of a word, character or grammar point;
 * knowledge/LANG/gqs|vqs/UID.json: the info text of a grammar or video question. A file's time
 * (seconds) is its update time;</li>
 * <li>payments.json: other ways to pay, per language (optional).</li>
 * </ul>
 */
final class Content {

    private static final String[] KP_TYPES = {"ws", "cs", "gs"};

    private final File root;

    Content(File root) {
        this.root = root;
    }

    void register(Map<String, BackendServer.Handler> routes) {
        routes.put("/v1/knowledge/timestamps", this::timestamps);
        routes.put("/v1/knowledge/points", this::points);
        routes.put("/v2/knowledge/grammar_questions", request -> questionInfos(request, "gqs"));
        routes.put("/v2/knowledge/video_questions", request -> questionInfos(request, "vqs"));
        routes.put("/v2/lesson/topic_review", this::topicReview);
        routes.put("/v2/lesson/shortcut", this::shortcut);
        routes.put("/v2/lesson/video_review_trial_question", this::videoTrial);
    }

    /**
     * The file at a relative path inside the content folder, or null when it is absent or would
     * leave the folder.
     */
    private File resolve(String relative) {
        try {
            File base = root.getCanonicalFile();
            File file = new File(base, relative).getCanonicalFile();
            if (!file.getPath().startsWith(base.getPath() + File.separator) || !file.isFile()) {
                return null;
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The text of a content file, or null.
     */
    String text(String relative) {
        File file = resolve(relative);
        if (file == null) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean safeName(String name) {
        return name != null && !name.isEmpty() && name.matches("[A-Za-z0-9_.\\-]+") && !name.contains("..");
    }

    /**
     * Serves an uploaded image (when given) or the content file at the request path, with byte
     * ranges for the downloader.
     */
    Reply file(Request request, byte[] uploaded) {
        if (!"GET".equals(request.method) && !"HEAD".equals(request.method)) {
            return Reply.status(405, "files are read with GET");
        }
        byte[] bytes = uploaded;
        long modified = 0;
        if (bytes == null) {
            File file = resolve(request.path.substring(1));
            if (file == null) {
                return Reply.status(404, "no such file: " + request.path);
            }
            try {
                bytes = Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                return Reply.status(500, String.valueOf(e));
            }
            modified = file.lastModified();
        }
        Reply reply = new Reply();
        reply.contentType = mimeType(request.path);
        reply.headers.put("Accept-Ranges", "bytes");
        reply.headers.put("ETag", "\"" + Accounts.md5(bytes.length + ":" + modified + ":" + request.path) + "\"");
        String range = request.header("range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] ends = range.substring("bytes=".length()).trim().split("-", -1);
            long length = bytes.length;
            long from;
            long to;
            try {
                if (ends[0].isEmpty()) {
                    from = Math.max(0, length - Long.parseLong(ends[1]));
                    to = length - 1;
                } else {
                    from = Long.parseLong(ends[0]);
                    to = ends.length < 2 || ends[1].isEmpty() ? length - 1 : Math.min(length - 1, Long.parseLong(ends[1]));
                }
            } catch (NumberFormatException e) {
                from = 0;
                to = length - 1;
            }
            if (from >= length || from > to) {
                Reply unsatisfiable = Reply.status(416, "range outside the file");
                unsatisfiable.headers.put("Content-Range", "bytes */" + length);
                return unsatisfiable;
            }
            reply.status = 206;
            reply.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + length);
            reply.body = Arrays.copyOfRange(bytes, (int) from, (int) to + 1);
        } else {
            reply.body = bytes;
        }
        return reply;
    }

    private static String mimeType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (p.endsWith(".mp4")) {
            return "video/mp4";
        } else if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".gif")) {
            return "image/gif";
        } else if (p.endsWith(".webp")) {
            return "image/webp";
        } else if (p.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (p.endsWith(".txt") || p.endsWith(".html")) {
            return "text/" + (p.endsWith(".txt") ? "plain" : "html") + "; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private File knowledgeDir(String lang, String type) {
        if (!safeName(lang)) {
            return null;
        }
        File dir = new File(new File(new File(root, "knowledge"), lang), type);
        return dir.isDirectory() ? dir : null;
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        if (joined != null) {
            for (String id : joined.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    /**
     * For each of cs, ws, gs, gqs and vqs: every uid of the language with its update time.
     */
    private Reply timestamps(Request request) {
        String lang = request.param("lang");
        if (!safeName(lang)) {
            return Reply.fail("100", "lang required");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        for (String type : new String[]{"cs", "ws", "gs", "gqs", "vqs"}) {
            Map<String, Object> times = new LinkedHashMap<>();
            File dir = knowledgeDir(lang, type);
            File[] files = dir == null ? null : dir.listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(".json")) {
                        times.put(file.getName().substring(0, file.getName().length() - 5), file.lastModified() / 1000);
                    }
                }
            }
            data.put(type, times);
        }
        return Reply.ok(data);
    }

    /**
     * The requested words (wids), characters (cids) and grammar points (gids) found for the
     * language, as {"ws"|"cs"|"gs": {uid: {"uid", "ts", "info"}}}. Unknown ids are left out.
     */
    private Reply points(Request request) {
        String lang = request.param("lang");
        if (!safeName(lang)) {
            return Reply.fail("100", "lang required");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        for (String type : KP_TYPES) {
            Map<String, Object> items = new LinkedHashMap<>();
            File dir = knowledgeDir(lang, type);
            for (String id : ids(request.param(type.charAt(0) + "ids"))) {
                File file = dir == null || !safeName(id) ? null : new File(dir, id + ".json");
                if (file == null || !file.isFile()) {
                    continue;
                }
                Map<String, Object> info = Json.parseObject(readQuietly(file));
                if (info != null) {
                    items.put(id, Json.obj("uid", id, "ts", file.lastModified() / 1000, "info", info));
                }
            }
            data.put(type, items);
        }
        return Reply.ok(data);
    }

    /**
     * The requested grammar (gqs) or video (vqs) questions as {uid: {"info": text, "ts"}}.
     */
    private Reply questionInfos(Request request, String type) {
        String lang = request.param("lang");
        if (!safeName(lang)) {
            return Reply.fail("100", "lang required");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        File dir = knowledgeDir(lang, type);
        for (String id : ids(request.param("ids"))) {
            File file = dir == null || !safeName(id) ? null : new File(dir, id + ".json");
            if (file != null && file.isFile()) {
                data.put(id, Json.obj("info", readQuietly(file), "ts", file.lastModified() / 1000));
            }
        }
        return Reply.ok(data);
    }

    /**
     * The video question of one knowledge point ("id") in the course language "lang": the first
     * entry of its info list, as text (the trial takes one question); 203 when the course has none.
     */
    private Reply videoTrial(Request request) {
        String id = request.param("id");
        File dir = knowledgeDir(request.param("lang"), "vqs");
        File file = dir == null || !safeName(id) ? null : new File(dir, id + ".json");
        if (file == null || !file.isFile()) {
            return Reply.fail("203", "no video question for " + id);
        }
        Object info = Json.parse(readQuietly(file));
        return Reply.ok(Json.write(info instanceof List ? ((List<?>) info).get(0) : info));
    }

    private static String readQuietly(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A lesson of the questions of lessons "ls" that test any knowledge point of "kps";
     * "listening=0" leaves listening questions (types 4 and 5) out.
     */
    private Reply topicReview(Request request) {
        Set<String> lessons = new LinkedHashSet<>(ids(request.param("ls")));
        Set<String> kps = new LinkedHashSet<>(ids(request.param("kps")));
        if (lessons.isEmpty() || kps.isEmpty()) {
            return Reply.fail("100", "ls and kps required");
        }
        boolean listening = !"0".equals(request.param("listening"));
        return Reply.ok(buildLesson(request, lessons, kps, listening));
    }

    /**
     * A lesson of all questions of lessons "ls", a shortcut test over them.
     */
    private Reply shortcut(Request request) {
        Set<String> lessons = new LinkedHashSet<>(ids(request.param("ls")));
        if (lessons.isEmpty()) {
            return Reply.fail("100", "ls required");
        }
        return Reply.ok(buildLesson(request, lessons, null, true));
    }

    /**
     * A question belongs to a lesson by its "LessonId", or by the name of the lesson file that
     * holds it. Resources of the source lessons are joined.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> buildLesson(Request request, Set<String> lessons, Set<String> kps, boolean listening) {
        List<Object> questions = new ArrayList<>();
        Map<String, Object> resources = new LinkedHashMap<>();
        String language = request.param("lang");
        for (File file : lessonFiles()) {
            Map<String, Object> lesson = Json.parseObject(readQuietly(file));
            if (lesson == null || !(lesson.get("Questions") instanceof List)) {
                continue;
            }
            String fileId = file.getName().endsWith(".json")
                    ? file.getName().substring(0, file.getName().length() - 5) : file.getName();
            boolean used = false;
            for (Object item : (List<Object>) lesson.get("Questions")) {
                if (!(item instanceof Map)) {
                    continue;
                }
                Map<String, Object> question = (Map<String, Object>) item;
                Object lessonId = question.get("LessonId");
                boolean inLessons = lessonId != null && !String.valueOf(lessonId).isEmpty()
                        ? lessons.contains(String.valueOf(lessonId)) : lessons.contains(fileId);
                if (!inLessons) {
                    continue;
                }
                long type = question.get("Type") instanceof Number ? ((Number) question.get("Type")).longValue() : 0;
                if (!listening && (type == 4 || type == 5)) {
                    continue;
                }
                if (kps != null && !testsAny(question, kps)) {
                    continue;
                }
                questions.add(question);
                used = true;
            }
            if (used && lesson.get("Resources") instanceof Map) {
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) lesson.get("Resources")).entrySet()) {
                    if (entry.getValue() instanceof List) {
                        Set<Object> joined = new LinkedHashSet<>();
                        if (resources.get(entry.getKey()) instanceof List) {
                            joined.addAll((List<Object>) resources.get(entry.getKey()));
                        }
                        joined.addAll((List<Object>) entry.getValue());
                        resources.put(entry.getKey(), new ArrayList<>(joined));
                    }
                }
            }
            if (language == null && lesson.get("Language") != null) {
                language = String.valueOf(lesson.get("Language"));
            }
        }
        long version = 2;
        try {
            version = Long.parseLong(String.valueOf(request.param("cv")));
        } catch (NumberFormatException ignored) {
            // the course version stays 2
        }
        return Json.obj("CourseVersion", version, "Language", language == null ? "" : language,
                "Label", "", "IsRelease", true, "Annotation", "",
                "Questions", questions, "Resources", resources);
    }

    @SuppressWarnings("unchecked")
    private static boolean testsAny(Map<String, Object> question, Set<String> kps) {
        if (!(question.get("Kp") instanceof List)) {
            return false;
        }
        for (Object kp : (List<Object>) question.get("Kp")) {
            if (kp instanceof Map && kps.contains(String.valueOf(((Map<String, Object>) kp).get("Id")))) {
                return true;
            }
        }
        return false;
    }

    private List<File> lessonFiles() {
        List<File> files = new ArrayList<>();
        collect(new File(root, "lesson"), files);
        return files;
    }

    private static void collect(File dir, List<File> into) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, into);
            } else {
                into.add(child);
            }
        }
    }
}
