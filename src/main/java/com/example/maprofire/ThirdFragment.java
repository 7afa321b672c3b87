/*
 * Shows one text message in a fragment. newInstance stores the text under 'msg' in the arguments
 * bundle. onCreateView inflates third_frag and puts that text into tvFragThird. The fragment must
 * therefore be built through newInstance, or given equal arguments, because otherwise getArguments
 * returns null.
 */
package com.example.maprofire;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.field.connekt.R;

public class ThirdFragment extends Fragment {
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {
	    // Defines the xml file for the fragment
	    View view = inflater.inflate(R.layout.third_frag, container, false);
	    // Get the widgets reference from XML layout
	    TextView tv = (TextView) view.findViewById(R.id.tvFragThird);
	    // Show the message passed to this fragment
	    tv.setText(getArguments().getString("msg"));
	    return view;
	  }

	  public static ThirdFragment newInstance(String text) {
	    ThirdFragment f = new ThirdFragment();
	    Bundle b = new Bundle();
	    b.putString("msg", text);

	    f.setArguments(b);

	    return f;
	  }
	}
