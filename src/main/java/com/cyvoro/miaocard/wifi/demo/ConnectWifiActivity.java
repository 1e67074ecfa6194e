/*
 * Lets a user type a Wi-Fi name and password and asks WifiHelper to join that network. onClickView
 * receives the clicked view and calls connectWifi only for btn_connect. onCreate must have run
 * first so that both input fields are set.
 */
package com.cyvoro.miaocard.wifi.demo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.Nullable;

import wifi.R;
import wifi.WifiHelper;

public class ConnectWifiActivity extends AppCompatActivity {


    public EditText wifiNameInput;
    public EditText wifiPwdInput;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_wifi_layout);
        wifiNameInput = findViewById(R.id.et_wifi_name);
        wifiPwdInput = findViewById(R.id.et_wifi_pwd);
    }

    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.btn_connect) {
            connectWifi();
        }
    }

    public final void connectWifi() {
        // Input is trimmed first, so a name or password made only of spaces counts as empty and is
        // rejected with a long toast instead of reaching WifiHelper.
        String wifiName = wifiNameInput.getText().toString().trim();
        String wifiPwd = wifiPwdInput.getText().toString().trim();
        if (TextUtils.isEmpty(wifiName) || TextUtils.isEmpty(wifiPwd)) {
            Toast.makeText(getApplicationContext(), "请输入正确的名称或密码", Toast.LENGTH_LONG).show();
            return;
        }
        WifiHelper.getInstance().connectWifi(wifiName, wifiPwd);
    }

}
