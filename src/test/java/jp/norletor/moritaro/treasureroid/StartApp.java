package jp.norletor.moritaro.treasureroid;

import java.io.File;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import jp.norletor.moritaro.treasureroid.activity.MainActivity;

/**
 * The start: opens the app in its host, Robolectric, as a tap on its launcher icon would, and
 * prints what the home screen shows. With -Dimport=FILE the file is first imported from the home
 * menu, as a file picked there would be. Not part of the test run:
 * mvn -q test -Dtest=StartApp [-Dimport=FILE]
 */
public class StartApp extends AppTestBase {
	@Test
	public void start() {
		ActivityController<MainActivity> home = launch();
		String file = System.getProperty("import");
		if (file != null) {
			importFile(home.get(), new File(file).getAbsoluteFile());
			home.pause().resume();
		}
		System.out.println(app.getString(R.string.title_total_month) + ": " + text(home.get(), R.id.text_total_month));
		System.out.println(app.getString(R.string.title_wallet) + ": " + text(home.get(), R.id.text_wallet));
	}
}
