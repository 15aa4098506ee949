// Stand-in for the backend's learning-progress service: the per-user copy of the synced categories
// (srs, progress, coin, exp, difficulty) and the uploaded lesson sessions, kept in memory.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;
import backend.Accounts.Account;

/**
 * Each category has an update time ("ts", seconds; 0 until first uploaded). batch_fetch answers
 * the whole copy; batch_upload stores the sent categories with the ts they carry: srs items are
 * replaced per uid, lesson progress keeps the larger value per lesson, exp records are replaced per
 * date, coin, exp total and the difficulty list are replaced.
 */
final class Progress {

    private static final class State {
        long srsTs;
        final Map<String, Object> srsItems = new LinkedHashMap<>();
        long progressTs;
        final Map<String, Long> progress = new TreeMap<>();
        long coinTs;
        long coin;
        long expTs;
        final Map<String, Object> expRecords = new TreeMap<>();
        long expTotal;
        long difficultyTs;
        final Map<String, Boolean> difficulty = new LinkedHashMap<>();
        final List<Object> sessions = new ArrayList<>();
    }

    private final Accounts accounts;
    private final Map<String, State> states = new HashMap<>();

    Progress(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(Map<String, BackendServer.Handler> routes) {
        routes.put("/v1/sync/batch_fetch", this::fetch);
        routes.put("/v1/sync/batch_upload", this::upload);
        routes.put("/v1/session", this::session);
    }

    private State state(Account account) {
        return states.computeIfAbsent(account.uid, uid -> new State());
    }

    /**
     * The request's "data" holds the app's own times ({"srs": {"ts": ..}, ...}); the answer is
     * the server's copy of every category.
     */
    private Reply fetch(Request request) {
        Account account = accounts.signedIn(request);
        if (account == null) {
            return Accounts.tokenInvalid();
        }
        if (Json.parseObject(request.param("data")) == null) {
            return Reply.fail("100", "data must be a JSON object");
        }
        State s = state(account);
        List<Object> srs = new ArrayList<>(s.srsItems.values());
        List<Object> difficulty = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : s.difficulty.entrySet()) {
            difficulty.add(Json.obj("uid", entry.getKey(), "auto", entry.getValue()));
        }
        return Reply.ok(Json.obj(
                "srs", Json.obj("ts", s.srsTs, "items", srs),
                "progress", Json.obj("ts", s.progressTs, "data", new LinkedHashMap<>(s.progress)),
                "coin", Json.obj("ts", s.coinTs, "number", s.coin),
                "exp", Json.obj("ts", s.expTs, "records", new ArrayList<>(s.expRecords.values()),
                        "total", s.expTotal),
                "difficulty", Json.obj("ts", s.difficultyTs, "items", difficulty)));
    }

    @SuppressWarnings("unchecked")
    private Reply upload(Request request) {
        Account account = accounts.signedIn(request);
        if (account == null) {
            return Accounts.tokenInvalid();
        }
        Map<String, Object> data = Json.parseObject(request.param("data"));
        if (data == null) {
            return Reply.fail("100", "data must be a JSON object");
        }
        State s = state(account);
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            Map<String, Object> srs = (Map<String, Object>) data.get("srs");
            if (srs != null) {
                for (Object item : (List<Object>) srs.get("items")) {
                    List<Object> record = (List<Object>) item;
                    s.srsItems.put(String.valueOf(record.get(0)), record);
                }
                s.srsTs = number(srs.get("ts"));
                answer.put("srs", Json.obj("ts", s.srsTs));
            }
            Map<String, Object> progress = (Map<String, Object>) data.get("progress");
            if (progress != null) {
                Map<String, Object> lessons = (Map<String, Object>) progress.get("data");
                for (Map.Entry<String, Object> entry : lessons.entrySet()) {
                    long value = number(entry.getValue());
                    Long stored = s.progress.get(entry.getKey());
                    s.progress.put(entry.getKey(), stored == null ? value : Math.max(stored, value));
                }
                s.progressTs = number(progress.get("ts"));
                answer.put("progress", Json.obj("ts", s.progressTs));
            }
            Map<String, Object> coin = (Map<String, Object>) data.get("coin");
            if (coin != null) {
                s.coin = number(coin.get("number"));
                s.coinTs = number(coin.get("ts"));
                answer.put("coin", Json.obj("ts", s.coinTs));
            }
            Map<String, Object> exp = (Map<String, Object>) data.get("exp");
            if (exp != null) {
                for (Object item : (List<Object>) exp.get("records")) {
                    List<Object> record = (List<Object>) item;
                    s.expRecords.put(String.valueOf(record.get(0)), record);
                }
                s.expTotal = number(exp.get("total"));
                s.expTs = number(exp.get("ts"));
                answer.put("exp", Json.obj("ts", s.expTs));
            }
            Map<String, Object> difficulty = (Map<String, Object>) data.get("difficulty");
            if (difficulty != null) {
                s.difficulty.clear();
                for (Object item : (List<Object>) difficulty.get("items")) {
                    Map<String, Object> entry = (Map<String, Object>) item;
                    s.difficulty.put(String.valueOf(entry.get("uid")), Boolean.TRUE.equals(entry.get("auto")));
                }
                s.difficultyTs = number(difficulty.get("ts"));
                answer.put("difficulty", Json.obj("ts", s.difficultyTs));
            }
        } catch (RuntimeException e) {
            return Reply.fail("100", "malformed section: " + e);
        }
        return Reply.ok(answer);
    }

    /**
     * Keeps one finished lesson session of the signed-in user.
     */
    private Reply session(Request request) {
        Account account = accounts.signedIn(request);
        if (account == null) {
            return Accounts.tokenInvalid();
        }
        Object session = Json.parseObject(request.param("data"));
        if (session == null) {
            return Reply.fail("100", "data must be a JSON object");
        }
        State s = state(account);
        s.sessions.add(session);
        return Reply.ok(Json.obj("sessions", s.sessions.size()));
    }

    static long number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return Long.parseLong(String.valueOf(value).trim());
    }
}
