/*
 * Robolectric tests that build the home screen activity, tap its grid cells and buttons, answer
 * the speech recognizer with chosen phrases, and check which Intent the screen starts next.
 * speak() pops the recognizer request, checks its request code and replies through the activity's
 * result path. opened() then reads the data of whatever was started after that. Tests that call
 * suggestionsOff() do so before home() builds the screen. The static flaglist is reset before each
 * test because it outlives a single activity.
 */
package com.ralvivan.media.voicesearchforall.llc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // flaglist is static, so list mode switched on in one test would otherwise carry into the
        // next test's screen.
        Voice_MainActivity.flaglist = 0;
    }

    static Voice_MainActivity home() {
        // setup() runs create, start and resume, so views and listeners exist before the test
        // clicks anything.
        return Robolectric.buildActivity(Voice_MainActivity.class).setup().get();
    }

    void suggestionsOff() {
        // Writes false under "suggestion" in the file named by app_name. With that value the
        // screen searches the first phrase at once instead of showing the suggestion dialog.
        // commit() writes synchronously, so the value is stored before the next line runs.
        app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                .putBoolean("suggestion", false).commit();
    }

    /** Checks the recognizer was asked for the given request code and answers with the phrases. */
    static void speak(Activity activity, int requestCode, String... phrases) {
        // The for-result request is popped first. Its code shows which target asked: 1 for the
        // cell at position 1, 7 for the search button.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        assertEquals(requestCode, request.requestCode);
        // Robolectric also records the same Intent among started activities. Popping it here keeps
        // opened() from returning the recognizer request instead of the search.
        assertEquals(request.intent, shadowOf(activity).getNextStartedActivity());
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(phrases)));
        // Delivers RESULT_OK with the phrases under EXTRA_RESULTS, in the order given. The first
        // phrase is the one searched when suggestions are off.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    static String opened(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null means nothing was started after the last Intent taken from the queue.
        return next == null ? null : next.getDataString();
    }

    @Test
    public void homeScreenShowsEighteenIconCellsAndLoadsTheAd() throws Exception {
        Voice_MainActivity activity = home();
        GridView grid = activity.findViewById(R.id.gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(18, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(8, null, grid);
        assertEquals(View.GONE, cell.findViewById(R.id.setappname).getVisibility());
        // The ad field is private, so reflection reads it to check the ad was loaded while the
        // screen was set up.
        Field ad = Voice_MainActivity.class.getDeclaredField("interstitialAdOld");
        ad.setAccessible(true);
        assertTrue(((InterstitialAd) ad.get(activity)).isAdLoaded());
    }

    @Test
    public void sortButtonSwitchesToListAndTheModeOutlivesTheScreen() {
        Voice_MainActivity activity = home();
        activity.findViewById(R.id.btnsort).performClick();
        ListView list = activity.findViewById(R.id.lsapp);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gridview).getVisibility());
        // Row 1 of the list is "Amazon", the same target as grid cell 1. The list shows the name
        // that the grid cell hides.
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.setappname);
        assertEquals("Amazon", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(R.drawable.thumb, shadowOf(((ImageView) activity.findViewById(R.id.btnsort)).getDrawable()).getCreatedFromResId());

        // A second screen built in the same test reads the static flaglist, so it opens straight
        // into the list.
        Voice_MainActivity again = home();
        assertEquals(View.VISIBLE, again.findViewById(R.id.lsapp).getVisibility());
        again.findViewById(R.id.btnsort).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.gridview).getVisibility());
        // Back in grid mode flaglist is 0.
        assertEquals(0, Voice_MainActivity.flaglist);
    }

    @Test
    public void tappedCellAsksForSpeechAndSuggestionsSearchTheTappedPhrase() {
        Voice_MainActivity activity = home();
        GridView grid = activity.findViewById(R.id.gridview);
        // Suggestions are on by default, so two phrases bring up the suggestion dialog with one
        // row each.
        grid.performItemClick(null, 1, 1);
        speak(activity, 1, "red shoes", "bread shoes");

        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Choosing the second row searches "bread shoes" instead of the first phrase, and closes
        // the dialog.
        list.performItemClick(null, 1, 1);
        assertEquals("https://www.amazon.com/s?k=bread%20shoes", opened(activity));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeButtonDismissesSuggestionsWithoutSearching() {
        Voice_MainActivity activity = home();
        // The search button asks with request code 7, the same code as the cell at position 7 in
        // the table below.
        activity.findViewById(R.id.btnsearch).performClick();
        speak(activity, 7, "weather");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnclose).performClick();
        assertFalse(dialog.isShowing());
        assertNull(opened(activity));
    }

    @Test
    public void withSuggestionsOffEachTargetSearchesTheFirstPhrase() {
        suggestionsOff();
        // Indexed by grid position. Positions 0 and 3, the app and contact searches, start no
        // address and are tested separately, so null skips them.
        String[] expected = {null, "https://www.amazon.com/s?k=", "https://www.bing.com/search?q=", null,
                "https://drive.google.com/drive/search?q=", "https://www.ebay.com/sch/i.html?_nkw=",
                "https://www.flipkart.com/search?q=", "https://www.google.com/search?q=",
                "https://www.google.com/search?tbm=isch&q=", "https://news.google.com/search?q=",
                "geo:0,0?q=", "market://search?q=", "https://translate.google.com/?text=",
                "https://twitter.com/search?q=", "https://www.google.com/search?q=weather+",
                "https://en.wikipedia.org/wiki/Special:Search?search=", "https://search.yahoo.com/search?p=",
                "https://www.youtube.com/results?search_query="};
        Voice_MainActivity activity = home();
        GridView grid = activity.findViewById(R.id.gridview);
        for (int i = 0; i < expected.length; i++) {
            if (expected[i] == null) continue;
            grid.performItemClick(null, i, i);
            // The request code equals the cell position, and only the first phrase is searched,
            // encoded as red%20shoes.
            speak(activity, i, "red shoes", "bread shoes");
            assertEquals(expected[i] + "red%20shoes", opened(activity));
        }
        // A cancelled recognition that still hands back an Intent, without results, searches nothing.
        grid.performItemClick(null, 2, 2);
        Intent asked = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, new Intent());
        assertNull(opened(activity));
    }

    @Test
    public void appSearchStartsTheAppWithThatLabelOrSaysNoneMatched() {
        // Installs a package labelled "Calculator" whose main activity carries a MAIN/LAUNCHER
        // filter, so the app search's launcher query lists it.
        PackageInfo calculator = new PackageInfo();
        calculator.packageName = "com.example.calculator";
        calculator.applicationInfo = new ApplicationInfo();
        calculator.applicationInfo.packageName = calculator.packageName;
        calculator.applicationInfo.nonLocalizedLabel = "Calculator";
        shadowOf(app.getPackageManager()).installPackage(calculator);
        ComponentName main = new ComponentName(calculator.packageName, "com.example.calculator.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        suggestionsOff();

        Voice_MainActivity activity = home();
        GridView grid = activity.findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0);
        // "calculator" equals the label once case is ignored, and the started Intent targets the
        // package's main component.
        speak(activity, 0, "calculator");
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());

        grid.performItemClick(null, 0, 0);
        // No label equals "nothing here", so nothing starts and the toast names the phrase.
        speak(activity, 0, "nothing here");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No app found named nothing here", ShadowToast.getTextOfLatestToast());
    }

    /** Contacts as the device's provider serves them: one contact, Alice Smith, with id 42. */
    public static class Contacts extends ContentProvider {
        /**
         * In-memory database created in onCreate; it lives only as long as this provider object.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The column names match ContactsContract.Contacts._ID and DISPLAY_NAME. The contact
            // search's projection and LIKE selection therefore run unchanged against this table.
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
            ContentValues alice = new ContentValues();
            alice.put("_id", 42);
            alice.put("display_name", "Alice Smith");
            db.insert("contacts", null, alice);
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The Uri is ignored: every query goes to the one table with the caller's projection,
            // selection, arguments and order.
            return db.query("contacts", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            // The remaining provider methods are not used by the contact search and do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactSearchOpensTheContactOrSaysNoneMatched() {
        // Registering under the contacts authority makes the search's ContentResolver query reach
        // this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The grant comes before the tap, so the search queries instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        suggestionsOff();
        Voice_MainActivity activity = home();
        GridView grid = activity.findViewById(R.id.gridview);
        grid.performItemClick(null, 3, 3);
        speak(activity, 3, "Alice");
        // The "%Alice%" selection matches "Alice Smith", and the opened address is the contacts
        // content URI with 42 appended.
        assertEquals("content://com.android.contacts/contacts/42", opened(activity));

        grid.performItemClick(null, 3, 3);
        // "Bob" matches no row, so nothing opens and the toast names the phrase.
        speak(activity, 3, "Bob");
        assertNull(opened(activity));
        assertEquals("No contact found named Bob", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactSearchWithoutPermissionOnlyAsksForIt() {
        suggestionsOff();
        Voice_MainActivity activity = home();
        ((GridView) activity.findViewById(R.id.gridview)).performItemClick(null, 3, 3);
        // With no grant the phrase is not searched: the permission is requested and no contact
        // opens.
        speak(activity, 3, "Alice");
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(opened(activity));
    }

    @Test
    public void moreButtonOpensSettingsAndFinishesTheHomeScreen() {
        Voice_MainActivity activity = home();
        activity.findViewById(R.id.btnmore).performClick();
        assertEquals(Voice_SettingPage.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Leaving for settings also finishes the home screen.
        assertTrue(activity.isFinishing());
    }
}
