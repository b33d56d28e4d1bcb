/*
 * Shows a short, centered toast built from a custom layout with an icon and text in the app font.
 * Each call inflates a new view and builds a new Toast.
 */
package com.dorrotor.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrotor.R;

public class CustomToast {
    private Context cnt;
    private LayoutInflater inflater;

    public CustomToast(Context cnt) {
        this.cnt = cnt;
        this.inflater = (LayoutInflater) this.cnt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void mostrar(int imagen, String texto2) {
        // The root is looked up in the Activity, so the Context must be an Activity.
        View layout = this.inflater.inflate(R.layout.custom_toast, (ViewGroup) ((Activity)this.cnt).findViewById(R.id.toast_layout_root));
        Toast toast = new Toast(this.cnt);
        TextView texto = (TextView) layout.findViewById(R.id.textoToast);
        ImageView image = (ImageView) layout.findViewById(R.id.imagenToast);
        texto.setText(texto2);
        // A new Style loads the font asset again on every call.
        Style aplicador = new Style(this.cnt);
        aplicador.setFontSinSombra(texto);
        image.setImageResource(imagen);
        // The toast is centered and shifted 12 px down.
        toast.setGravity(Gravity.CENTER, 0, 12);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
