/*
 * Shows a list of strings, one per row, each as the text of a quick-app row, in the order of the
 * list it is given.
 */
package com.ralvivan.media.voicesearchforall.llc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Voice_Adapter_suggetion extends ArrayAdapter<String>{
    ArrayList<String> items = new ArrayList<>();
    Context context;
    public Voice_Adapter_suggetion(Context context, int resource, ArrayList<String> items) {
        super(context, resource, items);
        this.context=context;
        this.items=items;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Rows share one layout, so a recycled view keeps its structure and only its text is
        // replaced below.
        View v = convertView;

        if (v == null) {

            LayoutInflater L = LayoutInflater.from(getContext());

            v = L.inflate(R.layout.voice_adapter_quickapp, null);
        }

        TextView lang = v.findViewById(R.id.setappnamequick);

        lang.setText(items.get(position));


        return v;

    }

}
