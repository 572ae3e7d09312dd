package com.fenlelio.ieltsprep.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.core.PreferenceStore;
import app.util.AppUtils;

/**
 * The launcher: stores the device id on the first start, then opens the walk-through until it has
 * been seen, else the home screen for a logged-in user, else the login screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isBlank(PreferenceStore.getDeviceId())) {
            PreferenceStore.setDeviceId(AppUtils.getAndroidId(this));
        }
        Class<?> next;
        if (!PreferenceStore.isWalkThrough()) {
            next = WalkThroughActivity.class;
        } else if (PreferenceStore.isUserLoggedIn()) {
            next = HomeActivity.class;
        } else {
            next = LoginActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
