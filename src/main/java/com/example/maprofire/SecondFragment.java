/*
 * Shows a single text message: newInstance stores it under "msg" in the arguments bundle, and
 * onCreateView puts it into the layout's TextView.
 */
package com.example.maprofire;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.field.connekt.R;

public class SecondFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.second_frag, container, false);
        TextView tv = (TextView) v.findViewById(R.id.tvFragSecond);
        // Reads the text that newInstance stored under the same "msg" key.
        tv.setText(getArguments().getString("msg"));
        return v;
    }
    public static SecondFragment newInstance(String text) {

        SecondFragment f = new SecondFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        // The text travels in the arguments bundle, which the framework keeps when it re-creates
        // the fragment, unlike constructor parameters.
        f.setArguments(b);



        return f;
    }
}
