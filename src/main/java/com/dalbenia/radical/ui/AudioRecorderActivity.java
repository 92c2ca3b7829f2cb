package com.dalbenia.radical.ui;

import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.Toast;

import com.dalbenia.data.model.AudioRecorder;
import com.dalbenia.radical.R;

import java.io.File;
import java.io.IOException;

import core.ui.base.AppBaseActivity;

/**
 * Records a voice note with the platform's MediaRecorder: the first tap starts, the second stops
 * and returns RESULT_OK; the forms read the recording from AudioRecorder.
 */
public class AudioRecorderActivity extends AppBaseActivity {

    private boolean recording;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_recorder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Record Audio");
        Button btnRecord = findViewById(R.id.btnRecord);
        btnRecord.setOnClickListener(v -> {
            if (!recording) {
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "audio_" + System.currentTimeMillis() + ".m4a");
                try {
                    AudioRecorder.getInstance().start(file);
                    recording = true;
                    btnRecord.setText("Stop");
                } catch (IOException | RuntimeException e) {
                    Toast.makeText(this, "Unable to record audio.", Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    AudioRecorder.getInstance().stop();
                    setResult(RESULT_OK);
                } catch (RuntimeException e) {
                    Toast.makeText(this, "Unable to record audio.", Toast.LENGTH_SHORT).show();
                }
                recording = false;
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (recording) {
            try {
                AudioRecorder.getInstance().stop();
            } catch (RuntimeException e) {
                // Stopped before any audio came; stop has released the recorder all the same.
            }
            recording = false;
        }
        super.onDestroy();
    }
}
