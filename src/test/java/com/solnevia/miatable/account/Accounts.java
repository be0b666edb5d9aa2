package com.solnevia.miatable.account;

import android.content.Context;

import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.BackendServer;

/** Shared steps of the account tests. */
final class Accounts {
    private Accounts() {
    }

    /** The launcher with the agreement already accepted on an earlier start. */
    static HomeUnLoginActivity launcher() {
        RuntimeEnvironment.getApplication().getSharedPreferences("agreement", Context.MODE_PRIVATE)
                .edit().putBoolean("agreed", true).commit();
        return Robolectric.buildActivity(HomeUnLoginActivity.class).setup().get();
    }

    /** An account that exists on the server before the test (registered from another phone). */
    static void register(BackendServer server, String phone, String name) {
        String base = "http://" + server.address() + "/api/account/";
        OkHttpClient http = new OkHttpClient();
        try {
            http.newCall(new Request.Builder().url(base + "pauth?region=86&type=0&ver=1&phone=" + phone).build()).execute().close();
            String body = "{\"region\":\"86\",\"phone\":\"" + phone + "\",\"name\":\"" + name + "\",\"code\":"
                    + server.lastSmsCode(phone) + ",\"password\":\"\",\"picture_id\":-1}";
            http.newCall(new Request.Builder().url(base + "register")
                    .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
