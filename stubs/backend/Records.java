// Stand-in for the backend's record keeping: feedback, error reports, image uploads, premium page
// logs, device records and store purchase records with the authorisation computed from them, kept
// in memory.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;
import backend.Accounts.Account;

/**
 * Purchases are only ever recorded from what the app uploads (the store's purchase JSON with its
 * token): nobody is premium until a purchase of theirs has been uploaded, and a purchase token
 * counts for the first account that uploads it.
 */
final class Records {

    private final Accounts accounts;
    private final Content content;
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final List<Map<String, Object>> errorReports = new ArrayList<>();
    private final List<Map<String, Object>> premiumLogs = new ArrayList<>();
    private final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    /**
     * Purchase token to the purchase record (with its owner's uid).
     */
    private final Map<String, Map<String, Object>> purchases = new LinkedHashMap<>();
    /**
     * Uploaded images by the path they are served at, e.g. "/feedback/3f2a.jpg".
     */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, String> uploadTypes = new HashMap<>();
    private long nextId = 1;

    Records(Accounts accounts, Content content) {
        this.accounts = accounts;
        this.content = content;
    }

    void register(Map<String, BackendServer.Handler> routes) {
        routes.put("/v1/feedback", this::feedback);
        routes.put("/v1/report_error", this::reportError);
        routes.put("/v1/upload_image", this::uploadImage);
        routes.put("/v1/premium/log", this::premiumLog);
        routes.put("/v2/purchase/upload_info", this::uploadPurchase);
        routes.put("/v1/purchase/options", this::purchaseOptions);
        routes.put("/v1/device/upload_info", this::uploadDevice);
        routes.put("/backend/records", this::list);
    }

    /**
     * The bytes of an uploaded image served at this path, or null.
     */
    byte[] upload(String path) {
        return uploads.get(path);
    }

    /**
     * The app's AuthInfo for the account: user_type 1 once a purchase of theirs is recorded.
     */
    Map<String, Object> authInfo(Account account) {
        int userType = 0;
        for (Map<String, Object> purchase : purchases.values()) {
            if (account.uid.equals(purchase.get("uid"))) {
                userType = 1;
            }
        }
        return Json.obj("timestamp", Accounts.now(), "code", 0, "user_type", userType, "user_id", account.uid);
    }

    private static Object parsed(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Json.parse(text);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private Reply feedback(Request request) {
        if (accounts.hasDeadToken(request)) {
            return Accounts.tokenInvalid();
        }
        Object data = Json.parseObject(request.param("data"));
        if (data == null) {
            return Reply.fail("100", "data must be a JSON object");
        }
        Account account = accounts.signedIn(request);
        Map<String, Object> record = Json.obj("id", nextId++, "uid", account == null ? null : account.uid,
                "data", data, "created_at", Accounts.now());
        feedback.add(record);
        return Reply.ok(Json.obj("id", record.get("id")));
    }

    private Reply reportError(Request request) {
        Object data = Json.parseObject(request.param("data"));
        if (data == null) {
            return Reply.fail("100", "data must be a JSON object");
        }
        Account account = accounts.signedIn(request);
        Map<String, Object> record = Json.obj("id", nextId++, "uid", account == null ? null : account.uid,
                "data", data, "created_at", Accounts.now());
        errorReports.add(record);
        return Reply.ok(Json.obj("id", record.get("id")));
    }

    /**
     * A multipart upload with its "mime" and "length" (which must match the file) in the query.
     * The answer's "filename" is where the image is served: /avatar/, /feedback/ or /image/ by
     * "type".
     */
    private Reply uploadImage(Request request) {
        if (accounts.hasDeadToken(request)) {
            return Accounts.tokenInvalid();
        }
        if (!Accounts.signValid(request, "length", "mime", "ts")) {
            return Reply.fail("100", "bad sign");
        }
        if (request.file == null || request.file.length == 0) {
            return Reply.fail("100", "no file");
        }
        String length = request.param("length");
        if (length != null && !length.equals(String.valueOf(request.file.length))) {
            return Reply.fail("100", "length " + length + " but " + request.file.length + " bytes came");
        }
        String type = request.param("type") == null ? "" : request.param("type");
        String folder = "avatar".equals(type) ? "avatar" : "feedback".equals(type) ? "feedback" : "image";
        String mime = request.param("mime") == null ? "" : request.param("mime").toLowerCase(Locale.ROOT);
        String extension = mime.endsWith("png") ? ".png" : mime.endsWith("gif") ? ".gif" : ".jpg";
        String name = Accounts.md5(nextId++ + ":" + request.fileName + ":" + request.file.length) + extension;
        uploads.put("/" + folder + "/" + name, request.file);
        uploadTypes.put("/" + folder + "/" + name, mime);
        return Reply.ok(Json.obj("filename", name, "type", folder, "size", request.file.length));
    }

    private Reply premiumLog(Request request) {
        String guid = request.param("guid");
        if (guid == null || guid.isEmpty()) {
            return Reply.fail("100", "guid required");
        }
        Account account = accounts.signedIn(request);
        premiumLogs.add(Json.obj("guid", guid, "uid", account == null ? null : account.uid,
                "env", parsed(request.param("env")), "created_at", Accounts.now()));
        return Reply.ok(Json.obj("logs", premiumLogs.size()));
    }

    /**
     * "info" is the app's PurchaseRequest JSON; its "iap_str" holds one PurchaseItem or, for a
     * restore, a list of them. Each item with a product and a purchase token is recorded. The
     * answer is the account's AuthInfo.
     */
    @SuppressWarnings("unchecked")
    private Reply uploadPurchase(Request request) {
        Account account = accounts.signedIn(request);
        if (account == null) {
            return Accounts.tokenInvalid();
        }
        Map<String, Object> info = Json.parseObject(request.param("info"));
        if (info == null) {
            return Reply.fail("100", "info must be a JSON object");
        }
        Object iap = info.get("iap_str") instanceof String ? parsed((String) info.get("iap_str")) : info.get("iap_str");
        List<Object> items = new ArrayList<>();
        if (iap instanceof List) {
            items.addAll((List<Object>) iap);
        } else if (iap instanceof Map) {
            items.add(iap);
        }
        int recorded = 0;
        for (Object item : items) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map<String, Object> purchase = (Map<String, Object>) item;
            Object token = purchase.get("purchase_token");
            Object product = purchase.get("product_id");
            if (token == null || product == null || String.valueOf(token).isEmpty()) {
                continue;
            }
            if (!purchases.containsKey(String.valueOf(token))) {
                Map<String, Object> record = new LinkedHashMap<>(purchase);
                record.put("uid", account.uid);
                record.put("restore", info.get("is_restore"));
                record.put("sale_id", info.get("sale_id"));
                record.put("recorded_at", Accounts.now());
                purchases.put(String.valueOf(token), record);
                recorded++;
            }
        }
        Map<String, Object> auth = authInfo(account);
        System.out.println("purchases recorded for " + account.uid + ": " + recorded);
        return Reply.ok(auth);
    }

    /**
     * The other ways to pay for a language, from content/payments.json ({"lang": {"link",
     * "state"}}); without an entry, no link is offered (state 0).
     */
    @SuppressWarnings("unchecked")
    private Reply purchaseOptions(Request request) {
        String lang = request.param("lang") == null ? "" : request.param("lang");
        Map<String, Object> options = Json.parseObject(content.text("payments.json"));
        Object entry = options == null ? null : options.get(lang);
        if (entry instanceof Map) {
            Map<String, Object> link = (Map<String, Object>) entry;
            return Reply.ok(Json.obj("link", link.get("link") == null ? "" : link.get("link"),
                    "state", link.get("state") == null ? 0L : link.get("state")));
        }
        return Reply.ok(Json.obj("link", "", "state", 0));
    }

    private Reply uploadDevice(Request request) {
        Account account = accounts.signedIn(request);
        if (account == null) {
            return Accounts.tokenInvalid();
        }
        String guid = request.param("guid");
        if (guid == null || guid.isEmpty()) {
            return Reply.fail("100", "guid required");
        }
        devices.put(guid, Json.obj("guid", guid, "uid", account.uid, "env", parsed(request.param("env")),
                "updated_at", Accounts.now()));
        int count = 0;
        for (Map<String, Object> device : devices.values()) {
            if (account.uid.equals(device.get("uid"))) {
                count++;
            }
        }
        return Reply.ok(Json.obj("devices", count));
    }

    /**
     * The operator's side: what was recorded, by "kind" (feedback, errors, premium_logs, devices,
     * purchases, uploads).
     */
    private Reply list(Request request) {
        String kind = String.valueOf(request.param("kind"));
        switch (kind) {
            case "feedback":
                return Reply.ok(feedback);
            case "errors":
                return Reply.ok(errorReports);
            case "premium_logs":
                return Reply.ok(premiumLogs);
            case "devices":
                return Reply.ok(new ArrayList<>(devices.values()));
            case "purchases":
                return Reply.ok(new ArrayList<>(purchases.values()));
            case "uploads":
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, byte[]> upload : uploads.entrySet()) {
                    list.add(Json.obj("path", upload.getKey(), "size", upload.getValue().length,
                            "mime", uploadTypes.get(upload.getKey())));
                }
                return Reply.ok(list);
            default:
                return Reply.fail("100", "kind is one of feedback, errors, premium_logs, devices, purchases, uploads");
        }
    }
}
