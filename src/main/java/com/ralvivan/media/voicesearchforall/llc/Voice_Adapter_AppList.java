package com.ralvivan.media.voicesearchforall.llc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivan.media.voicesearchforall.llc.Model.Voice_ModelApp;

import java.util.ArrayList;

/**
 * Builds each cell of the app grid or list. Position i indexes both apps and iconResIds, so
 * the caller must keep the two in the same order.
 */
public class Voice_Adapter_AppList extends ArrayAdapter<Voice_ModelApp>{

    ArrayList<Voice_ModelApp> apps = new ArrayList<>();
    int[] iconResIds;
    int displayMode;
    Context context;



    public Voice_Adapter_AppList(Context context, int resource, ArrayList<Voice_ModelApp> items, int[] iconResIds, int displayMode) {
        super(context, resource, items);
        this.iconResIds = iconResIds;
        this.displayMode = displayMode;
        this.context = context;
this.apps = items;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



        View v;
        TextView nameLabel;
        LayoutInflater l = LayoutInflater.from(getContext());
        // displayMode 0 uses the grid layout with the name hidden; any other value uses the list
        // layout with the name shown. The resource passed to the constructor does not choose the
        // layout here.
        if (displayMode == 0)
        {
            v = l.inflate(R.layout.voice_adapter_grid, null);
            nameLabel =  v.findViewById(R.id.setappname);
            nameLabel.setVisibility(View.GONE);

        }
        else
        {
            v = l.inflate(R.layout.voice_adapter_applist, null);
            nameLabel =  v.findViewById(R.id.setappname);

        }

        ImageView icon = v.findViewById(R.id.seticon);


        nameLabel.setText(apps.get(position).getAppname());
        // iconResIds needs at least as many entries as apps, or later positions throw.
        icon.setImageResource(iconResIds[position]);


        return v;

    }
}
