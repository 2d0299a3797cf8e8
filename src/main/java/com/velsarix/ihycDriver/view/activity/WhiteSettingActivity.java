/*
 * Shows a one-button screen whose confirm button opens HomeActivity and finishes this activity, so
 * pressing back from home does not return here.
 */
package com.velsarix.ihycDriver.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.velsarix.ihycDriver.R;

public class WhiteSettingActivity extends AppCompatActivity {

    private Button queren;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_setting);
        // initView must run before the listener is attached; otherwise queren is still null.
        initView();
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WhiteSettingActivity.this,HomeActivity.class));
                finish();
            }
        });

    }

    private void initView() {
        queren=findViewById(R.id.queren);
    }
}
