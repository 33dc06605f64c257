// Stand-in for the SDK's server, Twitter's OAuth and the Facebook web login page: users are held in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkServer {
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<String, String> oauth = new HashMap<>();
    private HttpServer server;
    private int nextId;

    public static void main(String[] args) throws IOException {
        new SdkServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String type = "application/json";
        String answer;
        try {
            if (route.startsWith("oauth/")) {
                Map<String, String> params = oauthParams(exchange, body);
                answer = oauth(exchange, route.substring(6), params);
                type = "application/x-www-form-urlencoded";
                if (answer == null) {
                    return;
                }
            } else if (route.equals("pay") || route.startsWith("facebook")) {
                // The facebook route serves one plain link to facebook/success, whereas Facebook's
                // own login page asks for credentials before redirecting.
                type = "text/html";
                answer = route.equals("facebook") ? "<a href=\"facebook/success\">Log in</a>" : "<p>" + route + "</p>";
            } else {
                answer = api(route, body.isEmpty() ? new JSONObject() : new JSONObject(body), base).toString();
            }
        } catch (JSONException e) {
            answer = "{\"status\":false,\"message\":\"" + e.getMessage().replace('"', '\'') + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JSONObject api(String route, JSONObject request, String base) throws JSONException {
        JSONObject answer = new JSONObject().put("status", true).put("error_code", 0);
        JSONObject user = find("user_id", request.optString("user_id"));
        switch (route) {
            case "track":
                String token = request.optString("token");
                if (!token.isEmpty() && find("access_token", token) == null) {
                    return new JSONObject().put("status", false).put("error_code", 401);
                }
                JSONObject data = new JSONObject().put("update", new JSONObject().put("version", 1))
                        .put("payment_url", base + "pay").put("pirate_id", "P" + Integer.toHexString(token.hashCode()))
                        .put("phone", "5550199").put("payment_config_url", base + "config")
                        .put("payment_method", new JSONArray().put("card").put("sms"))
                        .put("languages", new JSONArray().put("en").put("vi"))
                        .put("location", new JSONObject().put("countrycode", "US"))
                        .put("payment_config", new JSONArray().put(new JSONObject().put("card", 100)))
                        .put("ga_id", "UA-" + (users.size() + 1000)).put("debug", 1);
                return answer.put("data", data);
            case "config":
                return answer.put("methods", new JSONArray().put("card").put("sms"));
            case "login":
                return login(request.getString("username"), request.getString("password"));
            case "login/twitter":
                String name = oauth.get("access:" + request.getString("token"));
                return name == null ? answer.put("status", false).put("message", "Twitter token unknown") : login(name, "");
            case "remove":
                if (user == null) {
                    return answer.put("status", false).put("error_code", 1).put("message", "Unknown user");
                }
                if (request.getInt("type") == 0 && user.optString("email").isEmpty() && user.optString("phone").isEmpty()) {
                    return answer.put("status", false).put("error_code", 2).put("message", "Add an email or a phone first");
                }
                users.remove(user);
                return answer.put("message", "Account removed");
            case "update":
                if (user == null) {
                    return answer.put("status", false).put("error_code", 1).put("message", "Unknown user");
                }
                for (String key : new String[] {"password", "email", "phone"}) {
                    user.put(key, request.optString(key, user.optString(key)));
                }
                return answer.put("message", "Updated " + user.getString("username") + " " + user.getString("email") + " " + user.getString("phone"));
            case "logout":
                if (user != null) {
                    user.remove("access_token");
                }
                return answer;
            default:
                return answer;
        }
    }

    private JSONObject login(String name, String password) throws JSONException {
        JSONObject user = find("username", name);
        if (user == null) {
            user = new JSONObject().put("user_id", String.valueOf(++nextId))
                    .put("username", name).put("password", password);
            users.add(user);
        } else if (!user.getString("password").equals(password)) {
            return new JSONObject().put("status", false).put("error_code", 3).put("message", "Wrong password for " + name);
        }
        if (!user.has("access_token")) {
            user.put("access_token", UUID.randomUUID().toString());
        }
        return new JSONObject().put("status", true).put("error_code", 0).put("data", new JSONObject(user.toString()).put("password", ""));
    }

    private JSONObject find(String key, String value) {
        for (JSONObject user : users) {
            if (user.optString(key).equals(value)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Unlike Twitter, which verifies the OAuth signature of every request and shows a sign-in page
     * at authenticate, this stub checks no signature. It answers authenticate at once with a 302
     * to the stored callback and a fresh verifier.
     */
    private String oauth(HttpExchange exchange, String step, Map<String, String> params) throws IOException {
        String token = params.get("oauth_token");
        switch (step) {
            case "request_token":
                String requestToken = UUID.randomUUID().toString();
                oauth.put("callback:" + requestToken, params.get("oauth_callback"));
                return "oauth_token=" + requestToken + "&oauth_token_secret=" + UUID.randomUUID() + "&oauth_callback_confirmed=true";
            case "authenticate":
                String verifier = UUID.randomUUID().toString();
                oauth.put("verifier:" + token, verifier);
                exchange.getResponseHeaders().set("Location", oauth.get("callback:" + token) + "?oauth_token=" + token + "&oauth_verifier=" + verifier);
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return null;
            case "access_token":
                if (token == null || !params.get("oauth_verifier").equals(oauth.remove("verifier:" + token))) {
                    exchange.sendResponseHeaders(401, -1);
                    exchange.close();
                    return null;
                }
                String accessToken = UUID.randomUUID().toString();
                String name = "tw_" + token.substring(0, 8);
                oauth.put("access:" + accessToken, name);
                // Twitter returns the account's own numeric id here; this stub sends the current
                // number of stored users, plus a screen name made from the request token.
                return "oauth_token=" + accessToken + "&oauth_token_secret=" + UUID.randomUUID() + "&user_id=" + users.size() + "&screen_name=" + name;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return null;
        }
    }

    private static Map<String, String> oauthParams(HttpExchange exchange, String body) {
        Map<String, String> params = new HashMap<>();
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String query = exchange.getRequestURI().getRawQuery();
        Matcher matcher = Pattern.compile("(\\w+)=\"?([^\",&]*)\"?").matcher(header + "&" + query + "&" + body);
        while (matcher.find()) {
            params.put(matcher.group(1), URLDecoder.decode(matcher.group(2), StandardCharsets.UTF_8));
        }
        return params;
    }
}
