/*
 * Shows a screen whose button puts the device's Firebase instance token in a toast and in the log,
 * and records its own name in the application object's activity log. Pressing back does not close
 * the screen. It shows a dialog titled with seven gRet and gManager strings joined together. Only
 * that dialog's OK button opens the menu screen and finishes this one.
 */
package com.example.maprofire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.field.connekt.R;
import com.google.firebase.iid.FirebaseInstanceId;

public class Mainactivity extends Activity {
        private static final String TAG = "Mainactivity";
    Button btnShowToken;

        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_main);
                MaproGlobal global = (MaproGlobal) this.getApplicationContext();
                global.updateActivityLog("Mainactivity");
            btnShowToken = (Button) findViewById(R.id.button_show_token);
            btnShowToken.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String token = FirebaseInstanceId.getInstance().getToken();
                    Log.d(TAG, "Token: " + token);
                    Toast.makeText(Mainactivity.this, token, Toast.LENGTH_SHORT).show();
                }
            });

        }
        /**
         * Because super.onBackPressed is never called, back on its own never finishes the
         * activity.
         */
        @Override
        public void onBackPressed() {
            Log.i("a", "a");
            DoThisOnBackButtonClick();

               }
        public void DoThisOnBackButtonClick(){

            MaproGlobal global=(MaproGlobal) this.getApplicationContext();
            // The strings are joined with no separator. The manager values set in ManagerTab
            // already end in "^", so for example "Y#x^" followed by "N#^" gives "Y#x^N#^".
            String tmpstr=global.gRetSMS+global.gRetWhatsApp+global.gRetEmail+global.gRetPickuploc+global.gManagerSMS+global.gManagerWhatsApp+global.gManagerEmail;

            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(tmpstr);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which) {
                    // This implicit intent is resolved by its action string. Calling finish after
                    // startActivity removes this screen, so going back from the menu does not
                    // return here.
                    Intent intent = new Intent("com.example.mapro.MenuListAdv");
                    startActivity(intent);
                    finish();
                }
            });
            // The next screen starts when OK is pressed.
            alertDialog.show();
        }
        }
