/*
 * Displays one gallery picture. newInstance stores the page index in the arguments, onCreate reads
 * it back and takes the hosting AMGallery, and onCreateView loads that entry's url into the image
 * view. Load errors fall back to the app icon.
 */
package app.widgets.mgallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dilun.decorationowner.R;
import hx.widgets.NetworkImageFragment;

public class PictureFragment extends NetworkImageFragment {
	
	private int index;
	/**
	 * This is the largest horizontal travel, in touch x units, that SwipeListener still counts as
	 * a tap.
	 */
	float swipeThreshold = 64;
	AMGallery gallery;
	
	public static PictureFragment newInstance(int index) {
		PictureFragment f = new PictureFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);
		
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fra_bid, container, false);
		
		ImageView imageView = root.findViewById(R.id._bt_decortime);
		
		// The request tag is the index plus "pic", for example "3pic".
		loadImage(gallery.getUrl(index), index + "pic", true, imageView, new FallbackImageCallback(this, imageView));
		imageView.setOnTouchListener(new SwipeListener(this));
		
		return root;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the index falls back to 1.
		index = getArguments() != null ? getArguments().getInt("index") : 1;
		// The cast requires an AMGallery host. onCreate runs before onCreateView, so gallery is
		// set when the url is fetched.
		gallery = (AMGallery)getActivity();
	}

}
