/*
 * Test screen for creating a place. It shows fixed sample fields (name, address, phone, website,
 * number list, coordinates) one per line, then attaches CreatePlaceClickListener to the register
 * button.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.normevio.resources.ResourceIds;

import java.util.ArrayList;

public class TestCreatePlace extends Activity{
	private TextView resultView;
	private Button registerButton;
	
	//Sample content
	String placeName="TestAddPlace";
	String address="高雄市示範區範例路1號";
	String phone="phoneTest";
	String website="websiteTest";
	ArrayList<Integer> numbers=new ArrayList<Integer>();
	/**
	 * Sample coordinates, appended to the text as Double.toString, for example 25.032057.
	 */
	Double latitude=new Double(25.032057);
	Double longitude=new Double(121.547821);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutIds.normevio_testregisteryoaccount);
		resultView = (TextView) findViewById(ResourceIds.ViewIds.sample);
		// The text is built before the list is filled, so the numbers line reads [] on screen.
		resultView.setText(
				new StringBuilder()
				.append(placeName)
				.append('\n')
				.append(address)
				.append('\n')
				.append(phone)
				.append('\n')
				.append(website)
				.append('\n')
				.append(numbers)
				.append('\n')
				.append(latitude)
				.append('\n')
				.append(longitude)
				.append('\n')
				.toString()
				);
		// After these three adds the list holds [1, 3, 5] by the time the register listener is
		// attached.
		numbers.add(new Integer(1));
		numbers.add(new Integer(3));
		numbers.add(new Integer(5));
		registerButton = (Button) findViewById(ResourceIds.ViewIds.btn_register);
		
		registerButton.setOnClickListener(new CreatePlaceClickListener(this));
	}
}
