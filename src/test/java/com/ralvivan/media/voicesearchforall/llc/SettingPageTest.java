/*
 * Robolectric tests that click the settings page's controls and check both the stored preferences
 * and the image or text shown for them. The toggles and the quick-start app live in the
 * preferences file named by app_name, which the home screen also reads. The speech language lives
 * in "MyPref". Some tests then build the home screen through HomeScreenTest.home() to see a
 * setting take effect. The language list comes from a broadcast that the test answers with its own
 * receiver.
 */
package com.ralvivan.media.voicesearchforall.llc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingPageTest {

    Context app = RuntimeEnvironment.getApplication();

    Voice_SettingPage settings() {
        return Robolectric.buildActivity(Voice_SettingPage.class).setup().get();
    }

    SharedPreferences appPrefs() {
        return app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    /**
     * The resource id a drawable was created from tells the on and off toggle images apart.
     */
    static int toggleRes(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void suggestionToggleFlipsThePreferenceAndItsImage() {
        Voice_SettingPage page = settings();
        TextView toggle = page.findViewById(R.id.setsuggestion);
        // With no stored value, suggestions start on.
        assertEquals(R.drawable.toggle_on, toggleRes(toggle.getBackground()));
        page.findViewById(R.id.btnsuggestion).performClick();
        // Each assertion reads with the opposite default, so a missing key fails it.
        assertFalse(appPrefs().getBoolean("suggestion", true));
        assertEquals(R.drawable.toggle_off, toggleRes(toggle.getBackground()));
        page.findViewById(R.id.btnsuggestion).performClick();
        assertTrue(appPrefs().getBoolean("suggestion", false));
    }

    @Test
    public void quickStartWithAChosenAppStartsRecognitionOnTheNextHomeScreen() {
        Voice_SettingPage page = settings();
        page.findViewById(R.id.btnquichstart).performClick();
        assertTrue(appPrefs().getBoolean("quickstart", false));
        assertEquals(R.drawable.toggle_on, toggleRes(((ImageView) page.findViewById(R.id.setquick)).getDrawable()));

        TextView selection = page.findViewById(R.id.btnquickstartselection);
        // This label shows before any app is chosen.
        assertEquals("Quick Start with My App", selection.getText().toString());
        selection.performClick();
        ListView names = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(18, names.getAdapter().getCount());
        // Picking row 9 stores its position under "quickapp", and the label takes that row's name.
        names.performItemClick(null, 9, 9);
        assertEquals(9, appPrefs().getInt("quickapp", 0));
        assertEquals("Quick Start with News", selection.getText().toString());

        Voice_MainActivity home = HomeScreenTest.home();
        // With quick start on and app 9 chosen, the home screen asks for speech as soon as it is
        // built, with request code 9, the code a tap on cell 9 uses.
        assertEquals(9, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    Dialog openLanguages(Voice_SettingPage page) {
        page.findViewById(R.id.languge).performClick();
        // The language list arrives as a broadcast answer. Idling runs that answer and any dialog
        // it opens before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static int rowColor(ListView list, int position) {
        // voice_LanguageAdapter colours each row with a ColorDrawable background: the saved
        // position is marked and the rest are transparent.
        return ((ColorDrawable) list.getAdapter().getView(position, null, list).getBackground()).getColor();
    }

    @Test
    public void chosenSpeechLanguageIsSavedMarkedAndSentByTheHomeScreen() {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = new Bundle();
                extras.putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES,
                        new ArrayList<>(Arrays.asList("en-US", "fr-FR", "de-DE")));
                // Result extras are what the sender of the ordered broadcast reads back, as it
                // would from a recognizer reporting EXTRA_SUPPORTED_LANGUAGES.
                setResultExtras(extras);
            }
        }, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS));
        Voice_SettingPage page = settings();
        ListView list = openLanguages(page).findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // The tags are shown as display names, in the order received.
        assertEquals("English (United States)", list.getAdapter().getItem(0));
        assertEquals("French (France)", list.getAdapter().getItem(1));
        assertEquals("German (Germany)", list.getAdapter().getItem(2));
        assertEquals(Color.TRANSPARENT, rowColor(list, 1));
        // No language is saved yet, so row 0 is the marked one; its colour is kept to compare
        // after the choice.
        int marked = rowColor(list, 0);

        list.performItemClick(null, 1, 1);
        SharedPreferences prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Choosing row 1 stores its position and its tag "fr-FR".
        assertEquals(1, prefs.getInt("langpos", 0));
        assertEquals("fr-FR", prefs.getString("langval", null));
        list = openLanguages(page).findViewById(R.id.list);
        // Reopening marks row 1 with the colour row 0 had before.
        assertEquals(marked, rowColor(list, 1));

        Voice_MainActivity home = HomeScreenTest.home();
        home.findViewById(R.id.btnsearch).performClick();
        // The home screen sends the saved tag as EXTRA_LANGUAGE with its speech request.
        assertEquals("fr-FR", shadowOf(home).getNextStartedActivityForResult().intent
                .getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void withoutAnAnswerFromTheRecognizerNoLanguageDialogOpens() {
        Voice_SettingPage page = settings();
        Dialog before = ShadowDialog.getLatestDialog();
        // With no receiver registered, no languages come back. The latest dialog stays the one
        // from before, and a toast says so.
        assertEquals(before, openLanguages(page));
        assertEquals("No speech languages found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backButtonStartsTheHomeScreenAgain() {
        Voice_SettingPage page = settings();
        page.findViewById(R.id.btnback).performClick();
        assertEquals(Voice_MainActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Going back starts the home screen and finishes the settings page.
        assertTrue(page.isFinishing());
    }
}
