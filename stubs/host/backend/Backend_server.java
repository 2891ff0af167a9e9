// Stand-in for the app's backend server (the real one is not to be had): a small working HTTP
// server on this machine that keeps users for real (register, log in, edit profile, video
// counter, notifications) and serves the catalogue (line backgrounds, plans, banner, tutorial
// links, terms and privacy texts) from catalogue.json and the files beside it.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Start: {@code Backend_server.start(port, data_dir)} (data_dir null: a fresh temporary dir), or
 * {@code java backend.Backend_server [port] [data_dir]}. Users live in memory and in
 * data_dir/users.json; uploaded logos in data_dir/uploads, served at /uploads/NAME. The catalogue
 * is read from the dir named by the system property "videomaker.catalogue" (default
 * stubs/host/backend): catalogue.json, images/ (served at /images/NAME) and other/ (served at
 * /admin/other/NAME). Image and logo URLs are answered under the address the request came to.
 */
public class Backend_server {

    /** One registered user, as kept in users.json. */
    static class User {
        String id;
        String name;
        String email;
        String channel_name;
        String city;
        String mobile_no;
        String firebase_token;
        String logo = "";
        String subscription_type = "";
        int total_video;
        int download_limit;
        List<Notification> notifications = new ArrayList<>();
    }

    static class Notification {
        String name;
        String message;
        String time;
    }

    static class Data {
        int next_id = 1;
        List<User> users = new ArrayList<>();
    }

    private static final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private final HttpServer server;
    private final File catalogue_dir;
    private final File data_dir;
    private final JsonObject catalogue;
    private Data data;

    private Backend_server(int port, File data_dir) throws IOException {
        this.catalogue_dir = new File(System.getProperty("videomaker.catalogue", "stubs/host/backend"));
        this.data_dir = data_dir != null ? data_dir : Files.createTempDirectory("backend").toFile();
        new File(this.data_dir, "uploads").mkdirs();
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(catalogue_dir, "catalogue.json")), StandardCharsets.UTF_8)) {
            catalogue = gson.fromJson(reader, JsonObject.class);
        }
        File users_file = new File(this.data_dir, "users.json");
        if (users_file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(users_file), StandardCharsets.UTF_8)) {
                data = gson.fromJson(reader, Data.class);
            }
        } else {
            data = new Data();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static Backend_server start(int port) throws IOException {
        return start(port, null);
    }

    public static Backend_server start(int port, File data_dir) throws IOException {
        Backend_server backend = new Backend_server(port, data_dir);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The server's base URL, e.g. http://127.0.0.1:8095/ (the app's "videomaker.server"). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public File data_dir() {
        return data_dir;
    }

    /** Sets the remaining videos of the user with this email (total raised to it if lower). */
    public synchronized void set_remain_videos(String email, int remaining) throws IOException {
        User user = by_email(email);
        user.download_limit = remaining;
        user.total_video = Math.max(user.total_video, remaining);
        save();
    }

    /** The remaining videos of the user with this email. */
    public synchronized int remain_videos(String email) {
        return by_email(email).download_limit;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
        File dir = args.length > 1 ? new File(args[1]) : null;
        Backend_server backend = start(port, dir);
        System.out.println("backend at " + backend.url() + " data in " + backend.data_dir);
    }

    // ---- requests

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String base = "http://" + host(exchange) + "/";
            if (path.startsWith("/api/")) {
                Form form = Form.read(exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody());
                Object answer = api(path.substring("/api/".length()), form, base);
                if (answer == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/images/")) {
                send_file(exchange, new File(catalogue_dir, "images"), path.substring("/images/".length()));
            } else if (path.startsWith("/admin/other/")) {
                send_file(exchange, new File(catalogue_dir, "other"), path.substring("/admin/other/".length()));
            } else if (path.startsWith("/uploads/")) {
                send_file(exchange, new File(data_dir, "uploads"), path.substring("/uploads/".length()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object api(String call, Form form, String base) throws IOException {
        switch (call) {
            case "log_in":
                return log_in(form.get("email"), base);
            case "register":
                return register(form, base);
            case "edit_profile":
                return edit_profile(form, base);
            case "video_counter":
                return video_counter(form.get("user_id"));
            case "get_notification":
                return get_notification(form.get("user_id"));
            case "get_bg_lines":
                return get_bg_lines(base);
            case "get_plans":
                return part("plan");
            case "get_banner":
                return part("terms");
            case "get_youtube_link":
                return part("video", "video_link1");
            default:
                return null;
        }
    }

    private Map<String, Object> log_in(String email, String base) {
        User user = find_email(email);
        if (user == null) {
            return message("User not found");
        }
        Map<String, Object> answer = message("Login Successfull");
        answer.put("id", user.id);
        answer.put("name", user.name);
        answer.put("email", user.email);
        answer.put("channel_name", user.channel_name);
        answer.put("city", user.city);
        answer.put("mobile_no", user.mobile_no);
        answer.put("logo", logo_url(user, base));
        answer.put("subscription_type", user.subscription_type);
        answer.put("total_video", String.valueOf(user.total_video));
        answer.put("download_limit", String.valueOf(user.download_limit));
        return answer;
    }

    private Map<String, Object> register(Form form, String base) throws IOException {
        if (find_email(form.get("email")) != null) {
            return message("Email already registered");
        }
        User user = new User();
        user.id = String.valueOf(data.next_id++);
        user.name = form.get("name");
        user.email = form.get("email");
        user.channel_name = form.get("channel_name");
        user.city = form.get("city");
        user.mobile_no = form.get("mobile_no");
        user.firebase_token = form.get("firebase_token");
        keep_logo(user, form.files.get("logo"));
        data.users.add(user);
        save();
        Map<String, Object> answer = message("Registration successfull");
        answer.put("user_id", user.id);
        return answer;
    }

    private Map<String, Object> edit_profile(Form form, String base) throws IOException {
        User user = find_id(form.get("user_id"));
        if (user == null) {
            return message("User not found");
        }
        user.name = form.get("name");
        user.mobile_no = form.get("mobile_no");
        user.channel_name = form.get("channel_name");
        user.city = form.get("city");
        keep_logo(user, form.files.get("logo"));
        save();
        Map<String, Object> answer = message("Update successfully");
        answer.put("logo", logo_url(user, base));
        return answer;
    }

    /** One export: remaining down by one; at 10 and at 0 the user is told. */
    private Map<String, Object> video_counter(String user_id) throws IOException {
        User user = find_id(user_id);
        if (user == null) {
            return message("User not found");
        }
        if (user.download_limit <= 0) {
            Map<String, Object> answer = message("Your Limite Is 0");
            answer.put("downloads", "0");
            return answer;
        }
        user.download_limit--;
        if (user.download_limit == 10 || user.download_limit == 0) {
            Notification notification = new Notification();
            notification.name = user.download_limit + " Download left";
            notification.message = user.download_limit == 10
                    ? "Only 10 videos are left in your plan."
                    : "No videos are left in your plan. Buy a plan to make more videos.";
            notification.time = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(new Date());
            user.notifications.add(notification);
        }
        save();
        Map<String, Object> answer = message("Updated Successful");
        answer.put("downloads", String.valueOf(user.download_limit));
        return answer;
    }

    private Map<String, Object> get_notification(String user_id) {
        User user = find_id(user_id);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("notification", user == null ? new ArrayList<Notification>() : user.notifications);
        return answer;
    }

    /** The line backgrounds, their image names made into URLs on this server. */
    private JsonObject get_bg_lines(String base) {
        JsonObject answer = part("line");
        answer.getAsJsonArray("line").forEach(line -> {
            JsonObject item = line.getAsJsonObject();
            item.addProperty("photo", base + "images/" + item.get("photo").getAsString());
        });
        return answer;
    }

    private JsonObject part(String... keys) {
        JsonObject answer = new JsonObject();
        for (String key : keys) {
            answer.add(key, catalogue.get(key).deepCopy());
        }
        return answer;
    }

    // ---- users

    private User find_email(String email) {
        for (User user : data.users) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private User find_id(String id) {
        for (User user : data.users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    private User by_email(String email) {
        User user = find_email(email);
        if (user == null) {
            throw new IllegalArgumentException("no user " + email);
        }
        return user;
    }

    /** Keeps an uploaded logo as uploads/ID_NAME (a number added while the name is taken). */
    private void keep_logo(User user, Form.Upload upload) throws IOException {
        if (upload == null) {
            return;
        }
        String name = user.id + "_" + new File(upload.file_name).getName().replaceAll("[^A-Za-z0-9._-]", "_");
        File file = new File(new File(data_dir, "uploads"), name);
        for (int n = 1; file.exists(); n++) {
            file = new File(file.getParentFile(), n + "_" + name);
        }
        Files.write(file.toPath(), upload.bytes);
        user.logo = file.getName();
    }

    private static String logo_url(User user, String base) {
        return user.logo.isEmpty() ? "" : base + "uploads/" + user.logo;
    }

    private void save() throws IOException {
        File file = new File(data_dir, "users.json");
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            gson.toJson(data, writer);
        }
    }

    private static Map<String, Object> message(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("message", message);
        return answer;
    }

    // ---- HTTP

    private String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host != null ? host : "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Sends a file of dir; only plain names are served. */
    private static void send_file(HttpExchange exchange, File dir, String name) throws IOException {
        File file = new File(dir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = "application/octet-stream";
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            type = "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            type = "image/jpeg";
        } else if (lower.endsWith(".txt")) {
            type = "text/plain; charset=utf-8";
        }
        try (InputStream in = new FileInputStream(file)) {
            send(exchange, 200, type, Form.read_all(in));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
