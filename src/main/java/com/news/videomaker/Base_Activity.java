package com.news.videomaker;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common superclass of the app's screens. It adds nothing of its own; the subclasses use
 * AppCompatActivity's members through it.
 */
public class Base_Activity extends AppCompatActivity {

}
