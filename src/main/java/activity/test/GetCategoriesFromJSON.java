/*
 * Starts a categories fetch thread when created and closes the JsonClient, if one is set, when
 * destroyed.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

import com.normevio.resources.ResourceIds;

import lib.util.json.JsonClient;

public class GetCategoriesFromJSON extends Activity {
	private JsonClient client = null;
	
	/**
	 * The null check lets onDestroy run whether or not a client was ever assigned.
	 */
	private void closeClient(){
		if(client != null){
			client.close();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutIds.normevio_testgettopcategories);
		
		(new CategoriesFetchThread(this)).start();
		
		
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();

		closeClient();
	}
}
