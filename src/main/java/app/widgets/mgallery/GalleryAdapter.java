/*
 * Supplies one new PictureFragment per picture, passing the page position as its index; the count
 * is read from the gallery's pictures each time.
 */
package app.widgets.mgallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class GalleryAdapter extends FragmentPagerAdapter {
	
	final AMGallery gallery;
	
	public GalleryAdapter(AMGallery gallery, FragmentManager fm) {
		super(fm);
		this.gallery = gallery;
	}

	@Override
	public int getCount() {
		return gallery.pictures.length();
	}

	@Override
	public Fragment getItem(int position) {
		return PictureFragment.newInstance(position);
	}
	
}
