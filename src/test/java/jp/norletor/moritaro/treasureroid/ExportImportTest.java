/*
 * Checks the tab-separated text format in both directions. Export from the home menu writes every
 * stored entry to a new file. Import reads a picked file into the database one line at a time.
 * Each line in LINES holds date, item, price, note and credit, with the oldest line first.
 * Util.getList(db, "") reads the database back in the same format.
 */
package jp.norletor.moritaro.treasureroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jp.norletor.moritaro.treasureroid.activity.MainActivity;
import jp.norletor.moritaro.treasureroid.util.Util;

public class ExportImportTest extends AppTestBase {
	private static final String LINES = "2026/11/30\t電気代\t-4500\t\t0\n2026/12/01\t食費\t-1200\t昼\t1\n2026/12/05\t給料\t3000\t\t0\n";

	@Test
	public void exportWritesEveryEntry() throws Exception {
		// The entries go in newest first, yet the file is still expected to list them oldest
		// first.
		add("20261205", "給料", 3000, "0");
		db.insertExpenditure("20261201", "食費", "-1200", "昼", "1");
		add("20261130", "電気代", -4500, "0");
		// The phone's external storage folder is there; the app makes its own folder in it.
		Environment.getExternalStorageDirectory().mkdirs();
		MainActivity home = launch().get();
		clickMenu(home, R.string.option_export);

		File[] files = new File(Environment.getExternalStorageDirectory(), "tresureroid").listFiles();
		// Exactly one file is expected, named with 14 digits and ".txt", in the folder name the
		// app uses.
		assertEquals(1, files.length);
		assertTrue(files[0].getName().matches("\\d{14}\\.txt"));
		assertEquals(LINES, new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8));
		// Success is reported with a toast.
		assertEquals(app.getString(R.string.export_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void importStoresEachLine() throws Exception {
		pickForImport(LINES);

		assertEquals(LINES, Util.getList(db, ""));
		assertEquals(app.getString(R.string.import_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void badLineStopsTheImport() throws Exception {
		errorExpected = true;
		// The second line has three fields instead of five.
		pickForImport("2026/12/01\t食費\t-1200\t昼\t1\n2026/12/02\t本\t-900\n2026/12/05\t給料\t3000\t\t0\n");

		// The line before the bad one stays stored. The bad line and the valid line after it are
		// not stored.
		assertEquals("2026/12/01\t食費\t-1200\t昼\t1\n", Util.getList(db, ""));
		// The failure is reported in a dialog, and it also logs at ERROR, which is why
		// errorExpected is set.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("形式エラー"));
	}

	/** Imports from the home menu; the host's file picker hands back a file with these lines. */
	private void pickForImport(String lines) throws Exception {
		// A temporary file stands in for the one the user picks.
		File file = File.createTempFile("import", ".txt");
		Files.write(file.toPath(), lines.getBytes(StandardCharsets.UTF_8));
		importFile(launch().get(), file);
	}
}
