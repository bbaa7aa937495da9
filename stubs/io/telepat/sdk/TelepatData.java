// Stand-in for the Telepat SDK and its server (io.telepat.sdk): in-process, no network.
package io.telepat.sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Scanner;

import sk.branovan.stubs.StubSettings;

/**
 * Loads the server's initial data: the file named by the system property "telepat.data", else
 * the classpath resource "telepat-data.json" (kept at stubs/telepat-data.json).
 *
 * Format: {"objects": {model: [record, ...]}, "facebook_accounts": [{token, fid, name, email}]}.
 * A record is stored as written (its "id", "context_id" and "created" included; missing ids and
 * creation times are filled in).
 *
 * Names the app's code does not show, chosen here (ShowsManager and SettingsSubscriber use them):
 * - contexts are model "context": {id, name, meta}; an edition's meta holds "show_id" (the show's
 *   id), "state" ("live", "scheduled" or "ended") and "start_time" (epoch seconds);
 * - shows are model "shows" in the context 7c1f3a52-0d4e-4b8a-9e61-3f2b5d8c9a10;
 * - the points settings are model "settings" in the context 73949fe7-105a-4e92-85eb-283bf6514298;
 * - users are model "user" {id, username (the e-mail), email, password, name, first_name,
 *   last_name, picture, fid, points}, each with one "user_metadata" {id, user_id, power_ups,
 *   premium_content_ids};
 * - quiz questions are model "quizz_question" {show_id, question, image, options [{label}],
 *   correct_answer} in the context e5200a15-83da-4111-8f5f-cf2fea00df2f.
 */
final class TelepatData {
    private TelepatData() {
    }

    static void load(TelepatServer server) {
        String path = System.getProperty("telepat.data");
        try (InputStream in = path != null ? new FileInputStream(path)
                : TelepatData.class.getClassLoader().getResourceAsStream("telepat-data.json")) {
            if (in == null) {
                throw new IllegalStateException("Telepat stand-in: telepat-data.json is not on the classpath");
            }
            // Its images' bucket URLs point at the bucket the settings name (the local one in a run).
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            JsonObject data = JsonParser.parseString(StubSettings.pointAtBucket(text)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> model : data.getAsJsonObject("objects").entrySet()) {
                for (JsonElement record : model.getValue().getAsJsonArray()) {
                    server.put(model.getKey(), null, record.getAsJsonObject());
                }
            }
            if (data.has("facebook_accounts")) {
                for (JsonElement account : data.getAsJsonArray("facebook_accounts")) {
                    server.addFacebookAccount(account.getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Telepat stand-in: cannot read its data file", e);
        }
    }
}
