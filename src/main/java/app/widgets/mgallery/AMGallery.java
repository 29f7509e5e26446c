/*
 * Shows a full-screen picture gallery built from the JSON array passed in the "pics" intent extra.
 * The parsed array sits in the shared pictures field, where the adapter, the page listener and
 * each PictureFragment read it. A ViewPager shows one PictureFragment per entry, the page listener
 * updates the title and the 1-based counter, and taps on a picture toggle the radio view and title
 * through hideControls and showControls.
 */
package app.widgets.mgallery;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import dilun.decorationowner.R;
import hx.json.JsonArrayWrapper;
import hx.widgets.BaseActivity;

public class AMGallery extends BaseActivity {
	
	TextView stubBar;
	TextView counterText;
	TextView totalText;
	
	/** Whether the radio view and the index text are shown. */ 
	boolean controlsVisible = true;
	
	ViewPager	pager;
	View			rootView;
	View			radio;
	TextView		indexText;
	GalleryAdapter	adapter;
	JsonArrayWrapper pictures;
	
	private void initViews() {
		stubBar = findViewById(R.id.action_mode_bar_stub);
		counterText = findViewById(R.id.action_mode_bar);
		totalText = findViewById(R.id.decor_content_parent);
		indexText = findViewById(R.id._tv_index);
		rootView = findViewById(R.id.action_bar_root);
		radio = findViewById(R.id.radio);
		
		// Touching the root view closes the gallery.
		rootView.setOnTouchListener(new TouchFinishListener(this));
	}
	
	private void initPager() {
		pager = findViewById(R.id.shortcut);
		
		pager.setOnPageChangeListener(new PageChangeListener(this));
		
		adapter = new GalleryAdapter(this ,getSupportFragmentManager());
		pager.setAdapter(adapter);
	}
	
	/**
	 * Fragments call this with their own index to get the image address; each entry is an object
	 * with "url" and "title" strings.
	 */
	public String getUrl(int index) {
		return pictures.getObject(index).getString("url");
	}
	
	/**
	 * The flag is kept in step with the views so SwipeListener can choose between hiding and
	 * showing.
	 */
	public void hideControls() {
		controlsVisible = false;
		
		radio.setVisibility(View.GONE);
		indexText.setVisibility(View.GONE);
	}
	
	public void showControls() {
		controlsVisible = true;
		
		radio.setVisibility(View.VISIBLE);
		indexText.setVisibility(View.VISIBLE);
	}
	
	public boolean isControlsVisible() {
		return controlsVisible;
	}
	
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		
		setContentView(R.layout.act_appoint);
		
		// This must run before initPager, because setting the adapter makes the pager call
		// getCount, which reads pictures.length().
		pictures = new JsonArrayWrapper(getIntent().getStringExtra("pics"));
		
		initPager();
		initViews();
		
		pager.setCurrentItem(0);
		totalText.setText("" + pictures.length());
		// The counter starts at "1", the same text PageChangeListener writes for position 0.
		counterText.setText("1");
		indexText.setText(pictures.getObject(0).getString("title"));
	}
	
}
