package com.dalbenia.data.model;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * The one voice recording of the forms: AudioRecorderActivity records into its file with the
 * platform's MediaRecorder, and the forms read the file back from here.
 */
public class AudioRecorder {

    private static final AudioRecorder INSTANCE = new AudioRecorder();

    private MediaRecorder recorder;
    private File file;

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    public void start(File file) throws IOException {
        this.file = file;
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recorder.start();
    }

    public void stop() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    public File getFile() {
        return file;
    }

    public String getPath() {
        return file == null ? null : file.getAbsolutePath();
    }

    public String getFilePath() {
        return getPath();
    }
}
