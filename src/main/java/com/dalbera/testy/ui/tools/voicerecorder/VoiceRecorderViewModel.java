package com.dalbera.testy.ui.tools.voicerecorder;

import J6.ViewModelScopes;

import V0.StoragePaths;

import Y5.LoadRecordingsCoroutine;
import Y5.RecorderState;
import Y5.StopRecordingCoroutine;

import Z3.RuntimeUtils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import h5.AudioRecorder;

import i5.BaseViewModel;

import j6.ContextProvider;

import java.io.File;
import java.util.ArrayList;

import n6.StateHolder;

import p5.Recording;

import z.CoroutineBuilders;

public final class VoiceRecorderViewModel extends BaseViewModel {
    public final ContextProvider contextProvider;
    public final ContextProvider resolverProvider;
    public AudioRecorder recorder;

    public boolean isRecording;

    public boolean isPaused;
    public int elapsedSeconds;

    public final StateHolder idleState;

    public final StateHolder recordingState;

    public final StateHolder pausedState;

    public final StateHolder playingState;

    public final StateHolder stoppedState;

    public final StateHolder errorState;

    public final StateHolder loadingState;

    public final StateHolder completedState;

    public final StateHolder cancelledState;

    public final StateHolder savedState;

    public VoiceRecorderViewModel(ContextProvider contextProvider, ContextProvider resolverProvider) {
        this.contextProvider = contextProvider;
        this.resolverProvider = resolverProvider;
        this.idleState = new StateHolder(RecorderState.IDLE);
        this.recordingState = new StateHolder(RecorderState.RECORDING);
        this.pausedState = new StateHolder(RecorderState.PAUSED);
        this.playingState = new StateHolder(RecorderState.PLAYING);
        this.stoppedState = new StateHolder(RecorderState.STOPPED);
        this.errorState = new StateHolder(RecorderState.ERROR);
        this.loadingState = new StateHolder(RecorderState.LOADING);
        this.completedState = new StateHolder(RecorderState.COMPLETED);
        this.cancelledState = new StateHolder(RecorderState.CANCELLED);
        this.savedState = new StateHolder(RecorderState.SAVED);
    }

    @Override
    public final void stopRecording() {
        // Calling this while not recording does nothing.
        if (this.isRecording) {
            CoroutineBuilders.launch(ViewModelScopes.viewModelScope(this), null, null, new StopRecordingCoroutine(this, null), 3);
        }
    }

    public final void loadRecordings() {
        ArrayList recordings;
        int sdkVersion = Build.VERSION.SDK_INT;
        // API 29 is where scoped storage starts, so the media store is used instead of listing the
        // folder directly.
        if (sdkVersion >= 29) {
            // Scoped storage: query the media store for audio in the app's recordings folder
            String relativePath = StoragePaths.join(Environment.DIRECTORY_MUSIC, "/Testy/voice_recordings/");
            recordings = new ArrayList();
            ContentResolver resolver = this.resolverProvider.contentResolver();
            String[] projection = {"_id", "relative_path", "_display_name", "date_modified"};
            String sortOrder = "_display_name ASC";

            // No selection is passed, so every audio row on external storage is read and filtered
            // afterwards; rows arrive sorted by display name. A null cursor leaves the list empty.
            Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);
            if (cursor != null) {
                Throwable failure = null;
                try {
                    int idColumn = cursor.getColumnIndexOrThrow("_id");
                    int pathColumn = cursor.getColumnIndexOrThrow("relative_path");
                    int nameColumn = cursor.getColumnIndexOrThrow("_display_name");
                    int dateColumn = cursor.getColumnIndexOrThrow("date_modified");
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idColumn);
                        String path = cursor.getString(pathColumn);
                        String name = cursor.getString(nameColumn);
                        long dateModified = cursor.getLong(dateColumn);
                        Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                        // Exact string match, so files in subfolders, or rows whose relative path
                        // differs even by a trailing slash, are left out.
                        if (RuntimeUtils.areEqual(path, relativePath)) {
                            recordings.add(new Recording(name, path, dateModified, contentUri));
                        }
                    }
                } catch (Throwable e) {
                    // Kept so the cursor is closed on both normal and failing exit, then rethrown
                    // so the caller still sees the error.
                    failure = e;
                    throw e;
                } finally {
                    RuntimeUtils.closeFinally(cursor, failure);
                }
            }
        } else {
            // Legacy storage: list the recordings folder directly
            String directory = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_MUSIC + "/Testy/voice_recordings";
            recordings = new ArrayList();
            // listFiles returns null when the folder is missing or unreadable, which leaves the
            // list empty.
            File[] files = new File(directory).listFiles();
            if (files != null) {
                for (File file : files) {
                    Context context = this.contextProvider.context();
                    String name = file.getName();
                    long dateModified = file.lastModified();
                    // The authority string is the package name followed by ".provider".
                    Uri contentUri = FileProvider.c(context, file, context.getPackageName() + ".provider");
                    // Here the stored path is the absolute folder with no trailing slash, unlike
                    // the media store's relative path above.
                    recordings.add(new Recording(name, directory, dateModified, contentUri));
                }
            }
        }
        // The list is built on the calling thread; only handing it on runs in the view model
        // scope.
        CoroutineBuilders.launch(ViewModelScopes.viewModelScope(this), null, null, new LoadRecordingsCoroutine(recordings, this, null), 3);
    }

}
