/*
 * Lets the user type a server IP, hands it straight to MyUrl.setIP and closes. It extends
 * AppCompatActivity directly, without the XBaseActivity title bar or the initData callback the
 * other screens use.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.privotia.sutent.MyUrl;
import com.privotia.sutent.R;

public class IPActivity extends AppCompatActivity {

    private Button MyButton;
    private EditText edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip);
        MyButton = (Button) findViewById(R.id.My_button);
        edit = (EditText) findViewById(R.id.edit);
        MyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed exactly as typed, with no trimming or format check.
                MyUrl.setIP(edit.getText().toString());
                finish();
            }
        });
    }
}
