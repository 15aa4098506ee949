// Stand-in for the backend's social service (XP tallies, weekly rankings, user search, following)
// and its message service (messages to a user, unread counts), kept in memory.
package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;
import backend.Accounts.Account;

/**
 * XP counts per week (weeks start on Monday, in the server's time zone); the streak is the run of
 * days with XP that ends today or yesterday. A user follows at most backend.maxFriends others
 * (default 100).
 */
final class Social {

    private static final class Stats {
        long totalXp;
        final Map<LocalDate, Long> weeklyXp = new HashMap<>();
        final TreeSet<LocalDate> xpDays = new TreeSet<>();
        final Set<String> following = new LinkedHashSet<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
    }

    private static final int LEADERBOARD_PAGE = 50;

    private final Accounts accounts;
    private final Map<String, Stats> stats = new HashMap<>();
    private final int maxFriends = Integer.getInteger("backend.maxFriends", 100);
    private long nextMessageId = 1;

    Social(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(Map<String, BackendServer.Handler> routes) {
        routes.put("/v1/social/gain_xp", this::gainXp);
        routes.put("/v1/social/leaderboard", this::leaderboard);
        routes.put("/v1/social/search_user", this::searchUser);
        routes.put("/v1/social/user_info", this::userInfo);
        routes.put("/v1/social/follow", this::follow);
        routes.put("/v1/social/unfollow", this::unfollow);
        routes.put("/v1/message/unread_count", this::unreadCount);
        routes.put("/v1/message/list", this::messageList);
        routes.put("/v1/message/read", this::markRead);
        routes.put("/backend/message", this::sendMessage);
    }

    private Stats stats(Account account) {
        return stats.computeIfAbsent(account.uid, uid -> new Stats());
    }

    private static LocalDate weekStart(LocalDate day) {
        return day.with(DayOfWeek.MONDAY);
    }

    /**
     * The user as the app's UserStats reads it.
     */
    private Map<String, Object> userStats(Account account) {
        Stats s = stats(account);
        LocalDate today = LocalDate.now();
        Long weekly = s.weeklyXp.get(weekStart(today));
        int streak = 0;
        LocalDate day = s.xpDays.contains(today) ? today : today.minusDays(1);
        while (s.xpDays.contains(day)) {
            streak++;
            day = day.minusDays(1);
        }
        return Json.obj("user_id", account.uid, "total_xp", s.totalXp,
                "weekly_xp", weekly == null ? 0 : weekly, "day_streaks", streak,
                "name", account.name, "avatar", account.avatar);
    }

    private Reply gainXp(Request request) {
        Account account = accounts.signedIn(request);
        if (account == null) {
            return Accounts.tokenInvalid();
        }
        long xp;
        try {
            xp = Long.parseLong(String.valueOf(request.param("data")).trim());
        } catch (NumberFormatException e) {
            return Reply.fail("100", "data must be a number of XP");
        }
        if (xp < 0) {
            return Reply.fail("100", "XP can't be negative");
        }
        Stats s = stats(account);
        LocalDate today = LocalDate.now();
        s.totalXp += xp;
        s.weeklyXp.merge(weekStart(today), xp, Long::sum);
        if (xp > 0) {
            s.xpDays.add(today);
        }
        return Reply.ok(userStats(account));
    }

    /**
     * The signed-in user and everyone they follow, most weekly XP first, one page of 50 ("offset"
     * counts pages from 1).
     */
    private Reply leaderboard(Request request) {
        Account account = accounts.signedIn(request);
        if (account == null) {
            return Accounts.tokenInvalid();
        }
        int page;
        try {
            page = Math.max(1, Integer.parseInt(String.valueOf(request.param("offset")).trim()));
        } catch (NumberFormatException e) {
            return Reply.fail("100", "offset must be a number");
        }
        List<Map<String, Object>> board = new ArrayList<>();
        board.add(userStats(account));
        for (String uid : stats(account).following) {
            Account friend = accounts.byUid(uid);
            if (friend != null) {
                board.add(userStats(friend));
            }
        }
        board.sort(Comparator.comparingLong((Map<String, Object> u) -> (Long) u.get("weekly_xp")).reversed());
        return Reply.ok(page(board, page, LEADERBOARD_PAGE));
    }

    private static <T> List<T> page(List<T> all, int page, int per) {
        int from = Math.min(all.size(), (page - 1) * per);
        int to = Math.min(all.size(), from + per);
        return new ArrayList<>(all.subList(from, to));
    }

    /**
     * Registered users whose name contains the key or whose email is the key, by case; "page"
     * counts from 1 and "per" is the page size.
     */
    private Reply searchUser(Request request) {
        if (accounts.hasDeadToken(request)) {
            return Accounts.tokenInvalid();
        }
        String key = request.param("key");
        int page;
        int per;
        try {
            page = Integer.parseInt(String.valueOf(request.param("page")).trim());
            per = Integer.parseInt(String.valueOf(request.param("per")).trim());
        } catch (NumberFormatException e) {
            return Reply.fail("100", "page and per must be numbers");
        }
        if (key == null || key.trim().isEmpty() || page < 1 || per < 1) {
            return Reply.fail("100", "key, page and per are required");
        }
        String needle = key.trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Account account : accounts.all()) {
            if (account.guest) {
                continue;
            }
            if (account.name.toLowerCase(Locale.ROOT).contains(needle) || account.email.equals(needle)) {
                found.add(userStats(account));
            }
        }
        return Reply.ok(page(found, page, per));
    }

    private Reply userInfo(Request request) {
        Account account = accounts.byUid(request.param("user_id"));
        if (account == null) {
            return Reply.fail("201", "no such user");
        }
        return Reply.ok(userStats(account));
    }

    private Reply follow(Request request) {
        Account account = accounts.signedIn(request);
        if (account == null) {
            return Accounts.tokenInvalid();
        }
        Account friend = accounts.byUid(request.param("user_id"));
        if (friend == null || friend == account) {
            return Reply.fail("201", "no such user");
        }
        Set<String> following = stats(account).following;
        if (!following.contains(friend.uid) && following.size() >= maxFriends) {
            return Reply.fail("888", "too many friends");
        }
        following.add(friend.uid);
        return Reply.ok(userStats(friend));
    }

    private Reply unfollow(Request request) {
        Account account = accounts.signedIn(request);
        if (account == null) {
            return Accounts.tokenInvalid();
        }
        Account friend = accounts.byUid(request.param("user_id"));
        if (friend == null) {
            return Reply.fail("201", "no such user");
        }
        boolean removed = stats(account).following.remove(friend.uid);
        return Reply.ok(Json.obj("removed", removed, "following", stats(account).following.size()));
    }

    /**
     * Unread messages created after "after" (seconds).
     */
    private Reply unreadCount(Request request) {
        Account account = accounts.signedIn(request);
        if (account == null) {
            return Accounts.tokenInvalid();
        }
        long after = parseLong(request.param("after"), 0);
        int count = 0;
        for (Map<String, Object> message : stats(account).messages) {
            if (Boolean.TRUE.equals(message.get("unread")) && (Long) message.get("created_at") > after) {
                count++;
            }
        }
        return Reply.ok(Json.obj("count", count));
    }

    /**
     * The user's messages as the app's Message2 reads them, newest first. "before" and "after"
     * (seconds, exclusive) bound created_at; "per" (default 20) is the page size.
     */
    private Reply messageList(Request request) {
        Account account = accounts.signedIn(request);
        if (account == null) {
            return Accounts.tokenInvalid();
        }
        long before = parseLong(request.param("before"), Long.MAX_VALUE);
        long after = parseLong(request.param("after"), Long.MIN_VALUE);
        int per = (int) parseLong(request.param("per"), 20);
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> messages = stats(account).messages;
        for (int i = messages.size() - 1; i >= 0 && list.size() < per; i--) {
            long created = (Long) messages.get(i).get("created_at");
            if (created < before && created > after) {
                list.add(messages.get(i));
            }
        }
        return Reply.ok(list);
    }

    /**
     * Marks the messages in "ids" (comma-joined), or all with "all=1", as read.
     */
    private Reply markRead(Request request) {
        Account account = accounts.signedIn(request);
        if (account == null) {
            return Accounts.tokenInvalid();
        }
        Set<String> ids = new LinkedHashSet<>();
        if (request.param("ids") != null) {
            for (String id : request.param("ids").split(",")) {
                ids.add(id.trim());
            }
        }
        boolean all = "1".equals(request.param("all"));
        int unread = 0;
        for (Map<String, Object> message : stats(account).messages) {
            if (all || ids.contains(String.valueOf(message.get("id")))) {
                message.put("unread", false);
            }
            if (Boolean.TRUE.equals(message.get("unread"))) {
                unread++;
            }
        }
        return Reply.ok(Json.obj("unread", unread));
    }

    /**
     * The operator's side: sends a message to "user_id" (or "email") with "title", "html",
     * "summary", "type" (default 3, notification), "format" (default 1, html), "group_id" and
     * "created_at" (seconds, default now).
     */
    private Reply sendMessage(Request request) {
        Account account = accounts.byUid(request.param("user_id"));
        if (account == null) {
            account = accounts.byEmail(request.param("email"));
        }
        if (account == null) {
            return Reply.fail("201", "no such user");
        }
        String html = request.param("html") == null ? "" : request.param("html");
        String summary = request.param("summary");
        if (summary == null) {
            String text = html.replaceAll("<[^>]*>", "").trim();
            summary = text.length() > 60 ? text.substring(0, 60) : text;
        }
        Map<String, Object> message = Json.obj("id", nextMessageId++, "summary", summary,
                "format", parseLong(request.param("format"), 1),
                "title", request.param("title") == null ? "" : request.param("title"),
                "html", html, "created_at", parseLong(request.param("created_at"), Accounts.now()),
                "type", parseLong(request.param("type"), 3),
                "group_id", request.param("group_id") == null ? "" : request.param("group_id"),
                "unread", true);
        stats(account).messages.add(message);
        return Reply.ok(message);
    }

    private static long parseLong(String text, long fallback) {
        if (text == null || text.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
