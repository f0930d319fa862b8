/*
 * Screen that shows a fixed test account and registers it when the register button is pressed. It
 * hands itself to a RegisterClickListener, which reads its package-private account fields.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.normevio.resources.ResourceIds.LayoutIds;
import com.normevio.resources.ResourceIds.ViewIds;

public class TestRegisterYoAccount extends Activity {

	// Test account
	String username = "demo_user5";
	String password = "YOUR_PASSWORD";
	String email = "tester@mail.example";
	String gender = "male";
	String birthday = "1983-12-6";
	String hometown = "Taipei";

	// Initialize UI elements.
	private TextView sampleView;
	private Button registerButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.normevio_testregisteryoaccount);

		/**
		 * Register
		 */
		sampleView = (TextView) findViewById(ViewIds.sample);
		// The six fields are shown one per line in the order the listener packs them. This view is
		// filled once here, while the listener reads the fields again at each click.
		sampleView.setText(new StringBuilder(username).append("\n")
				.append(password).append("\n").append(email).append("\n")
				.append(gender).append("\n").append(birthday).append("\n")
				.append(hometown).toString());
		registerButton = (Button) findViewById(ViewIds.btn_register);
		RegisterClickListener registerClickListener = new RegisterClickListener(
				this);
		registerButton.setOnClickListener(registerClickListener);
	}

}
