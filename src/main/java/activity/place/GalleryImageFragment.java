/*
 * One page of the place image gallery, showing either a fixed placeholder background or a photo
 * downloaded off the main thread. newInstance stores the page's URL, the whole photo list and
 * those photos' URLs. onCreateView starts an ImageLoadThread, which fills the bitmap and layout
 * fields here and posts an ImageApplyRunnable to the UI thread. Tapping the loaded image opens
 * MultiPhotoDisplayActivity with every URL and photo. Only the page URL and the placeholder flag
 * go into the saved state.
 */
package activity.place;

import activity.BaseFragment;
import activity.multiphotoselect.MultiPhotoDisplayActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.List;

import lib.api.model.Photo;

public final class GalleryImageFragment extends BaseFragment {

    String picUrl;
    /**
     * Read by ImageLoadThread, which downloads only while it is 0; nothing in this class changes
     * it.
     */
    int loadState;
    int imageWidth ;
    int imageHeight;
    /**
     * Half the bitmap size and the centering offsets, written by ImageLoadThread on its worker
     * thread and read by ImageApplyRunnable on the UI thread.
     */
    float halfImageWidth;
    float halfImageHeight;
    float offsetX;
    float offsetY;
    private boolean placeholder = false;
    /**
     * Downloaded image, set by ImageLoadThread; null until then.
     */
    Bitmap bitmap = null;
    private String [] urls;
    private ArrayList<Photo> images;

    
    public static GalleryImageFragment newInstance(String url, List<Photo> photoUrls) {
    	GalleryImageFragment i = new GalleryImageFragment();
    	i.picUrl = url;
    	// Copies the photo list; urls then holds the same photos' URLs in the same order.
    	i.images = new ArrayList<Photo>(photoUrls);
    	List<String> urls = new ArrayList<String>();
    	for(Photo pic : photoUrls){
    		urls.add(pic.getUrl());
    	}
    	i.urls = urls.toArray(new String[urls.size()]);
    	return i;
    }
    
    /**
     * Hands every URL and photo to the viewer; position serves as the request code.
     */
    void openPhotoViewer(final Object source, final int position) {
		Intent i = new Intent();
		i.putExtra("urls", urls);
		i.putParcelableArrayListExtra("images", images);
		i.setClass(getActivity(), MultiPhotoDisplayActivity.class);
		startActivityForResult(i, position);
	}
    
    public static GalleryImageFragment newPlaceholderInstance() {
    	GalleryImageFragment i = new GalleryImageFragment();
    	// Placeholder pages carry no URL and no photos.
    	i.placeholder = true;
    	return i;
    }
    
    public void closeFragment(){
    	// A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
    	getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	if( savedInstanceState != null ){
    		// Falls back to the current value when the key is missing.
    		placeholder = savedInstanceState.getBoolean("GalleryImageFragment:Placeholder", placeholder);
    	}

        // Placeholder pages never restore a URL.
        if( !placeholder && savedInstanceState != null && savedInstanceState.containsKey("GalleryImageFragment:PicURL")){
        	picUrl = savedInstanceState.getString("GalleryImageFragment:PicURL");
        }
              
     }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	ImageView imageView = new ImageView(getActivity());
    	imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    	if( placeholder ) {
    		// The placeholder draws the bundled gallery background directly, with no thread.
    		imageView.setImageBitmap(((BitmapDrawable)getResources().getDrawable(R.drawable.bg_placedetail_gallery)).getBitmap());
    	}else{
	    	// The view is returned before the image arrives; the thread fills it in later through
	    	// the UI thread.
	    	new ImageLoadThread(this,imageView).start();
    	}

        return imageView;
    }

    @Override
    public void onResume() {
    	super.onResume();
    	if( getActivity() == null ){
    		closeFragment();
    	}
    }
    
    @Override
    public void onSaveInstanceState(Bundle state) {
    	super.onSaveInstanceState(state);
	    state.putString("GalleryImageFragment:PicURL", picUrl);
	    state.putBoolean("GalleryImageFragment:Placeholder", placeholder);
	}
}
