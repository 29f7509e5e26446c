/*
 * Keeps the gallery's title and counter in step with the selected page; scroll events are ignored.
 */
package app.widgets.mgallery;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	
	final AMGallery gallery;
	
	PageChangeListener(AMGallery gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public void onPageSelected(int position) {
		gallery.indexText.setText(gallery.pictures.getObject(position).getString("title"));
		// The counter is 1-based: position 2 shows "3".
		gallery.counterText.setText(position + 1 + "");
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	
	@Override
	public void onPageScrollStateChanged(int state) {}
	
}
