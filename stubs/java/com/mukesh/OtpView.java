/*
 * Small working replacement for the OtpView library (not served by any registry here): the code
 * is typed into a plain EditText.
 */
package com.mukesh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpView extends AppCompatEditText {
    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
