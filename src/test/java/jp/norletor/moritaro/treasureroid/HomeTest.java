/*
 * Checks the home screen's month total and wallet, their colours, and the wallet dialog. Amounts
 * are shown with comma grouping and 円, in red when negative and cyan when positive. wallet() opens
 * the dialog, types an amount and presses one of its three buttons. It then idles the main looper
 * so the screen's refresh has run before anything is read.
 */
package jp.norletor.moritaro.treasureroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.norletor.moritaro.treasureroid.activity.MainActivity;
import jp.norletor.moritaro.treasureroid.service.WidgetService;

public class HomeTest extends AppTestBase {
	@Test
	public void homeShowsMonthTotalAndWallet() {
		add(month + "03", "食費", -1500, "0");
		add(month + "10", "給料", 3000, "0");
		add(month + "12", "服", -2000, "1");
		add(lastMonth + "28", "食費", -1000, "0");
		db.insertWalletMoney(month + "01", "10000");

		MainActivity home = launch().get();

		// This month: -1500 + 3000 - 2000; wallet: 10000 less the cash spending of both months.
		assertEquals("-500円", text(home, R.id.text_total_month));
		assertEquals(Color.RED, view(home, R.id.text_total_month).getCurrentTextColor());
		// Income is not added to the wallet and the credit 2,000 is not taken off: 10000 - 1500 -
		// 1000 = 7500.
		assertEquals("7,500円", text(home, R.id.text_wallet));
		assertEquals(Color.CYAN, view(home, R.id.text_wallet).getCurrentTextColor());
		// Opening home is expected to start WidgetService.
		assertEquals(WidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void walletDialogStoresPlusAndMinusOnly() {
		MainActivity home = launch().get();

		// The positive button sets the wallet to the amount typed, so 12,000 is shown.
		wallet(home, "12000", DialogInterface.BUTTON_POSITIVE);
		assertEquals("12,000円", text(home, R.id.text_wallet));
		// The neutral button subtracts the amount: 12000 - 13000 = -1000.
		wallet(home, "13000", DialogInterface.BUTTON_NEUTRAL);
		assertEquals("-1,000円", text(home, R.id.text_wallet));
		assertEquals(Color.RED, view(home, R.id.text_wallet).getCurrentTextColor());
		// The negative button, and either other button with an empty amount, leave both the shown
		// and the stored wallet unchanged.
		wallet(home, "500", DialogInterface.BUTTON_NEGATIVE);
		wallet(home, "", DialogInterface.BUTTON_POSITIVE);
		wallet(home, "", DialogInterface.BUTTON_NEUTRAL);
		assertEquals("-1,000円", text(home, R.id.text_wallet));
		// The stored total matches the -1,000 shown.
		assertEquals(-1000, db.getTotalWallet());
	}

	private static void wallet(MainActivity home, String amount, int button) {
		home.findViewById(R.id.btn_wallet).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(amount);
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
