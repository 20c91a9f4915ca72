package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import static backend.BackendServer.json;
import static backend.BackendServer.money;
import static backend.BackendServer.put;

/** Paths of sign-up, log-in, the hub, ask a question and the profile screen. */
public class ProfileRoutes {

    private static final Map<BackendServer, JSONArray> QUESTIONS = new WeakHashMap<>();

    /** The questions asked through /home/appSubmitQuestion, in order. */
    public static synchronized JSONArray questions(BackendServer server) {
        return QUESTIONS.computeIfAbsent(server, s -> new JSONArray());
    }

    static void register(BackendServer server) {
        // Sign-up: stores the investor with its password; an e-mail already stored is refused.
        server.route("/Welcome/appAddInvestor", request -> {
            if (request.get("email").trim().isEmpty() || server.investorByEmail(request.get("email")) != null) {
                return json("success", "false", "msg", "Email Id Already Registered");
            }
            JSONObject investor = server.addInvestor(request.get("name"), request.get("email"),
                    request.get("phone"), request.get("password"));
            return json("success", "true", "response", "added", "InvestorId", investor.optString("investorId"));
        });
        server.route("/Welcome/appCheckEmailExists", request ->
                json("response", server.investorByEmail(request.get("email")) == null ? "new registration" : "exists"));
        // Forgotten password: the reset mail is recorded on the investor.
        server.route("/login/app_forgotten_password", request -> {
            JSONObject investor = server.investorByEmail(request.get("email"));
            if (investor == null) {
                return json("success", "false", "msg", "UserName Does Not Exist");
            }
            put(investor, "passwordResetSent", BackendServer.today("yyyy-MM-dd HH:mm:ss"));
            return json("success", "true", "msg", "Password reset link sent to " + investor.optString("email"));
        });
        server.route("/home/appSubmitQuestion", request -> {
            if (request.get("question").trim().isEmpty() || request.get("emailId").trim().isEmpty()) {
                return json("success", "false", "msg", "Enter Any Query or Feedback");
            }
            questions(server).put(json("name", request.get("name"), "emailId", request.get("emailId"),
                    "question", request.get("question"), "date", BackendServer.today("yyyy-MM-dd HH:mm:ss")));
            return json("success", "true", "msg", "Question submitted");
        });
        server.prefix("/dashboard/appHtmlDashboardView/", request -> dashboard(server, request.path));
        server.route("/dashboard/appAddUploadImage", request -> uploadImage(server, request));
    }

    /** The hub's dashboard page: /dashboard/appHtmlDashboardView/{investorId}/{userCode}. */
    private static String dashboard(BackendServer server, String path) {
        String[] ids = path.substring("/dashboard/appHtmlDashboardView/".length()).split("/");
        JSONObject investor = ids.length == 2 ? server.investor(json("investorId", ids[0])) : null;
        if (investor == null || !investor.optString("userCode").equals(ids[1])) {
            return "<html><body><p>Please Login Again</p></body></html>";
        }
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>")
                .append("<h3>Welcome ").append(escape(investor.optString("name"))).append("</h3><table>")
                .append(row("Amount Invested", "Rs. " + money(BackendServer.invested(investor))))
                .append(row("Amount Withdrawn", "Rs. " + money(BackendServer.withdrawn(investor))));
        double total = 0;
        for (String type : new String[]{"1", "2", "3", "4", "9"}) {
            double value = BackendServer.value(investor, type);
            total += value;
            html.append(row(BackendServer.FUND_TYPE_NAMES[Integer.parseInt(type)], "Rs. " + money(value)));
        }
        return html.append(row("Present Value", "Rs. " + money(total))).append("</table></body></html>").toString();
    }

    private static String row(String label, String value) {
        return "<tr><td>" + label + "</td><td>" + value + "</td></tr>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * The profile picture: a multipart body with the file "myfile0" and the fields userId and
     * investorId (the investor id also comes as a header). The file is kept under
     * /assets/uploads/profile_pic/ and its full address becomes the investor's dpUrl.
     */
    private static JSONObject uploadImage(BackendServer server, BackendServer.Request request) {
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        String type = String.valueOf(request.exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at >= 0) {
            parseMultipart(request.raw, type.substring(at + "boundary=".length()), fields, files);
        }
        String id = request.exchange.getRequestHeaders().getFirst("investorId");
        JSONObject investor = server.investor(json("investorId", id == null ? fields.getOrDefault("investorId", "") : id));
        byte[] picture = files.get("myfile0");
        if (investor == null || picture == null || picture.length == 0) {
            return json("success", "false", "msg", "No picture received");
        }
        String name = fields.getOrDefault("myfile0.filename", "profile.png").replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/assets/uploads/profile_pic/" + investor.optString("investorId") + "_" + name;
        server.files.put(path, picture);
        put(investor, "dpUrl", server.url() + path);
        return json("success", "true", "msg", "Profile picture updated", "dpUrl", server.url() + path);
    }

    /** Splits a multipart body into its text fields and files (a file's name under "<field>.filename"). */
    private static void parseMultipart(byte[] raw, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (name == null) {
                continue;
            }
            if (fileName == null) {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                fields.put(name + ".filename", fileName);
            }
        }
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
