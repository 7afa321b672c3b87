/*
 * Fragment that shows a single string, passed under the "msg" key of its arguments bundle by
 * newInstance and read back in onCreateView. Creating it without such a bundle leaves
 * getArguments() null.
 */
package com.example.maprofire;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.field.connekt.R;

public class FirstFragment extends Fragment{
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {
	    View v = inflater.inflate(R.layout.first_frag, container, false);
	    TextView tvFragFirst = (TextView) v.findViewById(R.id.tvFragFirst);
	    String msg = getArguments().getString("msg");
	    tvFragFirst.setText(msg);
	    return v;
	  }

	  public static FirstFragment newInstance(String text) {

	    FirstFragment f = new FirstFragment();
	    Bundle b = new Bundle();
	    b.putString("msg", text);
	    f.setArguments(b);

	    return f;
	  }
}
