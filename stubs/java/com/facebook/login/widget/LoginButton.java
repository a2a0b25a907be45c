/*
 * Stand-in for Facebook's login button (a sign-in service, not rebuilt here): a plain button that
 * says so and is disabled.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

public class LoginButton extends AppCompatButton {
    private Fragment fragment;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Facebook login unavailable");
        setEnabled(false);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
