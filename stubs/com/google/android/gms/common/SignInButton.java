/* Stand-in for Google Play services' SignInButton, which no registry here serves: a plain button
 * for layouts showing "Iniciar sesión". */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Iniciar sesión");
    }
}
