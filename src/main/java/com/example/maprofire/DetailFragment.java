/*
 * Fragment that inflates the item-detail layout; setText writes a given string into that layout's
 * details TextView.
 */
package com.example.maprofire;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.field.connekt.R;

public class DetailFragment extends Fragment {
    @Override
    public View onCreateView( LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_rssitem_detail, container, false);
    }
 
    /* Sets the text shown in the details view */
    public void setText(String title) {
    	// getView() is non-null only after onCreateView has returned, so setText must be called
    	// once the view exists.
    	TextView textView = (TextView) getView().findViewById(R.id.detailsText);
        textView.setText(title);
    }
}
