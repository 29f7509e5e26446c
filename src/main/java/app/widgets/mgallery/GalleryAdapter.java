package app.widgets.mgallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.aa;

/**
 * Supplies one PictureFragment per picture, keyed by its position.
 */
class GalleryAdapter extends aa {
	
	final AMGallery gallery;
	
	public GalleryAdapter(AMGallery gallery, FragmentManager fm) {
		super(fm);
		this.gallery = gallery;
	}

	/**
	 * The page count follows the length of the picture array.
	 */
	@Override
	public int a() {
		return gallery.pictures.length();
	}

	@Override
	public Fragment a(int position) {
		return PictureFragment.newInstance(position);
	}
	
}
