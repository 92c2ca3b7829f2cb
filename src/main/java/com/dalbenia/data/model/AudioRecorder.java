/*
 * Holds one shared MediaRecorder and the file it writes to. Call start before stop. getFile and
 * getPath report only the last file passed to start.
 */
package com.dalbenia.data.model;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * The one voice recording of the forms: AudioRecorderActivity records into its file with the
 * platform's MediaRecorder, and the forms read the file back from here.
 */
public class AudioRecorder {

    /**
     * A single instance lets the recording screen and the forms see the same file.
     */
    private static final AudioRecorder INSTANCE = new AudioRecorder();

    private MediaRecorder recorder;
    private File file;

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    public void start(File file) throws IOException {
        // The file is stored before setup, so getPath reports it even when start throws.
        this.file = file;
        // A recorder still open is released without stop before a new one begins.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            throw e;
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }

    public File getFile() {
        return file;
    }

    public String getPath() {
        // Null until start is first called.
        return file == null ? null : file.getAbsolutePath();
    }

    public String getFilePath() {
        return getPath();
    }
}
