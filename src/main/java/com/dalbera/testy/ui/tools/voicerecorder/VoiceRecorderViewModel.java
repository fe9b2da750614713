/*
 * Records microphone audio as AAC in an MPEG-4 container and lists the app's saved recordings,
 * exposing recording state, elapsed seconds and the recording list as state flows. startRecording
 * builds the recorder and its output: a pending MediaStore row on API 29 and later, or a plain
 * file under the external Music folder before that. pauseRecording and resumeRecording toggle both
 * the recorder and the timer coroutine, and saveRecording stops the recorder and publishes the
 * row. startRecording must run first, because the pause, resume and save paths use the recorder
 * without a null check. loadRecordings builds the recording list and hands it to a coroutine on
 * the view-model scope.
 */
package com.dalbera.testy.ui.tools.voicerecorder;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.device.RecordingItem;
import app.environment.AppEnvironment;
import app.ui.CountTimerLambdaKt;
import app.ui.RecordingState;

import compass.DeferredAction;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.CloseableKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

@HiltViewModel
public final class VoiceRecorderViewModel extends ViewModel {
    /**
     * Gives the Context used to build the recorder on API 31 and later and to resolve FileProvider
     * URIs for legacy files.
     */
    public final AppEnvironment contextProvider;
    /**
     * Gives the Context whose ContentResolver creates, updates and queries MediaStore rows.
     */
    public final AppEnvironment resolverProvider;
    /**
     * Null before startRecording and after saveRecording or onCleared release it.
     */
    public MediaRecorder recorder;

    /**
     * Set by startRecording; stopRecording launches its coroutine only when this is true.
     */
    public boolean isRecording;

    public boolean isPaused;
    public int elapsedSeconds;

    /**
     * Starts as Idle, and this class moves it to Started, Paused or Resumed.
     */
    public final MutableStateFlow<RecordingState> state = StateFlowKt.MutableStateFlow(RecordingState.Idle);

    /**
     * Seconds recorded; the timer loop (CountTimerLambda.kt) adds one a second while recording.
     */
    public final MutableStateFlow<Integer> timer = StateFlowKt.MutableStateFlow(0);

    /**
     * Empty until the coroutine launched by the constructor's loadRecordings call delivers the
     * first list.
     */
    public final MutableStateFlow<List<RecordingItem>> recordings = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());

    /** The running timer loop, cancelled on pause and stop so that only one loop ever counts. */
    public Job timerJob;
    /** The MediaStore row being recorded into (API 29 on) and its open file. */
    public Uri recordingUri;
    public ParcelFileDescriptor recordingFile;

    @Inject
    public VoiceRecorderViewModel(AppEnvironment contextProvider, AppEnvironment resolverProvider) {
        this.contextProvider = contextProvider;
        this.resolverProvider = resolverProvider;
        loadRecordings();
    }

    public final void startRecording() throws IOException {
        Context context = this.contextProvider.getContext();
        String name = "Recording_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".m4a";
        // The Context-taking constructor needs API 31, so older devices fall back to the
        // no-argument one.
        this.recorder = Build.VERSION.SDK_INT >= 31 ? new MediaRecorder(context) : new MediaRecorder();
        // MediaRecorder requires the source, then the output format, then the encoder, all before
        // setOutputFile and prepare; a different order throws IllegalStateException.
        this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        this.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        if (Build.VERSION.SDK_INT >= 29) {
            // A pending row in the folder the loader lists; stopping the recorder publishes it.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp4");
            // This string, trailing slash included, must equal the one loadRecordings compares
            // against, or new recordings will not be listed.
            values.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_MUSIC + "/Testy/voice_recordings/");
            values.put(MediaStore.Audio.Media.IS_PENDING, 1);
            ContentResolver resolver = this.resolverProvider.getContext().getContentResolver();
            this.recordingUri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // The write descriptor stays open while the recorder writes through it, and
            // saveRecording closes it.
            this.recordingFile = resolver.openFileDescriptor(this.recordingUri, "w");
            this.recorder.setOutputFile(this.recordingFile.getFileDescriptor());
        } else {
            // Legacy path with no trailing slash; mkdirs also creates missing parent folders and
            // does nothing if the folder already exists.
            File directory = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_MUSIC + "/Testy/voice_recordings");
            directory.mkdirs();
            this.recorder.setOutputFile(new File(directory, name).getAbsolutePath());
        }
        // prepare must succeed before start and throws IOException if the output cannot be opened.
        this.recorder.prepare();
        this.recorder.start();
        this.isRecording = true;
        this.isPaused = false;
        // Reset to zero so a new recording's count does not continue from the previous one.
        this.timer.setValue(0);
        this.state.setValue(RecordingState.Started);
        startTimer();
    }

    public final void pauseRecording() {
        this.recorder.pause();
        this.isPaused = true;
        // Cancelling the timer keeps paused time out of the elapsed count.
        stopTimer();
        this.state.setValue(RecordingState.Paused);
    }

    public final void resumeRecording() {
        this.recorder.resume();
        this.isPaused = false;
        this.state.setValue(RecordingState.Resumed);
        // The timer value is not reset here, so counting resumes from the value held at pause.
        startTimer();
    }

    public final void stopTimer() {
        // The null check makes repeated calls harmless, for example pause followed by onCleared.
        if (this.timerJob != null) {
            this.timerJob.cancel(null);
            this.timerJob = null;
        }
    }

    public final void startTimer() {
        // Cancelling any running loop first means a second start never leaves two loops counting.
        stopTimer();
        // Launched on the view-model scope, so the loop is also cancelled when the view model is
        // cleared.
        this.timerJob = BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, CountTimerLambdaKt.getCountTimerLambda(this));
    }

    public final void stopRecording() {
        if (this.isRecording) {
            BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, RecorderCoroutinesKt.StopRecordingCoroutine(this));
        }
    }

    /**
     * Stops and releases the recorder and publishes the recording; runs off the main thread.
     */
    public final void saveRecording() throws IOException {
        // stop finalises the file and must come before release, which frees the native recorder.
        this.recorder.stop();
        this.recorder.release();
        this.recorder = null;
        if (this.recordingUri != null) {
            // The descriptor is closed before the pending flag is cleared, so the published row
            // has a complete file; MediaStore queries leave out pending rows by default.
            this.recordingFile.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.IS_PENDING, 0);
            this.resolverProvider.getContext().getContentResolver().update(this.recordingUri, values, null, null);
            // Clearing both lets the next recording start with no leftover row or descriptor.
            this.recordingUri = null;
            this.recordingFile = null;
        }
    }

    public final void deleteRecording(RecordingItem recording) {
        new DeferredAction(1, this, recording).invoke();
    }

    @Override
    protected void onCleared() {
        // Releases a recorder left active when the view model is cleared mid-recording.
        stopTimer();
        if (this.recorder != null) {
            this.recorder.release();
            this.recorder = null;
        }
    }

    public final void loadRecordings() {
        ArrayList recordings;
        if (Build.VERSION.SDK_INT >= 29) {
            // Scoped storage: query the media store for audio in the app's recordings folder
            String relativePath = Environment.DIRECTORY_MUSIC + "/Testy/voice_recordings/";
            recordings = new ArrayList();
            ContentResolver resolver = this.resolverProvider.getContext().getContentResolver();
            String[] projection = {"_id", "relative_path", "_display_name", "date_modified"};
            // Names carry a yyyyMMdd_HHmmss stamp, so for this app's files ascending name order is
            // also oldest-first.
            String sortOrder = "_display_name ASC";

            // No selection is passed, so every external audio row comes back and the folder filter
            // is applied in the loop.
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
                        // date_modified is in seconds; the recording's date is in milliseconds.
                        long dateModified = cursor.getLong(dateColumn) * 1000;
                        Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                        // Only exact matches count, so files in subfolders or other folders are
                        // skipped; Objects.equals also copes with a null path.
                        if (Objects.equals(path, relativePath)) {
                            recordings.add(new RecordingItem(name, path, dateModified, contentUri));
                        }
                    }
                } catch (Throwable e) {
                    failure = e;
                    throw e;
                } finally {
                    // Closes the cursor the way Kotlin's use does, adding any close failure as
                    // suppressed to the original one.
                    CloseableKt.closeFinally(cursor, failure);
                }
            }
        } else {
            // Legacy storage: list the recordings folder directly
            String directory = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_MUSIC + "/Testy/voice_recordings";
            recordings = new ArrayList();
            // listFiles returns null when the folder is missing or unreadable, leaving the list
            // empty; its order is unspecified, unlike the sorted query.
            File[] files = new File(directory).listFiles();
            if (files != null) {
                for (File file : files) {
                    Context context = this.contextProvider.getContext();
                    String name = file.getName();
                    long dateModified = file.lastModified();
                    // The authority must match a FileProvider declared with packageName plus
                    // ".provider", and getUriForFile throws IllegalArgumentException for a file
                    // outside that provider's configured paths.
                    Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                    recordings.add(new RecordingItem(name, directory, dateModified, contentUri));
                }
            }
        }
        // The list is built on the calling thread; only its delivery runs in this coroutine.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, RecorderCoroutinesKt.LoadRecordingsCoroutine(recordings, this));
    }

}
