/*
 * Part of the stand-in API server (not the real service): the checks that can refuse, each decided
 * from the request and the stored data: the purchase check (entitlements, sale window, points),
 * the ip check (the caller's address against the networks data.json allows) and the profile
 * authorisation (the profile must be one of the account's).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import stubserver.StubServer.HttpError;
import stubserver.Store.Session;

final class CheckRoutes {

    private CheckRoutes() {
    }

    static void register(StubServer s, Store store) {
        s.on("POST", "purchase/check", req -> {
            Session session = req.user();
            JsonObject product = store.find("products", "product_id", req.str("product_id"));
            if (product == null) throw new HttpError(404, 404, "product not found: " + req.str("product_id"));
            for (JsonObject e : store.list("entitlements")) {
                for (JsonElement right : product.getAsJsonArray("right_ids")) {
                    if (Store.same(e.get("right_id"), right.getAsString())) throw new HttpError(400, 2061, "この商品は購入済みです");
                }
            }
            long now = System.currentTimeMillis();
            long start = time(Store.str(product, "sales_start_at")), end = time(Store.str(product, "sales_end_at"));
            if ((start > 0 && now < start) || (end > 0 && now >= end)) throw new HttpError(400, 2060, "この商品は販売期間外です");
            int price = product.getAsJsonObject("active_pricing").get("payment_amount").getAsInt();
            JsonObject points = session.account.getAsJsonObject("points");
            if (points == null || points.get("total_point").getAsInt() < price) {
                throw new HttpError(400, 2056, "ポイントが不足しています");
            }
            JsonObject profile = store.profile(session.profileUuid);
            JsonObject answer = new JsonObject();
            answer.addProperty("result", true);
            answer.addProperty("parental_code_required", profile != null && profile.get("is_kids").getAsBoolean());
            return answer;
        });

        // IpCheck's shape: the countries of the caller's address; none when no allowed network holds it
        s.on("GET", "ip_check", req -> {
            JsonObject rule = store.data.getAsJsonObject("ip_check");
            JsonArray codes = new JsonArray();
            for (JsonElement network : rule.getAsJsonArray("allowed_networks")) {
                if (inNetwork(req.remote, network.getAsString())) {
                    codes.add(rule.get("iso_code"));
                    break;
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("iso_codes", codes);
            return answer;
        });

        s.on("POST", "auth/authorizations/profiles", req -> {
            Session session = req.user();
            if (!store.profiles(session.account).contains(store.profile(req.str("profile_id")))) {
                throw new HttpError(403, 403, "このプロフィールはこのアカウントのものではありません");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", session.accessToken);
            return answer;
        });
    }

    /** Whether the address lies in the network, "address/prefix bits" (a bare address is that address alone). */
    static boolean inNetwork(InetAddress address, String network) {
        String[] parts = network.split("/");
        byte[] net;
        try {
            net = InetAddress.getByName(parts[0]).getAddress();
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("not a network: " + network, e);
        }
        byte[] own = address.getAddress();
        if (net.length != own.length) return false;
        int bits = parts.length > 1 ? Integer.parseInt(parts[1]) : net.length * 8;
        for (int i = 0; i < bits; i++) {
            int mask = 0x80 >> (i % 8);
            if ((net[i / 8] & mask) != (own[i / 8] & mask)) return false;
        }
        return true;
    }

    /** Epoch milliseconds of a "yyyy/MM/dd HH:mm:ss" time in this machine's zone; 0 when absent. */
    private static long time(String stamp) {
        if (stamp.isEmpty()) return 0;
        try {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN).parse(stamp).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a time: " + stamp, e);
        }
    }
}
