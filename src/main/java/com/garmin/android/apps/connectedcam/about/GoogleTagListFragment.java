package com.garmin.android.apps.connectedcam.about;

import android.app.ListFragment;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.garmin.android.lib.base.FileSystem;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Developer list of the Google Tag Manager events and screens that GtmUtil wrote to its log file
 * while recording was on, one line each, oldest first.
 */
public class GoogleTagListFragment extends ListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        List<String> lines = new ArrayList<String>();
        File file = new File(FileSystem.getUserDocumentsPath(), "GoogleTagLog.txt");
        try {
            if (file.exists()) {
                lines = FileUtils.readLines(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines));
    }
}
