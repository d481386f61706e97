package com.module.task;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.module.search.AppStart;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import app.book.TaskReleaseManager;
import stub.server.BackendServer;

/** Runs the app from its launcher against the backend stand-in and follows the screens it opens. */
final class TaskRun {
    static BackendServer server;

    private TaskRun() {
    }

    /** The one backend stand-in of the run; it sets reader.baseUrl. */
    static void startServer() throws Exception {
        server = BackendServer.shared();
    }

    /** The rows of a table of the stand-in's data. */
    static List<JsonObject> rows(String table) throws Exception {
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        JsonArray rows = ((JsonObject) db.get(server)).getAsJsonArray(table);
        List<JsonObject> out = new ArrayList<>();
        if (rows != null) rows.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    static Application app() {
        return AppStart.app();
    }

    /** From the launcher through the login screen (guide and consent seen) to Home, with no task draft kept. */
    static Activity loginToHome(String user) throws Exception {
        Field draft = TaskReleaseManager.class.getDeclaredField("instance");
        draft.setAccessible(true);
        draft.set(null, null);
        return AppStart.loginToHome(user, 300);
    }

    static Activity open(Intent intent) {
        Activity a = AppStart.open(intent);
        idle(300);
        return a;
    }

    /** The intent of the next screen started. */
    static Intent started() {
        return waitFor(() -> shadowOf(app()).getNextStartedActivity());
    }

    static Activity next(Activity from) {
        Intent next = started();
        assertNotNull(from.getClass().getSimpleName() + " went nowhere", next);
        return open(next);
    }

    static <T> T waitFor(Supplier<T> check) {
        return AppStart.poll(check);
    }

    static void idle(long ms) {
        AppStart.idle(ms);
    }

    static int id(String name) {
        return AppStart.id(name);
    }

    static <T extends View> List<T> all(View view, Class<T> type) {
        return AppStart.all(view, type);
    }
}
