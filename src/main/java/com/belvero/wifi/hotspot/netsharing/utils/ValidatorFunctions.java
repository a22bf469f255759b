package com.belvero.wifi.hotspot.netsharing.utils;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Checks of the hotspot fields: the lengths that a Wi-Fi hotspot takes.
 */
public class ValidatorFunctions {

    // Checking the box shows the password, unchecking hides it; the cursor stays at the end.
    public static void showpassword(CheckBox checkBox, final EditText passwordEdittext) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordEdittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEdittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordEdittext.setSelection(passwordEdittext.getText().length());
            }
        });
    }

    // A WPA2 password has 8 to 63 characters.
    public static Boolean CheckEdittextpassValidation(EditText passwordEdittext) {
        int length = passwordEdittext.getText().length();
        return length >= 8 && length <= 63;
    }

    // An SSID has 1 to 32 characters.
    public static Boolean CheckEdittextussidValidation(EditText ussidEditext) {
        int length = ussidEditext.getText().length();
        return length >= 1 && length <= 32;
    }
}
