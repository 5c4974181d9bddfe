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

    Context context;

    public Voice_SearchMethods(Context context) {
        this.context = context;
    }

    void openSearch(String address, String query) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address + Uri.encode(query))));
    }

    /**
     * Starts the installed launcher app whose label is the phrase, ignoring case.
     */
    public void getApp(String query) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            if (info.loadLabel(pm).toString().equalsIgnoreCase(query)) {
                context.startActivity(pm.getLaunchIntentForPackage(info.activityInfo.packageName));
                return;
            }
        }
        Voice_MyUtils.Toast(context, "No app found named " + query);
    }

    /**
     * Opens the first contact whose name contains the phrase. Without READ_CONTACTS it only asks
     * for the permission.
     */
    public void getContact(String query) {
        if (!Voice_MyUtils.checkPermission(context, Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_CONTACTS}, 3);
            return;
        }
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID},
                ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?", new String[]{"%" + query + "%"}, null);
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            cursor.close();
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)));
            return;
        }
        if (cursor != null) cursor.close();
        Voice_MyUtils.Toast(context, "No contact found named " + query);
    }

    public void searchAmazon(String query) {
        openSearch("https://www.amazon.com/s?k=", query);
    }

    public void searchBing(String query) {
        openSearch("https://www.bing.com/search?q=", query);
    }

    public void searchDrive(String query) {
        openSearch("https://drive.google.com/drive/search?q=", query);
    }

    public void searchEbay(String query) {
        openSearch("https://www.ebay.com/sch/i.html?_nkw=", query);
    }

    public void searchFlipkart(String query) {
        openSearch("https://www.flipkart.com/search?q=", query);
    }

    public void searchGoogle(String query) {
        openSearch("https://www.google.com/search?q=", query);
    }

    public void searchImage(String query) {
        openSearch("https://www.google.com/search?tbm=isch&q=", query);
    }

    public void searchNews(String query) {
        openSearch("https://news.google.com/search?q=", query);
    }

    public void searchPlaces(String query) {
        openSearch("geo:0,0?q=", query);
    }

    public void searchPlaystore(String query) {
        openSearch("market://search?q=", query);
    }

    public void searchTranslate(String query) {
        openSearch("https://translate.google.com/?text=", query);
    }

    public void searchTwitter(String query) {
        openSearch("https://twitter.com/search?q=", query);
    }

    public void searchWeather(String query) {
        openSearch("https://www.google.com/search?q=weather+", query);
    }

    public void searchWiki(String query) {
        openSearch("https://en.wikipedia.org/wiki/Special:Search?search=", query);
    }

    public void searchYahoo(String query) {
        openSearch("https://search.yahoo.com/search?p=", query);
    }

    public void searchYoutube(String query) {
        openSearch("https://www.youtube.com/results?search_query=", query);
    }
}
