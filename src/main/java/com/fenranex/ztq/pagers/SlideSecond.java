/*
 * Fragment page that inflates layout_second and wires its get-started button to start HomeView as
 * a new activity, in the same way as the first slide.
 */
package com.fenranex.ztq.pagers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenranex.ztq.view.HomeView;
import com.fenranex.ztq.view.R;

public class SlideSecond extends Fragment {
	
	private Button btn_getstarted;

	/**
	 * The Context argument is ignored; each call returns a new fragment with no arguments.
	 */
	public static Fragment newInstance(Context context) {
		return new SlideSecond();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		
// Inflating with a null parent leaves the layout's root parameters unresolved against the
// container, and the fragment manager attaches the returned view itself.
View root = inflater.inflate(R.layout.layout_second, null);
		
		btn_getstarted = (Button) root.findViewById(R.id.btn_getstarted);
		
		btn_getstarted.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getActivity() supplies the host activity as the Intent's context.
				Intent inte = new Intent(getActivity(),HomeView.class);
				startActivity(inte);
			
			}
		});
		
		return root;
		
		}

}
