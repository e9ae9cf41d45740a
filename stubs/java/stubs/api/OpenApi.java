/*
 * Stand-in HTTP back end: the native account opening of the open API (OpenAccount/...). Each step's
 * form (finish_<step>) is kept on the user and marks the step submitted; info gives a step's fields back; status
 * lists every step as "unsubmit" or "submitted", the progress "opening" until all are in, then "auditing"; a finish
 * answers "all_submitted" once every step is in.
 * The ID card step: each side's photo is uploaded (upload_idcard, "front"/"back"); once both are in, idcard_info
 * gives the card's fields as recognised: the data file's idcard row of the user (none: empty fields), or the
 * fields the user corrected (edit_idcard_info); finish_idcard (after the witness video) needs those fields and ends
 * the step. The photos and the video are not kept, only that they came (their file names).
 * app/area/query: the address picker's provinces with their cities and districts, from the data file's area rows.
 */
package stubs.api;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.api.Json.obj;

final class OpenApi {
    private OpenApi() {
    }

    /** The steps of the status answer; finish_idcard ends the ID card step, finish_userinfo the personal one. */
    static final String[] STEPS = {"idcard", "userinfo", "work", "finance", "experience", "risk", "signature"};

    static void register(ApiServer s) {
        s.route("app/area/query", r -> {
            Map<String, Map<String, List<Object>>> tree = new LinkedHashMap<>();
            for (String[] f : Store.rows("area")) {
                tree.computeIfAbsent(f[1], k -> new LinkedHashMap<>()).computeIfAbsent(f[2], k -> new ArrayList<>()).add(obj("name", f[3]));
            }
            List<Object> provinces = new ArrayList<>();
            tree.forEach((province, cities) -> {
                List<Object> list = new ArrayList<>();
                cities.forEach((city, districts) -> list.add(obj("name", city, "list", districts)));
                provinces.add(obj("name", province, "list", list));
            });
            return obj("list", provinces);
        });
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
        idCard(s);
    }

    /** The card holder's name (Base64, as the app decodes it) once the ID card step has it, else "". */
    static String realName(Store.User u) {
        String name = u.settings.get("open.idcard.full_name");
        return name == null ? "" : java.util.Base64.getEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8));
    }

    static String lastFour(Store.User u) {
        String number = u.settings.getOrDefault("open.idcard.id_card_number", "");
        return number.length() < 4 ? "" : number.substring(number.length() - 4);
    }

    /** The fields of an ID card, in the order of the data file's idcard rows after region and mobile. */
    static final String[] CARD = {"full_name", "sex", "nationality", "birth", "id_card_number", "address", "issued", "valid_start", "valid_end"};

    private static void idCard(ApiServer s) {
        Map<String, String[]> cards = new LinkedHashMap<>();
        for (String[] f : Store.rows("idcard")) cards.put(f[1] + f[2], f);
        s.route("OpenAccount/upload_idcard", r -> {
            Store.User u = r.user();
            String side = r.require("type");
            if (!side.equals("front") && !side.equals("back")) throw new ApiError(1, "type is front or back");
            String name = r.require("image.filename");
            u.settings.put("open.card_" + side, s.baseUrl() + "files/idcard-" + u.uid + "-" + side + "-" + name + "?n=" + s.store.nextId());
            return obj("status", "uploaded");
        });
        s.route("OpenAccount/idcard_info", r -> {
            Store.User u = r.user();
            Map<String, Object> info = obj("id_card_front", u.settings.getOrDefault("open.card_front", ""),
                    "id_card_back", u.settings.getOrDefault("open.card_back", ""));
            boolean both = u.settings.containsKey("open.card_front") && u.settings.containsKey("open.card_back");
            String[] card = cards.get(u.region + u.mobile);
            for (int i = 0; i < CARD.length; i++) {
                String edited = u.settings.get("open.idcard." + CARD[i]);
                info.put(CARD[i], edited != null ? edited : both && card != null ? card[i + 3] : "");
            }
            return info;
        });
        s.route("OpenAccount/edit_idcard_info", r -> {
            Store.User u = r.user();
            if (!u.settings.containsKey("open.card_front") || !u.settings.containsKey("open.card_back")) {
                throw new ApiError(1, "upload both sides of the ID card first");
            }
            for (String field : new String[]{"full_name", "id_card_number"}) r.require(field);
            for (String field : CARD) u.settings.put("open.idcard." + field, r.p(field));
            return obj("status", "saved");
        });
        s.route("OpenAccount/upload_video", r -> {
            Store.User u = r.user();
            u.settings.put("open.video", r.require("video.filename"));
            return obj("status", "uploaded");
        });
        s.route("OpenAccount/finish_idcard", r -> {
            Store.User u = r.user();
            if (u.settings.getOrDefault("open.idcard.id_card_number", "").isEmpty()) {
                throw new ApiError(1, "the ID card is not filled in");
            }
            u.settings.put("open.idcard", "submitted");
            for (String other : STEPS) {
                if (!u.settings.containsKey("open." + other)) return obj("status", "submitted");
            }
            return obj("status", "all_submitted");
        });
    }
}
