/*
 * Stand-in HTTP back end (issue 18): the native account opening of the open API (OpenAccount/...). Each step's
 * form (finish_<step>) is kept on the user and marks the step submitted; info gives a step's fields back; status
 * lists every step as "unsubmit" or "submitted", the progress "opening" until all are in, then "auditing"; a finish
 * answers "all_submitted" once every step is in.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubs.api.Json.obj;

final class OpenApi {
    private OpenApi() {
    }

    /** The steps of the status answer; finish_idcard ends the ID card step, finish_userinfo the personal one. */
    static final String[] STEPS = {"idcard", "userinfo", "work", "finance", "experience", "risk", "signature"};

    static void register(ApiServer s) {
        s.route("OpenAccount/status", r -> {
            Store.User u = r.user();
            Map<String, Object> modules = new LinkedHashMap<>();
            boolean all = true;
            for (String step : STEPS) {
                boolean done = u.settings.containsKey("open." + step);
                all &= done;
                modules.put(step, done ? "submitted" : "unsubmit");
            }
            return obj("progress", all ? "auditing" : "opening", "modules", modules, "reason", obj(),
                    "audit_progress", new ArrayList<>());
        });
        s.route("OpenAccount/info", r -> {
            Store.User u = r.user();
            Map<String, Object> fields = new LinkedHashMap<>();
            String prefix = "open." + r.require("module") + ".";
            for (Map.Entry<String, String> e : u.settings.entrySet()) {
                if (e.getKey().startsWith(prefix)) fields.put(e.getKey().substring(prefix.length()), e.getValue());
            }
            return fields;
        });
        for (String step : STEPS) {
            s.route("OpenAccount/finish_" + step, r -> {
                Store.User u = r.user();
                Map<String, String> form = new LinkedHashMap<>(r.all());
                form.remove("token");
                if (form.isEmpty()) throw new ApiError(1, "form is empty");
                for (Map.Entry<String, String> e : form.entrySet()) u.settings.put("open." + step + "." + e.getKey(), e.getValue());
                u.settings.put("open." + step, "submitted");
                for (String other : STEPS) {
                    if (!u.settings.containsKey("open." + other)) return obj("status", "submitted");
                }
                return obj("status", "all_submitted");
            });
        }
    }
}
