/*
 * Runs the main screen: a grid or list of 18 search targets, where tapping one starts speech
 * recognition and the spoken text is then sent to the matching search in Voice_SearchMethods. A
 * tile's position becomes the request code of the recognition call, so onActivityResult gets the
 * target back from requestCode and searchByIndex maps it to a search. Settings read in onCreate
 * decide three things: the recognizer language, whether the user picks among candidates, and
 * whether recognition starts at once. It also loads an interstitial ad and shows it as soon as it
 * has loaded.
 */
package com.ralvivan.media.voicesearchforall.llc;

import android.app.Dialog;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralvivan.media.voicesearchforall.llc.Model.Voice_ModelApp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

public class Voice_MainActivity extends AppCompatActivity implements InterstitialAdListener {
    /**
     * Held so onAdLoaded can show it and onDestroy can release it.
     */
    private InterstitialAd interstitialAdOld;
    private void showFbFullAd() {
        // The ad reports its events back to this activity as listener; loading runs in the
        // background and onAdLoaded shows it once ready.
        interstitialAdOld = new InterstitialAd(Voice_MainActivity.this,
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

    /**
     * Filled in onCreate with one entry per appname, in the same order, and shared by the grid and
     * list adapters.
     */
    ArrayList<Voice_ModelApp> apps = new ArrayList<>();

    /**
     * Grid icons. Entry i must be the icon for appname[i] and for request code i in searchByIndex,
     * so these arrays and the switch stay aligned at 18 entries.
     */
    int[] gridIconResIds = {
            R.drawable.my_apps,
            R.drawable.amazone,
            R.drawable.bing,
            R.drawable.contact,
            R.drawable.drive,
            R.drawable.ebay,
            R.drawable.flipkart,
            R.drawable.google,
            R.drawable.images,
            R.drawable.news,
            R.drawable.place,
            R.drawable.playstore,
            R.drawable.translate,
            R.drawable.twitter,
            R.drawable.weather,
            R.drawable.wikipedia,
            R.drawable.yahoo,
            R.drawable.youtube,
    };
    /**
     * List-mode icons, in the same order as gridIconResIds and appname.
     */
    int[] listIconResIds = {
            R.drawable.lmy_apps,
            R.drawable.lamazone,
            R.drawable.lbing,
            R.drawable.lcontact,
            R.drawable.ldrive,
            R.drawable.lebay,
            R.drawable.lflipkart,
            R.drawable.lgoogle,
            R.drawable.lgoogle_images,
            R.drawable.lnews,
            R.drawable.lplace,
            R.drawable.lplaystore,
            R.drawable.ltranslate,
            R.drawable.ltwitter,
            R.drawable.lweather,
            R.drawable.lwekipedia,
            R.drawable.lyahoo,
            R.drawable.lyoutube,
    };
    /**
     * Public and static so the settings page builds its quick-start picker from the same names; an
     * index into this array is what gets stored as quickapp.
     */
    public static String[] appname = {
            "My App",
            "Amazon",
            "Bing",
            "Contacts",
            "Drive",
            "Ebay",
            "Flipkart",
            "Google",
            "Google Image",
            "News",
            "Place",
            "PlayStore",
            "Translate",
            "Twitter",
            "Weather",
            "Wikipedia",
            "Yahoo",
            "Youtube",

    };
    /**
     * Layout mode: 0 shows the grid, 1 the list. Being static it outlives this activity instance,
     * so when the settings page restarts this screen the last chosen layout comes back.
     */
    public static int flaglist = 0;
    SharedPreferences appPrefs;
    boolean suggestionsEnabled, quickStart;
    Voice_SearchMethods searchMethods;
    ListView listView;
    GridView gridView;
    ImageView sortButton;
    ImageView searchButton;
    ImageView moreButton;
    SharedPreferences.Editor prefsEditor;
    Context context = this;
    /**
     * language is the recognizer locale tag; spokenQuery holds the chosen recognition result until
     * searchByIndex uses it.
     */
    String language, spokenQuery;
    SharedPreferences prefs;


    /**
     * Switches between grid and list by swapping the button icon, the visible view and the
     * adapter. The flag is flipped before the list adapter is built, so that adapter gets 1 and
     * shows names; switching back passes 0, which hides them.
     */
    void toggleLayout()
    {
        if (flaglist == 0)

        {
            sortButton.setImageResource(R.drawable.thumb);
            listView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            flaglist = 1;

            listView.setAdapter(new Voice_Adapter_AppList(context, R.layout.voice_adapter_applist,apps, listIconResIds, flaglist));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tapped position becomes the request code, so the result is routed to the
                    // search at the same index.
                    startSpeechRecognition(i);
                }

            });


        }

        else {
            sortButton.setImageResource(R.drawable.list);
            flaglist = 0;
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new Voice_Adapter_AppList(context, R.layout.voice_adapter_applist,apps,gridIconResIds,flaglist));

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    startSpeechRecognition(i);
                }

            });

        }
    }


    /**
     * Launches the system speech recognizer in the saved language. request_code is the index of
     * the search target and comes back unchanged in onActivityResult: tapping Wikipedia at
     * position 15 starts with code 15, and the text later goes to searchWiki.
     */
    void startSpeechRecognition(int request_code) {
        Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        startActivityForResult(i, request_code);
        
    }

    /**
     * Must run after setContentView, since each lookup searches the current layout.
     */
    void findViews()
    {
        gridView = findViewById(R.id.gridview);
        listView = findViewById(R.id.lsapp);
        moreButton = findViewById(R.id.btnmore);
        sortButton = findViewById(R.id.btnsort);
        searchButton = findViewById(R.id.btnsearch);
    }
    /**
     * Maps a target index to its search using spokenQuery, so spokenQuery must be set first. Case
     * numbers follow the appname order, and an index outside 0 to 17 does nothing.
     */
    void searchByIndex(int requestCode)
    {
        switch (requestCode) {
            case 0: {
                // Index 0 is the My App tile, which passes the text to getApp rather than to a web
                // search.
                searchMethods.getApp(spokenQuery);
                break;
            }
            case 1: {
                searchMethods.searchAmazon(spokenQuery);
                break;
            }
            case 2: {
                searchMethods.searchBing(spokenQuery);
                break;
            }
            case 3: {
                searchMethods.getContact(spokenQuery);
                break;
            }
            case 4: {
                searchMethods.searchDrive(spokenQuery);
                break;
            }
            case 5: {
                searchMethods.searchEbay(spokenQuery);
                break;
            }
            case 6: {
                searchMethods.searchFlipkart(spokenQuery);
                break;
            }
            case 7: {
                searchMethods.searchGoogle(spokenQuery);
                break;
            }
            case 8: {
                searchMethods.searchImage(spokenQuery);
                break;
            }
            case 9: {
                searchMethods.searchNews(spokenQuery);
                break;
            }

            case 10: {


                searchMethods.searchPlaces(spokenQuery);
                break;
            }
            case 11: {
                searchMethods.searchPlaystore(spokenQuery);
                break;
            }

            case 12: {
                searchMethods.searchTranslate(spokenQuery);
                break;
            }
            case 13: {
                searchMethods.searchTwitter(spokenQuery);
                break;
            }
            case 14: {
                searchMethods.searchWeather(spokenQuery);
                break;
            }
            case 15: {
                searchMethods.searchWiki(spokenQuery);
                break;
            }
            case 16: {
                searchMethods.searchYahoo(spokenQuery);
                break;
            }
            case 17: {
                searchMethods.searchYoutube(spokenQuery);
            }

        }

    }
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When recognition is cancelled or fails, or no result Intent comes back, nothing is searched.
        if (resultCode != RESULT_OK || data == null) return;

        // With suggestions on, every recognition candidate is listed and the user's pick is
        // searched; with them off, the top candidate is searched directly.
        if (suggestionsEnabled) {
            final ArrayList<String> res = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);


            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.voice_dialog_suggetion);

            RelativeLayout layout= dialog.findViewById(R.id.laymain);
            // Sizes the dialog against a 720 by 1280 reference screen, multiplying before dividing
            // to keep integer precision. On a 1080 by 1920 screen it becomes 1080*614/720 = 921 by
            // 1920*723/1280 = 1084 pixels.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*614/720, getResources().getDisplayMetrics().heightPixels*723/1280);
            layout.setLayoutParams(params);

            ImageView close = dialog.findViewById(R.id.btnclose);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            ListView suggestion = dialog.findViewById(R.id.list);

            suggestion.setAdapter(new Voice_Adapter_Dialog_List(context, R.layout.voice_dialog_list, res));

            suggestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // The candidate in the tapped row becomes the query, and the target the
                    // recognition was started for is then searched.
                    spokenQuery = res.get(i);
                    searchByIndex(requestCode);
                    dialog.dismiss();
                }
            });


            dialog.show();
        } else {
            // The recognizer lists its candidates best first, so index 0 is the likeliest text.
            spokenQuery = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0);
            searchByIndex(requestCode);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, which looks up its child views.
        setContentView(R.layout.voice_activity_main);


        // The ad loads in the background, and onAdLoaded shows it when ready.
        showFbFullAd();

        findViews();
        // Makes the button 60 units on each side of the 720 by 1280 reference, scaled to the
        // screen and placed at the right edge. On a 1440 by 2560 screen that is 1440*60/720 = 120
        // by 2560*60/1280 = 120 pixels.
        RelativeLayout.LayoutParams params1= new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*60/720,getResources().getDisplayMetrics().heightPixels*60/1280);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        moreButton.setLayoutParams(params1);
        // The settings page writes langval to this same file; en-US is used until a language is
        // picked.
        prefs = getSharedPreferences("MyPref",MODE_PRIVATE);
        language = prefs.getString("langval","en-US");

        RelativeLayout.LayoutParams params2= new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*60/720,getResources().getDisplayMetrics().heightPixels*60/1280);
params2.addRule(RelativeLayout.CENTER_VERTICAL);
// Places the sort button just left of the more button, 10 pixels from it.
params2.addRule(RelativeLayout.LEFT_OF,R.id.btnmore);
params2.setMargins(0,0,10,0);
sortButton.setLayoutParams(params2);
        // The suggestion and quick-start flags live in a separate file named after the app, which
        // the settings page also writes.
        appPrefs = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        prefsEditor = appPrefs.edit();

        suggestionsEnabled = appPrefs.getBoolean("suggestion", true);

        quickStart = appPrefs.getBoolean("quickstart", false);
        // Quick start opens the recognizer straight away for the saved target, 0 by default. The
        // result arrives later through onActivityResult, by which time searchMethods below has
        // been set.
        if (quickStart) startSpeechRecognition(appPrefs.getInt("quickapp", 0));


        searchMethods = new Voice_SearchMethods(context);


        // One model per name, in array order, so list positions match request codes.
        for (String app:appname) {
            apps.add(new Voice_ModelApp(app));
        }

        // Restores the layout kept in flaglist. Each branch sets up the same state toggleLayout
        // would leave for that mode; the grid adapter gets 0, which hides names.
        if(flaglist==0) {

            sortButton.setImageResource(R.drawable.list);
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new Voice_Adapter_AppList(context, R.layout.voice_adapter_applist,apps,gridIconResIds,flaglist));



                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        startSpeechRecognition(i);
                    }

                });

        }
        else {
            sortButton.setImageResource(R.drawable.thumb);
            listView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);

            listView.setAdapter(new Voice_Adapter_AppList(context, R.layout.voice_adapter_applist,apps, listIconResIds,flaglist));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    startSpeechRecognition(i);
                }

            });

        }

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                toggleLayout();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings page restarts this screen when the user goes back, and finishing
                // here means a fresh onCreate then rereads the changed preferences.
                startActivity(new Intent(context, Voice_SettingPage.class));
                finish();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search button always uses code 7, the Google target.
                startSpeechRecognition(7);
            }
        });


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
        // Shows the ad only if it still exists and reports itself loaded.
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
