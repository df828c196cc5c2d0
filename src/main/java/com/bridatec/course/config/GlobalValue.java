/*
 * Static fields hold the data one screen hands to the next, such as the chapter to show and the
 * book's chapters. They live as long as the process does.
 */
package com.bridatec.course.config;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.bridatec.course.object.Book;
import com.bridatec.course.object.Chapter;

import java.util.ArrayList;

/**
 * State shared between screens. constructor must run first, as SplashActivity does.
 */
public class GlobalValue {
    public static MySharedPreferences preferences;
    public static ArrayList<Chapter> arrChapter = new ArrayList<Chapter>();
    public static Chapter currentChapter;
    public static Book book;
    public static String imagebook;

    private static Typeface typeface;

    /**
     * Builds the preferences wrapper and picks SERIF for setTypeFont. Before this call,
     * preferences and typeface are both still null.
     */
    public static void constructor(Context context) {
        preferences = new MySharedPreferences(context);
        typeface = Typeface.SERIF;
    }

    /**
     * Accepts any number of views; with none it does nothing.
     */
    public static void setTypeFont(TextView... views) {
        for (TextView view : views) {
            view.setTypeface(typeface);
        }
    }
}
