/*
 * Builds a list of notification channels for the selected retailer and, when manager settings
 * allow, for the reporting authority, then sends the one the user taps. onCreate reads contact
 * details and per-channel settings from the shared MaproGlobal object. It adds a label only for
 * each channel that is enabled and, for SMS and e-mail, has a usable number or address.
 * onListItemClick matches the tapped label against the same strings to choose what to send. SMS
 * goes out directly, e-mail and the other share options open a system chooser, and returning from
 * a chooser or pressing back leads to MenuListAdv.
 */
package com.example.maprofire;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.field.connekt.R;

import java.util.ArrayList;

public class SendNotificationMenuList extends ListActivity {
    /**
     * Labels shown in the list, in the order they are added; onListItemClick also uses each string
     * as its dispatch key (ignoring case), so renaming a label here means renaming it there too.
     */
    public ArrayList<String> RetailerOptions = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MaproGlobal MyVar = (MaproGlobal) getApplicationContext();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shownotifications);
        MyVar.updateActivityLog("SendNotificationMenuList");
        // A number counts as usable at ten or more characters: a ten-digit number adds SMS, while
        // a nine-digit one or null does not.
        if (MyVar.gMobNoOfRetailer != null && MyVar.gMobNoOfRetailer.length() >= 10) //SMS
        {
            RetailerOptions.add("SMS");
        }
        // E-mail is offered only when the retailer setting is on and the stored address passes
        // ValidateEmailAddress.
        if (MyVar.GetNotificationSettingFor("Retailer", "EMail") == true  && MyVar.ValidateEmailAddress(MyVar.RetailerEmailAddress) == true) {
            RetailerOptions.add("E-MAIL");
        }
        // This option depends only on the setting; no phone number is checked.
        if (MyVar.GetNotificationSettingFor("Retailer", "Whatsapp") == true) {
            RetailerOptions.add("WHATSAPP");
        }
        // Reporting-authority options appear only when GetManagerSettings returns more than zero.
        if (MyVar.GetManagerSettings() > 0) {
            try {
                // A missing or blank number is loaded from the general table and stored back on
                // the shared object, so later reads reuse it.
                if (MyVar.gReportingToAuthority == null || MyVar.gReportingToAuthority.trim().isEmpty()) {
                    MyVar.gReportingToAuthority = MyVar.GetContentsGenTable("REPAUTHTBL");
                }
                // length() > 9 is the same ten-character minimum used for the retailer; if the
                // lookup left the value null, length() throws, the catch skips only this option,
                // and the e-mail check below still runs.
                if (MyVar.GetNotificationSettingFor("Manager", "sms") == true && MyVar.gReportingToAuthority.length() > 9) {
                    RetailerOptions.add("SMS To Reporting Authority");
                }
            } catch (Exception ex) {

            }
            if (MyVar.GetNotificationSettingFor("Manager", "Email") == true && MyVar.ValidateEmailAddress(MyVar.gReportingToAuthorityEmail) == true) {
                RetailerOptions.add("E-MAIL To Reporting Authority");
            }
            if (MyVar.GetNotificationSettingFor("Manager", "Whatsapp") == true) {
                RetailerOptions.add("WHATSAPP To Reporting Authority");
            }
        }
        // Each label is handed to ImageAdapter along with the row layout and the ids of its text
        // and image views.
        ImageAdapter adapter = new ImageAdapter(this, R.layout.orderoptionlist, R.id.text1, R.id.image1, RetailerOptions);
        setListAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.orderoptionmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The menu's back item uses the same navigation as the hardware back key.
            case R.id.ooback:
                DoThisOnBackButtonClick();
                return true;
            // The photo item is consumed without any action, so it never reaches the superclass
            // handler.
            case R.id.photo:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onListItemClick(ListView parent, View v, int position, long id) {
        String ListSelectionValue = (String) (this.getListView().getItemAtPosition(position));
        MaproGlobal MyVar = (MaproGlobal) getApplicationContext();
        Log.i("List Selection Value: ", (String) (this.getListView().getItemAtPosition(position)));
        if (ListSelectionValue.equalsIgnoreCase("SMS")) {
            // SMS is sent without leaving this screen, so the list stays open for another choice.
            MyVar.sendsms(MyVar.GetMessageAsPerSettings("Retailer", "SMS"), MyVar.gMobNoOfRetailer, "Called from Send Notification Menu");
        } else if (ListSelectionValue.equalsIgnoreCase("E-MAIL")) {
            String To = MyVar.RetailerEmailAddress;
            String Subject = "Order for " + MyVar.sSelectedRetailerName;
            String Message = MyVar.GetMessageAsPerSettings("Retailer", "Email");
            Intent email = new Intent(Intent.ACTION_SEND);
            // EXTRA_EMAIL expects an array of recipients, hence the one-element array.
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{To});
            email.putExtra(Intent.EXTRA_SUBJECT, Subject);
            email.putExtra(Intent.EXTRA_TEXT, Message);
            email.putExtra(Intent.EXTRA_CC, "");
            email.setType("text/html");
            // The request codes 1 to 4 only tag each launch; onActivityResult does not check them.
            startActivityForResult(Intent.createChooser(email, "Send mail"), 1);
        } else if (ListSelectionValue.equalsIgnoreCase("WHATSAPP")) {
            String Message = MyVar.GetMessageAsPerSettings("Retailer", "WhatsApp");
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Setting the package limits the share targets to that single app.
            sendIntent.setPackage("com.whatsapp");
            sendIntent.putExtra(Intent.EXTRA_TEXT, Message);
            startActivityForResult(Intent.createChooser(sendIntent, "Share with"), 2);
        } else if (ListSelectionValue.equalsIgnoreCase("SMS To Reporting Authority")) {
            String MessageText = MyVar.GetMessageAsPerSettings("Manager", "Sms");
            MyVar.sendsms(MessageText, MyVar.gReportingToAuthority, "Send SMS to reporting authority");
        } else if (ListSelectionValue.equalsIgnoreCase("E-MAIL To Reporting Authority")) {
            // The recipient is read fresh from the general table under REPORTINGTOAUTHEMAIL, not
            // from gReportingToAuthorityEmail, which only decided whether this option was shown.
            String To = MyVar.GetContentsGenTable("REPORTINGTOAUTHEMAIL");
            String Subject = "Order for " + MyVar.sSelectedRetailerName;
            String Message = MyVar.GetMessageAsPerSettings("Manager", "email");
            Intent email = new Intent(Intent.ACTION_SEND);
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{To});
            email.putExtra(Intent.EXTRA_SUBJECT, Subject);
            email.putExtra(Intent.EXTRA_TEXT, Message);
            email.putExtra(Intent.EXTRA_CC, "");
            email.setType("text/html");
            startActivityForResult(Intent.createChooser(email, "Send mail"), 3);
            // Unlike the retailer e-mail branch, this closes the list right after the chooser is
            // launched.
            finish();

        } else if (ListSelectionValue.equalsIgnoreCase("WHATSAPP To Reporting Authority")) {
            String Message = MyVar.GetMessageAsPerSettings("Manager", "whatsapp");
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.whatsapp");
            sendIntent.putExtra(Intent.EXTRA_TEXT, Message);
            startActivityForResult(Intent.createChooser(sendIntent, "Share with"), 4);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Whatever the request or result code, including a cancelled chooser, the user is sent to
        // MenuListAdv and this screen closes.
        Intent Retailer = new Intent("com.example.mapro.MenuListAdv");
        startActivity(Retailer);
        finish();
    }

    /**
     * Back never returns to the previous activity on the stack; it always opens MenuListAdv.
     */
    public void onBackPressed() {
        DoThisOnBackButtonClick();
    }

    public void DoThisOnBackButtonClick() {
        // The target screen is reached by its action string, so that string must match an intent
        // filter declared for it.
        Intent menu = new Intent("com.example.mapro.MenuListAdv");
        startActivity(menu);
        finish();
    }
}
