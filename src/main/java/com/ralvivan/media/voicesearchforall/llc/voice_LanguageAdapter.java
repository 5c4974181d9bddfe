package com.ralvivan.media.voicesearchforall.llc;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Lists the speech language names and marks the row of the saved language.
 */
public class voice_LanguageAdapter extends Voice_Adapter_suggetion {
    int selectedPos;

    public voice_LanguageAdapter(Context context, ArrayList<String> names, int selectedPos) {
        super(context, R.layout.voice_adapter_quickapp, names);
        this.selectedPos = selectedPos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // A recycled row may have been the marked one, so every row gets its colour.
        v.setBackgroundColor(position == selectedPos ? Color.parseColor("#BBDEFB") : Color.TRANSPARENT);
        return v;
    }
}
