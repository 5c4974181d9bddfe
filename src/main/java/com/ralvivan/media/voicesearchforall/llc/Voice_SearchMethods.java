/*
 * Turns a recognized phrase into an Intent for one search target and starts it through the held
 * Context. Two methods look up on-device data first. The app search walks the launcher activities
 * and starts the first package whose label equals the phrase. The contact search queries the
 * contacts provider and opens the first match, or asks for READ_CONTACTS when it is missing. Every
 * other method builds a fixed address, appends the phrase passed through Uri.encode and opens it
 * with ACTION_VIEW. When nothing matches on the device, a toast names the phrase instead.
 */
package com.ralvivan.media.voicesearchforall.llc;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;

/**
 * The searches of the home screen, one per target, each taking the recognized phrase. Web and app
 * targets open their own search address with the phrase encoded.
 */
public class Voice_SearchMethods {

    /**
     * Every method uses it to start activities; it also supplies the package manager, the content
     * resolver and toasts. getContact casts it to Activity to request the permission, so that call
     * needs an Activity here.
     */
    Context context;

    public Voice_SearchMethods(Context context) {
        this.context = context;
    }

    /**
     * Starts the installed launcher app whose label is the phrase, ignoring case.
     */
    public void getApp(String query) {
        PackageManager pm = context.getPackageManager();
        // Only activities that answer MAIN with the LAUNCHER category are listed, so an app
        // without a launcher entry can never match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            // The label must match exactly, with only case ignored: "calculator" matches
            // "Calculator", but "calc" or "calculator app" do not. The first matching entry in
            // query order wins, and the return skips the toast.
            if (info.loadLabel(pm).toString().equalsIgnoreCase(query)) {
                context.startActivity(pm.getLaunchIntentForPackage(info.activityInfo.packageName));
                return;
            }
        }
        // Reached when no label matched, including when the launcher query returns nothing.
        Voice_MyUtils.Toast(context, "No app found named " + query);
    }

    /**
     * Opens the first contact whose name contains the phrase. Without READ_CONTACTS it only asks
     * for the permission.
     */
    public void getContact(String query) {
        // Without the permission it requests READ_CONTACTS with request code 3 and returns. This
        // method does not repeat the search after a grant, so the phrase has to be spoken again.
        if (!Voice_MyUtils.checkPermission(context, Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_CONTACTS}, 3);
            return;
        }
        // Only _ID is fetched, so the id sits in column 0. The phrase is wrapped in % so any name
        // containing it matches, e.g. "Alice" finds "Alice Smith". It is passed as a selection
        // argument, not spliced into the SQL text.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID},
                ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?", new String[]{"%" + query + "%"}, null);
        // A null cursor and an empty one both fall through to the toast. On a match the cursor is
        // closed before the contact is started.
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            cursor.close();
            // The view address is the contacts content URI with the id appended, so id 42 ends in
            // /contacts/42.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)));
            return;
        }
        // Closes the cursor on the no-match path too, since the match path has already returned.
        if (cursor != null) cursor.close();
        Voice_MyUtils.Toast(context, "No contact found named " + query);
    }

    public void searchAmazon(String query) {
        // Uri.encode percent-encodes the phrase so spaces and symbols stay inside the parameter:
        // "red shoes" becomes "red%20shoes".
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/s?k=" + Uri.encode(query))));
    }

    public void searchBing(String query) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bing.com/search?q=" + Uri.encode(query))));
    }

    public void searchDrive(String query) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://drive.google.com/drive/search?q=" + Uri.encode(query))));
    }

    public void searchEbay(String query) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ebay.com/sch/i.html?_nkw=" + Uri.encode(query))));
    }

    public void searchFlipkart(String query) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.flipkart.com/search?q=" + Uri.encode(query))));
    }

    public void searchGoogle(String query) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q=" + Uri.encode(query))));
    }

    public void searchImage(String query) {
        // Same address as searchGoogle with an extra parameter placed before q.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?tbm=isch&q=" + Uri.encode(query))));
    }

    public void searchNews(String query) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.google.com/search?q=" + Uri.encode(query))));
    }

    public void searchPlaces(String query) {
        // A geo URI with 0,0 coordinates and the phrase as q leaves the lookup to whichever map
        // app handles it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query))));
    }

    public void searchPlaystore(String query) {
        // The market scheme goes to the store app rather than a web page.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(query))));
    }

    public void searchTranslate(String query) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://translate.google.com/?text=" + Uri.encode(query))));
    }

    public void searchTwitter(String query) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/search?q=" + Uri.encode(query))));
    }

    public void searchWeather(String query) {
        // The literal "+" after weather reads as a space in a query string, so "paris" searches
        // "weather paris".
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q=weather+" + Uri.encode(query))));
    }

    public void searchWiki(String query) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://en.wikipedia.org/wiki/Special:Search?search=" + Uri.encode(query))));
    }

    public void searchYahoo(String query) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://search.yahoo.com/search?p=" + Uri.encode(query))));
    }

    public void searchYoutube(String query) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(query))));
    }
}
