/*
 * Runs the settings screen: toggles for the suggestion list and quick start, a picker for the
 * quick-start target, and a speech-language picker. Each choice is committed straight to shared
 * preferences, where the main screen reads it in onCreate: suggestion, quickstart and quickapp go
 * to the file named after the app, and langpos and langval go to MyPref. The language list comes
 * from the recognizer: tapping the row sends an ordered broadcast asking for the supported
 * languages, and the inner receiver fills the shared lists and then opens the picker. Going back
 * starts a fresh main screen so the new settings take effect, and an interstitial ad is loaded and
 * shown once ready.
 */
package com.ralvivan.media.voicesearchforall.llc;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class Voice_SettingPage extends AppCompatActivity implements InterstitialAdListener {
    private InterstitialAd interstitialAdOld;
    private void showFbFullAd() {
        // Loaded in the background, with this activity as its listener; onAdLoaded shows it.
        interstitialAdOld = new InterstitialAd(Voice_SettingPage.this,
                getString(R.string.fb_interstitial));
        interstitialAdOld.setAdListener(this);
        interstitialAdOld.loadAd();
    }

    @Override
    protected void onDestroy() {
        // A finished screen releases its ad and the ad's hold on this listener.
        if (interstitialAdOld != null) interstitialAdOld.destroy();
        super.onDestroy();
    }

    SharedPreferences prefs;

    SharedPreferences.Editor langEditor;
    voice_LanguageAdapter languageAdapter;
    /**
     * Row of en-US in the language list, highlighted when no language has been saved yet.
     */
    int defaultLangPos;
    private LinearLayout languge;
    TextView suggestionButton, quickStartButton, quickStartSelection;
    /**
     * Copy of Voice_MainActivity.appname, so a row index here is the same index the main screen
     * uses as a request code.
     */
    ArrayList<String> appNames = new ArrayList<>();
    SharedPreferences appPrefs;
    SharedPreferences.Editor prefsEditor;
    boolean quickStartEnabled, suggestionEnabled;
    ImageView quickStartToggle, backButton;
    Context context = this;
    TextView suggestionToggle;
    /**
     * Saved quick-start target index; 0, the first app, when none was saved.
     */
    int quickAppIndex = 0;
    String quickStartLabel;

    /**
     * Must run after setContentView. The back arrow goes through onBackPressed so that it also
     * reopens the main screen.
     */
    void bindViews() {
        suggestionButton = findViewById(R.id.btnsuggestion);
        languge = findViewById(R.id.languge);
        suggestionToggle = findViewById(R.id.setsuggestion);
        quickStartButton = findViewById(R.id.btnquichstart);
        quickStartSelection = findViewById(R.id.btnquickstartselection);
        quickStartToggle = findViewById(R.id.setquick);
        backButton = findViewById(R.id.btnback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Voice_SettingPage.this.onBackPressed();
            }
        });

    }

    /**
     * Finishes this page and starts a new main screen, whose onCreate then reads the settings just
     * saved; the main screen finished itself when it opened this page.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(context, Voice_MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_setting_page);
        bindViews();
        showFbFullAd();

        // The language choice is kept in MyPref, the same file the main screen reads langval from.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        langEditor = prefs.edit();
        appNames = new ArrayList<String>(Arrays.asList(Voice_MainActivity.appname));
        appPrefs = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        prefsEditor = appPrefs.edit();
        quickStartEnabled = appPrefs.getBoolean("quickstart", false);
        quickAppIndex = appPrefs.getInt("quickapp", 0);

        suggestionEnabled = appPrefs.getBoolean("suggestion", true);


        // quickAppIndex must lie within 0 to 17, the range of app names.
        quickStartLabel = "Quick Start with " + appNames.get(quickAppIndex);
        quickStartSelection.setText(quickStartLabel);

        if (suggestionEnabled) suggestionToggle.setBackgroundResource(R.drawable.toggle_on);
        else suggestionToggle.setBackgroundResource(R.drawable.toggle_off);

        if (quickStartEnabled) quickStartToggle.setImageResource(R.drawable.toggle_on);
        else quickStartToggle.setImageResource(R.drawable.toggle_off);


        // Each tap flips the flag, swaps the toggle picture and commits at once, so the value is
        // written before the user leaves.
        suggestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (suggestionEnabled) {
                    suggestionEnabled = !suggestionEnabled;
                    suggestionToggle.setBackgroundResource(R.drawable.toggle_off);
                } else {
                    suggestionEnabled = !suggestionEnabled;
                    suggestionToggle.setBackgroundResource(R.drawable.toggle_on);
                }
                prefsEditor.putBoolean("suggestion", suggestionEnabled);
                prefsEditor.commit();

            }
        });


        quickStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (quickStartEnabled) {
                    quickStartEnabled = !quickStartEnabled;
                    quickStartToggle.setImageResource(R.drawable.toggle_off);
                } else {
                    quickStartEnabled = !quickStartEnabled;
                    quickStartToggle.setImageResource(R.drawable.toggle_on);
                }
                prefsEditor.putBoolean("quickstart", quickStartEnabled);
                prefsEditor.commit();

            }
        });

        quickStartSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.voice_dialog_list);


                LinearLayout layout = dialog.findViewById(R.id.laymain);
                // Scaled from a 720 by 1280 reference: on a 1080 by 1920 screen the picker is
                // 1080*614/720 = 921 by 1920*913/1280 = 1369 pixels.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 614 / 720, getResources().getDisplayMetrics().heightPixels * 913 / 1280);
                layout.setLayoutParams(params);


                ImageView close = dialog.findViewById(R.id.btnclose);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                ListView appList = dialog.findViewById(R.id.list);


                appList.setAdapter(new Voice_Adapter_Dialog_List(context, R.layout.voice_adapter_quickapp, appNames));


                appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // The tapped row is stored as quickapp, and the main screen launches
                        // recognition with that index as the request code; row 8, for example,
                        // leads to a Google Image search.
                        quickStartLabel = "Quick Start with " + appNames.get(i);
                        prefsEditor.putInt("quickapp", i);
                        prefsEditor.commit();
                        quickStartSelection.setText(quickStartLabel);
                        dialog.dismiss();
                    }
                });


                dialog.show();
            }
        });


        languge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Sent as an ordered broadcast so the recognizer can put its supported languages
                // into the result extras. The receiver passed here gets the final result after all
                // other receivers, starting from RESULT_OK.
                Intent detailsIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
                sendOrderedBroadcast(
                        detailsIntent,
                        null, new voice_LanguageDetailsChecker(), null, Activity.RESULT_OK, null, null);
            }
        });

    }


    /**
     * Opens the language picker from the lists the receiver has just filled, so it must run only
     * after onReceive has set them.
     */
    public void sel_lang_dialog() {
        // Finds the en-US row for the default highlight. If en-US is absent, defaultLangPos keeps
        // its previous value, which is 0 the first time.
        for (int i = 0; i < voice_LanguageDetailsChecker.supportedLanguages.size(); i++) {
            if (voice_LanguageDetailsChecker.supportedLanguages.get(i).equals("en-US")) {
                defaultLangPos = i;
                break;
            }
        }

        // langpos is only a row index, so it points at the right language only while the
        // recognizer returns its tags in the same order.
        int savepos = prefs.getInt("langpos", defaultLangPos);
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sel_lang_pop);


        LinearLayout layout2 = dialog.findViewById(R.id.mainlay);
        // Scaled from a 1080 by 1920 reference: on a 720 by 1280 screen the picker is
        // 720*1019/1080 = 679 by 1280*1274/1920 = 849 pixels.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1019 / 1080, getResources().getDisplayMetrics().heightPixels * 1274 / 1920);
        layout2.setLayoutParams(params2);

        ListView list = dialog.findViewById(R.id.list);

        // savepos marks the row shown as selected.
        languageAdapter = new voice_LanguageAdapter(Voice_SettingPage.this, voice_LanguageDetailsChecker.supportedLanguagesName, savepos);
        list.setAdapter(languageAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Both the row and its language tag are saved. The tag is what the main screen
                // hands to the recognizer; the row only sets the highlight here.
                langEditor.putInt("langpos", position);
                langEditor.putString("langval", voice_LanguageDetailsChecker.supportedLanguages.get(position));
                langEditor.commit();
                dialog.cancel();
            }
        });

        // Scrolls so the saved row is visible when the dialog opens.
        list.setSelection(savepos);
        dialog.show();

    }

    /**
     * Receives the recognizer's answer to the ordered broadcast. It is an inner class so that it
     * reaches the settings page that sent the broadcast, whatever context it is handed.
     */
    public class voice_LanguageDetailsChecker extends BroadcastReceiver {
        // Language tags and their readable names, in the same order.
        static ArrayList<String> supportedLanguages = new ArrayList<>();
        static ArrayList<String> supportedLanguagesName = new ArrayList<>();

        @Override
        public void onReceive(Context context, Intent intent) {
            // getResultExtras(true) gives an empty bundle rather than none, so a recognizer that
            // reports nothing ends up in the null check below.
            ArrayList<String> tags = getResultExtras(true).getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
            if (tags == null || tags.isEmpty()) {
                Voice_MyUtils.Toast(Voice_SettingPage.this, "No speech languages found");
                return;
            }
            // Replaces both lists together so that index i in one still matches index i in the
            // other.
            supportedLanguages = tags;
            supportedLanguagesName = new ArrayList<>();
            // Names are rendered in the device's default locale; for example, en-US shows as
            // English (United States) on an English device.
            for (String tag : tags) supportedLanguagesName.add(Locale.forLanguageTag(tag).getDisplayName());
            sel_lang_dialog();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the ad only when it still exists and reports itself loaded.
        if (interstitialAdOld == null || !interstitialAdOld.isAdLoaded()) {

        } else {
            interstitialAdOld.show();
        }

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
