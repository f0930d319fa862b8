/*
 * Camera test screen. onCreate wires the capture button to CameraClickListener. When the result
 * for request code 0 returns OK and photoFile exists on disk, the photo is loaded as a bitmap and
 * a DummyResponseThread is started.
 */
package activity.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.normevio.resources.ResourceIds;

import java.io.File;

import lib.util.image.ImageUtils;

public class TestCameraActivity extends Activity {
	private Button captureButton;
	private ImageView sampleView;
	File photoFile;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK is acted on; any other code or result ends with
		// nothing done.
		if(requestCode==0){
			switch (resultCode) {
			case Activity.RESULT_OK:
				
				// Both checks skip the load when no file was recorded or nothing was written at
				// that path.
				if(photoFile!=null){
					if(photoFile.exists()){
						Bitmap my_btmp=ImageUtils.loadBitmap(TestCameraActivity.this, Uri.fromFile(photoFile));
	
	
						int width=my_btmp.getWidth();
						int height=my_btmp.getHeight();
	
						System.out.println("test");
						System.out.println("test");
						
						(new DummyResponseThread(this)).start();
					}
				}
				
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutIds.normevio_testcamera);
		sampleView = (ImageView) findViewById(ResourceIds.ViewIds.sample);
		captureButton=(Button) findViewById(ResourceIds.ViewIds.capture);
		captureButton.setOnClickListener(new CameraClickListener(this));
	}
}
