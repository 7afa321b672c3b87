package com.example.maprofire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.field.connekt.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Order value rules at Gupta Kirana (R102, price point Retail: Rose Soap at 25 with 18% VAT; scheme S1 gives one soap
 * case free per ten soaps, S2 allows a discount on the order of up to 5% from 200 and up to 8% from 500).
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeRulesTest extends AppHarness {

	@Test
	public void soapsWithTheirOwnDiscountEarnNoFreeSoapCase() throws Exception {
		// 12 x 25 = 300 less the soaps' own 10% = 270, VAT 48.6; no soap case free (twelve without a discount earn one, OrderTest)
		assertEquals("PCS - 12 : 0   270.0 + 48.6 = 318.6", schemeLine(order(itemDiscount("10"), "12")));
	}

	@Test
	public void discountOnTheOrderIsHeldToTheSlabOfItsAmount() throws Exception {
		order(row(tab(row(outlet(1), 0, SchsPoDetsTab.class)), 0, OrderForm.class), "20");
		// S2 is an on-total scheme, which the scheme list leaves out: its discount screen as the order form opens it
		app.sSelectedSchemeCode = "S2";
		app.gsDiscOrSpDisc = "Discount";
		Activity a = Robolectric.buildActivity(DiscountEntry.class, new Intent()).setup().get();
		// 20 x 25 = 500: the slab from 500 allows 8%
		assertEquals("Discount %(0.0-8.0)", ((TextView) a.findViewById(R.id.widget60)).getText().toString());
		type(a, R.id.widget32, "9");
		click(a.findViewById(R.id.btdiscok));
		assertEquals("Discount Percentage Exceeding Limit", title());

		type(a, R.id.widget32, "8");
		click(a.findViewById(R.id.btdiscok));
		click(settled(SchsPoDetsTab.class).findViewById(R.id.btnPreview));
		a = next(ReviewAndSave.class);
		idleFor(500);
		// 500 less 8% = 460, VAT 82.8; saved with its 8%, though 460 is under the slab's 500
		assertNotNull(find(a, TextView.class, "Total Order Amount: 460.0"));
		assertNotNull(find(a, TextView.class, "Total Payable Amount: 542.8"));
		shadowOf(a).clickMenuItem(R.id.saveorder);
		// stored: 20 ordered, 2 free, amount 460, tax 82.8
		assertTrue(app.GetContentsGenTable("RETAILERORDER1R102").contains("#20.0#2.0#460.0#82.8#"));
	}

	@Test
	public void replacementWorthLessThanTheReturnsIsRefused() throws Exception {
		Activity options = outlet(1);
		// two Rose Soap returned at MRP 30, as ReturnsTest enters them, two in replacement
		returnsAndReplacement(options, "2");
		next(CategoriesList.class);
		Activity schemes = order(row(tab(row(options, 0, SchsPoDetsTab.class)), 0, OrderForm.class), "10");
		click(schemes.findViewById(R.id.btnPreview));
		Activity a = next(ReviewAndSave.class);
		idleFor(500);
		// returns 2 x 20.05 = 40.1 + VAT 7.22; replacement 2 x 16.71 = 33.42 + VAT 6.02
		assertNotNull(find(a, TextView.class, "Total SR Amount  47.32"));
		assertNotNull(find(a, TextView.class, "Total Replacement Order Amount:  39.44"));
		shadowOf(a).clickMenuItem(R.id.saveorder);

		assertEquals("Replacement Amount should be greater or equal to Sales Return Amount", title());
		// nothing stored
		assertEquals("", app.GetContentsGenTable("RETAILERORDER1R102"));
		assertEquals("", app.GetContentsGenTable("STOREGOODSRETURN1R102"));
	}

	@Test
	public void discountOnTotalIsHeldToTheSlabAndGoesIntoTheOrder() throws Exception {
		// City Medicals (R103, Wholesale: 0.95 of the price), "Soap combo 20+1": 15 Rose Soap at 23.75 and 5 Neem Soap
		// at 20.90 = 460.75, in S2's slab up to 5%
		Activity a = row(tab(row(outlet(2), 0, SchsPoDetsTab.class)), 1, OrderForm.class);
		((EditText) a.getWindow().getDecorView().findViewWithTag("OI1")).setText("15");
		((EditText) a.getWindow().getDecorView().findViewWithTag("OI2")).setText("5");
		click(find(a, Button.class, "Save"));
		click(settled(SchsPoDetsTab.class).findViewById(R.id.btnPreview));
		a = next(ReviewAndSave.class);
		idleFor(500);
		shadowOf(a).clickMenuItem(R.id.applytotdisc);
		a = next(DiscountOnTotal.class);
		assertEquals("Discount Perc(0.0-5.0)", ((TextView) a.findViewById(R.id.widget60)).getText().toString());
		type(a, R.id.txtdiscontot, "6");
		click(a.findViewById(R.id.bttotdiscok));
		assertEquals("Discount exceeds the limit!!!", title());
		yes();

		type(a, R.id.txtdiscontot, "5");
		click(a.findViewById(R.id.bttotdiscok));
		a = next(ReviewAndSave.class);
		idleFor(500);
		// 460.75 less 5% (23.04), VAT on what is left
		assertNotNull(find(a, TextView.class, "Total Order Amount: 437.71"));
		assertNotNull(find(a, TextView.class, "Total Payable Amount: 516.5"));
		shadowOf(a).clickMenuItem(R.id.saveorder);
		// the copy the flush sends carries the 5% (field 18); the day's orders count the discounted amount
		assertEquals("5.0", app.split(app.GetContentsGenTable("STOREORDERS1R103"), "#")[18]);
		assertEquals("Orders ( 1 )   Rs. 516.5", ((TextView) next(MenuListAdv.class).findViewById(R.id.txtorders)).getText().toString());
	}

	@Test
	public void discountOnTotalKeepsEachRowsOwnPayable() throws Exception {
		// at City Medicals 12 Rose Soap under S1, then the combo of 15 Rose and 5 Neem Soap, 5% off the total
		shadowOf(comboWith5OffTheTotal(tab(order(row(tab(row(outlet(2), 0, SchsPoDetsTab.class)), 0, OrderForm.class), "12")))).clickMenuItem(R.id.saveorder);
		// the combo row's payable (field 19) is its own 516.5, without the S1 row's 319.49
		assertEquals("516.50075", app.split(app.split(app.GetContentsGenTable("RETAILERORDER1R103"), "~")[1], "#")[19]);
	}

	@Test
	public void amountOffTheTotalIsSharedOverThePrintedItems() throws Exception {
		Activity options = outlet(2); // City Medicals, its total scheme S2 taken as an amount off
		app.InitTableWithThis("SCHMASTERTBL", app.GetContentsGenTable("SCHMASTERTBL").replace("DiscPercOnTotal", "DiscAmountOnTotal"));
		Activity a = comboWith5OffTheTotal(tab(row(options, 0, SchsPoDetsTab.class)));
		idleFor(500);
		shadowOf(a).clickMenuItem(R.id.printableFormat);
		next(ReviewAndSaveNew.class);
		assertEquals(5.0, app.dDiscAmtGivenOnTotal, 0.01);
	}

	@Test
	public void amountOffTheTotalIsTakenOnceOverTheRowsPayables() throws Exception {
		Activity options = outlet(2); // City Medicals, its total scheme S2 taken as an amount off
		app.InitTableWithThis("SCHMASTERTBL", app.GetContentsGenTable("SCHMASTERTBL").replace("DiscPercOnTotal", "DiscAmountOnTotal"));
		shadowOf(comboWith5OffTheTotal(tab(order(row(tab(row(options, 0, SchsPoDetsTab.class)), 0, OrderForm.class), "12")))).clickMenuItem(R.id.saveorder);
		// the S1 row and the combo row: their payables (field 19) are their values (field 8) less 5 between them
		double dOff = 0;
		for (String sRow : app.split(app.GetContentsGenTable("RETAILERORDER1R103"), "~"))
			dOff += Double.parseDouble(app.split(sRow, "#")[8]) - Double.parseDouble(app.split(sRow, "#")[19]);
		assertEquals(5.0, dOff, 0.01);
	}

	@Test
	public void cessOfOneItemLeavesTheNextItemsShareOfTheDiscountOnTotal() throws Exception {
		Activity options = outlet(2); // City Medicals: the combo, its Rose Soap with 1% cess, then S2's 5% on the order
		app.InitTableWithThis("PRICEPTSCHRATE2", app.GetContentsGenTable("PRICEPTSCHRATE2").replace("S3|I1|23.75|18|0|", "S3|I1|23.75|18|1|"));
		Activity a = row(tab(row(options, 0, SchsPoDetsTab.class)), 1, OrderForm.class);
		((EditText) a.getWindow().getDecorView().findViewWithTag("OI1")).setText("15");
		((EditText) a.getWindow().getDecorView().findViewWithTag("OI2")).setText("5");
		click(find(a, Button.class, "Save"));
		settled(SchsPoDetsTab.class);
		app.sSelectedSchemeCode = "S2";
		app.gsDiscOrSpDisc = "Discount";
		a = Robolectric.buildActivity(DiscountEntry.class, new Intent()).setup().get();
		type(a, R.id.widget32, "5");
		click(a.findViewById(R.id.btdiscok));
		click(settled(SchsPoDetsTab.class).findViewById(R.id.btnPreview));
		a = next(ReviewAndSave.class);
		idleFor(500);
		shadowOf(a).clickMenuItem(R.id.printableFormat);
		next(ReviewAndSaveNew.class);
		// Neem Soap's 104.5 takes its 5.23 of the 23.04, as it does without the cess on Rose Soap
		assertTrue(app.GetContentsGenTable("PRINTTBL"), app.GetContentsGenTable("PRINTTBL").contains("$Neem Soap 100g       5     20.9    117.14 $"));
	}

	/** From the scheme list: the combo's 15 Rose Soap and 5 Neem Soap saved and reviewed, 5 taken off the total: the review again. */
	static Activity comboWith5OffTheTotal(Activity schemes) throws Exception {
		Activity a = row(schemes, 1, OrderForm.class);
		((EditText) a.getWindow().getDecorView().findViewWithTag("OI1")).setText("15");
		((EditText) a.getWindow().getDecorView().findViewWithTag("OI2")).setText("5");
		click(find(a, Button.class, "Save"));
		click(settled(SchsPoDetsTab.class).findViewById(R.id.btnPreview));
		shadowOf(next(ReviewAndSave.class)).clickMenuItem(R.id.applytotdisc);
		a = next(DiscountOnTotal.class);
		type(a, R.id.txtdiscontot, "5");
		click(a.findViewById(R.id.bttotdiscok));
		return next(ReviewAndSave.class);
	}

	@Test
	public void lonePointInTheItemDiscountIsSkipped() throws Exception {
		itemDiscount("."); // the order form comes back: the "." is left out, with no NumberFormatException
	}

	/** At outlet 1, 12 of its first scheme's first item with sDisc applied as the item discount; the order form it returns to. */
	private Activity itemDiscount(String sDisc) throws Exception {
		Activity a = row(tab(row(outlet(1), 0, SchsPoDetsTab.class)), 0, OrderForm.class);
		find(a, EditText.class, null).setText("12");
		shadowOf(a).clickMenuItem(R.id.discount);
		a = next(ItemLevelDisc.class);
		find(a, EditText.class, null).setText(sDisc);
		shadowOf(a).clickMenuItem(R.id.applitemdisc);
		return next(OrderForm.class);
	}

	/** Types the quantity of the form's first item and saves; the scheme list it comes back to. */
	static Activity order(Activity orderForm, String sQty) throws Exception {
		find(orderForm, EditText.class, null).setText(sQty);
		click(find(orderForm, Button.class, "Save"));
		return settled(SchsPoDetsTab.class);
	}

	/** The screen the app moved to last (the form may start it more than once), which must be cls. */
	static <T extends Activity> T settled(Class<T> cls) throws Exception {
		idleFor(200);
		Intent in = null;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			in = i;
		assertEquals(cls.getName(), screen(in));
		return Robolectric.buildActivity(cls, in).setup().get();
	}

	/** The quantities and amounts the scheme list shows for the first scheme. */
	static String schemeLine(Activity schsPoDetsTab) {
		ListView l = ((ListActivity) tab(schsPoDetsTab)).getListView();
		return ((TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.text3)).getText().toString();
	}
}
