/*
 * Lists saved screen recordings and publishes them through state holders created with
 * RecordingStatus values. loadRecordings either queries MediaStore videos through contentResolver
 * on API 29 and up, or lists files in the recordings folder on older versions, using appContext's
 * context for the file URIs. Each hit becomes a Recording with name, folder, modification time and
 * a content URI. The result list and whether it is empty are written into the values held by
 * recordingsState and emptyState.
 */
package com.dalbera.testy.ui.tools.screenrecorder;

import M6.b0_2;

import recorderstate.RecordingStatus;

import V0.k0_2;

import Z3.E_2;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import i5.g_2;

import providers.ContextProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import n6.h_2;

import model.Recording;

import common.AppContext;

/**
 * Loads the list of saved recordings from MediaStore (API 29+) or the
 * direct External Storage path (API < 29).
 */
public final class ScreenRecorderViewModel extends g_2 {

    public final AppContext context;
    public final ContextProvider contentResolver;
    public final ContextProvider appContext;

    public final h_2 recordingsState;

    public final h_2 emptyState;

    public final h_2 recorderState;

    public ScreenRecorderViewModel(AppContext context,
                                   ContextProvider contentResolver,
                                   ContextProvider appContext) {
        super();
        this.context = context;
        this.contentResolver = contentResolver;
        this.appContext = appContext;
        recordingsState =
                new h_2(RecordingStatus.RECORDINGS);
        emptyState =
                new h_2(RecordingStatus.EMPTY);
        recorderState =
                new h_2(RecordingStatus.RECORDER);
    }

    public final void loadRecordings() {
        // items is empty when neither path finds anything, and that chooses the empty state
        // instead of the list. Both states are set each time, so neither keeps an earlier load.
        List<Recording> items;
        if (Build.VERSION.SDK_INT >= 29) {
            // Only videos under the recordings directory are selected; directory is also copied
            // into each Recording.
            String directory =
                    k0_2.o(Environment.DIRECTORY_MOVIES, "/Testy/screen_recordings");
            items = new ArrayList<>();

            Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // Only id, display name and modification time are read, and rows come back sorted by
            // display name.
            String[] projection = new String[]{"_id", "_display_name", "date_modified"};

            // The trailing % makes this a prefix match on relative_path, so rows in folders nested
            // below the directory are listed too.
            Cursor cursor = contentResolver.getContentResolver().query(
                    collection, projection, "relative_path LIKE ?", new String[]{directory + "%"},
                    "_display_name ASC");

            if (cursor != null) {
                try {
                    // getColumnIndexOrThrow throws if a column is absent, which takes the catch
                    // path below.
                    int idCol = cursor.getColumnIndexOrThrow("_id");
                    int nameCol = cursor.getColumnIndexOrThrow("_display_name");
                    int modCol = cursor.getColumnIndexOrThrow("date_modified");

                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idCol);
                        String name = cursor.getString(nameCol);
                        // A null display name becomes "" so Recording never gets a null name.
                        if (name == null) name = "";
                        long dateModified = cursor.getLong(modCol);

                        // Each row's content URI is the collection URI with its _id appended.
                        Uri uri = ContentUris.withAppendedId(collection, id);
                        E_2.f(uri,
                                "withAppendedId(\n        \u2026I,\n          id\n        )");
                        items.add(new Recording(name, directory, dateModified, uri));
                    }
                } catch (Throwable t) {
                    // The throwable is rethrown after E_2.i gets the cursor and it, so a failure
                    // still leaves loadRecordings and no state is updated.
                    try {
                        throw t;
                    } finally {
                        E_2.i(cursor, t);
                    }
                }
                // On success E_2.i gets the cursor with null instead.
                E_2.i(cursor, (Throwable) null);
            }
        } else {
            // Pre-Q: read directly from the Movies/Testy/screen_recordings folder.
            String filePath =
                    Environment.getExternalStorageDirectory().getAbsoluteFile()
                    + "/"
                    + Environment.DIRECTORY_MOVIES
                    + "/Testy/screen_recordings";

            items = new ArrayList<>();

            Context ctx = appContext.getContext();
            File root = new File(filePath);
            // listFiles returns null when the folder is missing or unreadable, leaving items
            // empty; every entry, folders included, becomes a Recording, in no guaranteed order.
            File[] files = root.listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    E_2.f(name, "it.name");
                    long dateModified = file.lastModified();
                    // The authority is the package name plus ".provider", which must match a
                    // FileProvider declared for this app.
                    Uri uri = FileProvider.c(
                            ctx, file, ctx.getPackageName() + ".provider");
                    E_2.f(uri,
                            "getUriForFile(applicatio…ckageName}.provider\", it)");
                    // Unlike the MediaStore branch, the folder stored here is an absolute path.
                    items.add(new Recording(name, filePath, dateModified, uri));
                }
            }
        }

        // Set EMPTY depending on whether we found any, and the recordings either way.
        ((b0_2) emptyState.getValue()).l(items.isEmpty());
        ((b0_2) recordingsState.getValue()).l(items);
    }
}
