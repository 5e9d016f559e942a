package com.tortemex.fhdt.activity;

import android.app.Activity;

/**
 * Another screen of the app, where the player's navigation lands; its own content is not part
 * of this project.
 */
public class VoiceStoryActivity extends Activity {
}
