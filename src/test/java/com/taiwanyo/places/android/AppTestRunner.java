package com.taiwanyo.places.android;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves org.apache.http to the HttpClient 4.5 jars instead of android-all's copies,
 * and runs Android's own ViewAnimator (ViewAnimatorShadow) in every test and in LaunchApp.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquireClass("org.apache.http.params.HttpParams")
				.build();
	}

	@Override
	protected Class<?>[] getExtraShadows(FrameworkMethod method) {
		List<Class<?>> shadows = new ArrayList<>(Arrays.asList(super.getExtraShadows(method)));
		shadows.add(ViewAnimatorShadow.class);
		return shadows.toArray(new Class<?>[0]);
	}
}
