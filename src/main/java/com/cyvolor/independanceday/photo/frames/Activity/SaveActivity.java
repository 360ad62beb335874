/*
 * Displays a finished picture: Glide loads the file path from the "path" extra into img_saved.
 * Back leads to a fresh MainActivity rather than to the screen that opened this one.
 */
package com.cyvolor.independanceday.photo.frames.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvolor.independanceday.photo.frames.R;

/**
 * Shows the picture EditActivity saved, at the path given in the "path" extra.
 */
public class SaveActivity extends AppCompatActivity {

    ImageView img_saved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        img_saved = findViewById(R.id.img_saved);
        Glide.with(this).load(getIntent().getStringExtra("path")).into(img_saved);
    }

    @Override
    public void onBackPressed() {
        // A new MainActivity is started, which reloads the shared lists, and this screen finishes.
        startActivity(new Intent(SaveActivity.this, MainActivity.class));
        finish();
    }
}
