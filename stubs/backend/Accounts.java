// Stand-in for the backend's passport service (sign up, log in, guest accounts, session tokens,
// password reset mail) and user profiles, kept in memory.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

/**
 * Accounts with their session tokens. A request is signed in when its "uid" and "token" headers
 * name a live token of that account. Tokens live backend.tokenTtlSeconds (default 30 days);
 * a password reset ends all tokens of the account.
 */
final class Accounts {

    /**
     * One user, registered or guest.
     */
    static final class Account {
        final String uid;
        String email;
        String passwordHash;
        boolean guest;
        String name = "";
        String avatar = "";
        int age;
        int goal;
        final long createdAt = now();
        Object lastEnv;

        Account(String uid) {
            this.uid = uid;
        }

        /**
         * The profile as the login reply carries it: every value a string, "" when unset.
         */
        Map<String, Object> profile() {
            return Json.obj("name", name, "avatar", avatar,
                    "age", age > 0 ? String.valueOf(age) : "",
                    "goal", goal > 0 ? String.valueOf(goal) : "");
        }
    }

    private static final class Token {
        final String uid;
        final long expiresAt;

        Token(String uid, long expiresAt) {
            this.uid = uid;
            this.expiresAt = expiresAt;
        }
    }

    private static final class ResetCode {
        final String code;
        final long expiresAt;

        ResetCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final long RESET_CODE_SECONDS = 30 * 60;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byUid = new LinkedHashMap<>();
    private final Map<String, Account> byEmail = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new LinkedHashMap<>();
    private final Map<String, ResetCode> resetCodes = new LinkedHashMap<>();
    private final List<Map<String, Object>> outbox = new ArrayList<>();
    private final long tokenTtlSeconds = Long.getLong("backend.tokenTtlSeconds", 30L * 24 * 60 * 60);
    private int nextUid = 10001;

    /**
     * Set by the server once the purchase records exist; the login reply reads them.
     */
    Records records;

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    void register(Map<String, BackendServer.Handler> routes) {
        routes.put("/v2/passport/login", this::login);
        routes.put("/v1/passport/guest", this::guest);
        routes.put("/v2/passport/register", this::signUp);
        routes.put("/v1/passport/forget_password", this::forgetPassword);
        routes.put("/v1/passport/reset_password", this::resetPassword);
        routes.put("/v1/user/update_profile", this::updateProfile);
        routes.put("/backend/outbox", this::outbox);
        routes.put("/backend/expire_token", this::expireToken);
    }

    Account byUid(String uid) {
        return uid == null ? null : byUid.get(uid);
    }

    Account byEmail(String email) {
        return email == null ? null : byEmail.get(email.trim().toLowerCase());
    }

    Collection<Account> all() {
        return byUid.values();
    }

    /**
     * The signed-in account of the request, or null.
     */
    Account signedIn(Request request) {
        String uid = request.header("uid");
        String token = request.header("token");
        if (uid == null || token == null) {
            return null;
        }
        Token live = tokens.get(token);
        if (live == null || !live.uid.equals(uid) || live.expiresAt < now()) {
            return null;
        }
        return byUid.get(uid);
    }

    /**
     * The reply for a request that needs a signed-in account and has none.
     */
    static Reply tokenInvalid() {
        return Reply.fail("104", "token invalid or expired");
    }

    /**
     * A request that sends token headers must send live ones; one that sends none stays anonymous.
     */
    boolean hasDeadToken(Request request) {
        return request.header("token") != null && signedIn(request) == null;
    }

    /**
     * Checks the "sign" made by the app's UrlSigner over the given keys present in the request.
     */
    static boolean signValid(Request request, String... keys) {
        String sign = request.param("sign");
        if (sign == null) {
            return true;
        }
        TreeMap<String, String> signed = new TreeMap<>();
        for (String key : keys) {
            if (request.param(key) != null) {
                signed.put(key, request.param(key));
            }
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sign.equals(md5(builder.toString()));
    }

    static String md5(String text) {
        return digest("MD5", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hashPassword(String uid, String password) {
        return digest("SHA-256", uid + ":" + password);
    }

    private String newToken(Account account) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        tokens.put(token.toString(), new Token(account.uid, now() + tokenTtlSeconds));
        return token.toString();
    }

    private Account create(String email, boolean guest) {
        Account account = new Account(String.valueOf(nextUid++));
        account.email = email.trim().toLowerCase();
        account.guest = guest;
        byUid.put(account.uid, account);
        byEmail.put(account.email, account);
        return account;
    }

    private static Object env(Request request) {
        String env = request.param("env");
        Object parsed = env == null ? null : Json.parseObject(env);
        return parsed != null ? parsed : env;
    }

    /**
     * The session reply shared by login and guest login: token, uid, profile and the account's
     * authorisation, computed from its recorded purchases.
     */
    private Reply session(Account account, boolean withAuth) {
        Map<String, Object> data = Json.obj("token", newToken(account), "uid", account.uid,
                "profile", account.profile());
        if (withAuth) {
            data.put("auth", Json.write(records.authInfo(account)));
        }
        return Reply.ok(data);
    }

    private Reply login(Request request) {
        String email = request.param("email");
        String password = request.param("password");
        if (!signValid(request, "ts")) {
            return Reply.fail("100", "bad sign");
        }
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            return Reply.fail("101", "invalid email");
        }
        Account account = byEmail(email);
        if (account == null) {
            return Reply.fail("103", "no account with this email");
        }
        if (password == null || account.passwordHash == null
                || !account.passwordHash.equals(hashPassword(account.uid, password))) {
            return Reply.fail("105", "wrong password");
        }
        account.lastEnv = env(request);
        return session(account, true);
    }

    /**
     * A guest account is made for the email the app generated; the same email logs the same guest
     * in again.
     */
    private Reply guest(Request request) {
        String email = request.param("email");
        if (!signValid(request, "ts")) {
            return Reply.fail("100", "bad sign");
        }
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            return Reply.fail("101", "invalid email");
        }
        Account account = byEmail(email);
        if (account == null) {
            account = create(email, true);
        } else if (!account.guest) {
            return Reply.fail("102", "email already registered");
        }
        account.lastEnv = env(request);
        return session(account, false);
    }

    /**
     * A signed-in guest becomes the registered account (same uid, so its data stays); anyone else
     * gets a new account.
     */
    private Reply signUp(Request request) {
        String email = request.param("email");
        String password = request.param("password");
        String name = request.param("name");
        if (!signValid(request, "ts")) {
            return Reply.fail("100", "bad sign");
        }
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            return Reply.fail("101", "invalid email");
        }
        if (password == null || password.isEmpty()) {
            return Reply.fail("100", "password required");
        }
        if (byEmail(email) != null) {
            return Reply.fail("102", "email already registered");
        }
        Account account = signedIn(request);
        if (account != null && account.guest) {
            byEmail.remove(account.email);
            account.email = email.trim().toLowerCase();
            account.guest = false;
            byEmail.put(account.email, account);
        } else {
            account = create(email, false);
        }
        account.passwordHash = hashPassword(account.uid, password);
        if (name != null) {
            account.name = name.trim();
        }
        account.lastEnv = env(request);
        return Reply.ok(Json.obj("uid", account.uid));
    }

    /**
     * Mails (into the outbox) a six-digit code that resets the password for 30 minutes.
     */
    private Reply forgetPassword(Request request) {
        String email = request.param("email");
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            return Reply.fail("101", "invalid email");
        }
        Account account = byEmail(email);
        if (account == null || account.guest) {
            return Reply.fail("103", "no account with this email");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        resetCodes.put(account.email, new ResetCode(code, now() + RESET_CODE_SECONDS));
        outbox.add(Json.obj("to", account.email, "subject", "Password reset code",
                "body", "Your password reset code is " + code + ". It is valid for 30 minutes.",
                "code", code, "sent_at", now()));
        return Reply.ok(Json.obj("sent", account.email));
    }

    private Reply resetPassword(Request request) {
        String email = request.param("email");
        String code = request.param("code");
        String password = request.param("new");
        Account account = byEmail(email);
        if (account == null || account.guest) {
            return Reply.fail("103", "no account with this email");
        }
        ResetCode expected = resetCodes.get(account.email);
        if (expected == null || expected.expiresAt < now() || !expected.code.equals(code)) {
            return Reply.fail("106", "wrong or expired code");
        }
        if (password == null || password.isEmpty()) {
            return Reply.fail("100", "password required");
        }
        resetCodes.remove(account.email);
        account.passwordHash = hashPassword(account.uid, password);
        tokens.values().removeIf(token -> token.uid.equals(account.uid));
        return Reply.ok(Json.obj("uid", account.uid));
    }

    private Reply updateProfile(Request request) {
        Account account = signedIn(request);
        if (account == null) {
            return tokenInvalid();
        }
        try {
            int age = request.param("age") == null ? account.age : Integer.parseInt(request.param("age"));
            int goal = request.param("goal") == null ? account.goal : Integer.parseInt(request.param("goal"));
            if (age < 0 || goal < 0) {
                return Reply.fail("100", "age and goal can't be negative");
            }
            account.age = age;
            account.goal = goal;
        } catch (NumberFormatException e) {
            return Reply.fail("100", "age and goal are numbers");
        }
        if (request.param("name") != null) {
            account.name = request.param("name").trim();
        }
        if (request.param("avatar") != null) {
            account.avatar = request.param("avatar").trim();
        }
        return Reply.ok(account.profile());
    }

    /**
     * The mail sent to one address (or all mail), oldest first.
     */
    private Reply outbox(Request request) {
        String email = request.param("email");
        List<Map<String, Object>> mail = new ArrayList<>();
        for (Map<String, Object> message : outbox) {
            if (email == null || message.get("to").equals(email.trim().toLowerCase())) {
                mail.add(message);
            }
        }
        return Reply.ok(mail);
    }

    /**
     * Ends one token ("token") or every token of an account ("uid"), as if they had expired.
     */
    private Reply expireToken(Request request) {
        String token = request.param("token");
        String uid = request.param("uid");
        int before = tokens.size();
        if (token != null) {
            tokens.remove(token);
        }
        if (uid != null) {
            tokens.values().removeIf(t -> t.uid.equals(uid));
        }
        return Reply.ok(Json.obj("ended", before - tokens.size()));
    }
}
