/*
 * Starts the app under Robolectric the way the system launcher would, after bringing up one shared
 * stub game server. startServer creates the GameServerStub on its first call only, on port 0 so
 * any free port is used, and sets the RequestManager base-URL system property to its URL on every
 * call. The app's requests made afterwards therefore go to that server. launch calls startServer
 * first, then resolves the package's MAIN/LAUNCHER activity and runs it through setup().
 */
package com.norsalix.art;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;

import com.norsalix.art.request.RequestManager;

import stubs.server.GameServerStub;

/** Starts the app as Android would: the launcher activity that the manifest names, through its MAIN intent. */
public final class Launcher {
    private Launcher() {
    }

    /**
     * Shared by every caller in the JVM and written only inside the synchronized startServer.
     */
    private static GameServerStub server;

    /** Starts the game server stand-in (stubs/server) once and points the app at it; returns its URL. */
    public static synchronized String startServer() {
        if (server == null) {
            try {
                server = GameServerStub.start(new File("stubs/server/data"), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every call, not just the first, so each caller leaves the property pointing at
        // the running server.
        System.setProperty(RequestManager.BASE_URL_PROPERTY, server.url());
        return server.url();
    }

    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> launch() {
        startServer();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Takes the first matching activity; if the manifest declares no launcher activity, get(0)
        // throws IndexOutOfBoundsException.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(context, info.activityInfo.name);
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            // setup() drives create, start, postCreate, resume and visible, so the returned
            // activity is already resumed.
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
