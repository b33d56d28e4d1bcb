/*
 * Runs a whack-a-mole screen with nine moles and a 12-second counter. onCreate pairs nine
 * ImageViews with Topo objects of random kinds, fills the game text and image fields and creates
 * the counter. comenzarDelTodo makes the views clickable, starts every mole and starts the
 * counter. pulsaTopo turns a tapped view into its mole index, hits that mole and checks whether
 * all nine are dead. The first time they are, all animation and the counter stop. Pausing cancels
 * every timer and finishes the activity.
 */
package com.dorrotor.mini_games.topos;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import com.dorrotor.MainActivity;
import com.dorrotor.R;
import com.dorrotor.utils.Time;
import com.dorrotor.utils.TimerActivity;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class Topos extends TimerActivity {

    /**
     * Index i in both arrays pairs the view topo_i with its mole.
     */
    private ImageView[] contenedorTopos = new ImageView[9];
    private Topo[] topos = new Topo[9];
    private Time contador;
    private Vibrator vibracion;
    /**
     * Guards the end-of-game block so it runs only once.
     */
    private AtomicBoolean unaVez;


    /**
     * A pattern of 0 ms delay followed by a 50 ms vibration.
     */
    long[] golpe = {0, 50};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.topos);
        this.unaVez = new AtomicBoolean(false);
        this.vibracion = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        this.contenedorTopos[0] = ((ImageView) findViewById(R.id.topo_0));
        this.contenedorTopos[1] = ((ImageView) findViewById(R.id.topo_1));
        this.contenedorTopos[2] = ((ImageView) findViewById(R.id.topo_2));
        this.contenedorTopos[3] = ((ImageView) findViewById(R.id.topo_3));
        this.contenedorTopos[4] = ((ImageView) findViewById(R.id.topo_4));
        this.contenedorTopos[5] = ((ImageView) findViewById(R.id.topo_5));
        this.contenedorTopos[6] = ((ImageView) findViewById(R.id.topo_6));
        this.contenedorTopos[7] = ((ImageView) findViewById(R.id.topo_7));
        this.contenedorTopos[8] = ((ImageView) findViewById(R.id.topo_8));
        // Taps stay off until the game starts.
        for (int i = 0; i < this.contenedorTopos.length; i++) {
            this.contenedorTopos[i].setClickable(false);
        }
        this.tipoJuego = getString(R.string.texto_tocar);
        this.descripcionJuego = getString(R.string.minijuego_descripcion_topos);
        this.imagenPre[0] = R.drawable.tocar1;
        this.imagenPre[1] = R.drawable.tocar2;
        this.iconJuego = R.drawable.icn_topos;
        // This needs the views found above, because each Topo paints its first image in its
        // constructor.
        this.crearTopos();
        super.onCreate(savedInstanceState);
        this.textoVida.setVisibility(View.GONE);
        // The counter is 12000 ms long. It starts in comenzarDelTodo and stops when every mole is
        // dead.
        this.contador = new Time(this, 12000, MainActivity.class, this.numeroJuego, false);

    }

    @Override
    public void comenzarDelTodo() {

        super.comenzarDelTodo();
        for (int i = 0; i < this.contenedorTopos.length; i++) {
            // Starting the moles right after this repaints each view, and the frame then decides
            // whether that view stays clickable.
            this.contenedorTopos[i].setClickable(true);
        }
        this.mueveTopos();
        this.contador.iniciarContador();

    }

    public void crearTopos() {
        // The images start at 0 so they are definitely assigned. The switch covers all four values
        // that nextInt(4) can return.
        int tipoTopo, imagenNormal = 0, imagenEscondido = 0, imagenMedio = 0;
        for (int i = 0; i < this.topos.length; i++) {
            Random r = new Random();
            // The kind picks both the images and the hit count: kinds 2 and 3 become two-hit
            // moles.
            tipoTopo = r.nextInt(4);

            switch (tipoTopo) {
                case 0:
                    imagenNormal = R.drawable.top_1;
                    imagenEscondido = R.drawable.top_base;
                    imagenMedio = R.drawable.top_1_medio;
                    break;
                case 1:
                    imagenNormal = R.drawable.top_2_base;
                    imagenEscondido = R.drawable.top_base;
                    imagenMedio = R.drawable.top_2_medio;
                    break;
                case 2:
                    imagenNormal = R.drawable.top_s2_1;
                    imagenEscondido = R.drawable.top_s2_base;
                    imagenMedio = R.drawable.top_s2_1_medio;
                    break;
                case 3:
                    imagenNormal = R.drawable.top_s_1;
                    imagenEscondido = R.drawable.top_s_base;
                    imagenMedio = R.drawable.top_s_1_medio;
                    break;

            }
            this.topos[i] = new Topo(imagenNormal, imagenEscondido, imagenMedio, this.contenedorTopos[i], tipoTopo);
        }
    }

    public void pulsaTopo(View v) {
        // The resource name looks like "com.dorrotor:id/topo_4", and splitting on "_" gives index
        // "4". This only holds while neither the package nor the id prefix contains an underscore.
        String nombreRecurso = v.getResources().getResourceName(v.getId());
        // A repeat index of -1 plays the pattern once.
        this.vibracion.vibrate(this.golpe, -1);
        String[] arValue = nombreRecurso.split("_");
        // arValue[1] is the index part, for example "4", which selects topos[4].
        this.topos[Integer.parseInt(arValue[1])].golpear();
        this.comprobarFin();
    }

    public void comprobarFin() {
        // The game ends only when all nine moles are dead.
        if (this.topos[0].isMuerto()&& this.topos[1].isMuerto() && this.topos[2].isMuerto() && this.topos[3].isMuerto() && this.topos[4].isMuerto() && this.topos[5].isMuerto() && this.topos[6].isMuerto() && this.topos[7].isMuerto() && this.topos[8].isMuerto()){
            // getAndSet returns false only on the first call, so taps that arrive later skip the
            // shutdown.
            if (!this.unaVez.getAndSet(true)) {
                for (Topo tp : this.topos) {
                    if (tp != null) {
                        tp.finalizarMovimiento();
                    }
                }

                this.contador.pararContador();
            }

        }
    }



    public void mueveTopos() {
        // This expects all nine moles to exist, which crearTopos guarantees during onCreate.
        for (Topo tp : this.topos) {
            tp.comenzarMovimiento();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        // Cancels the timers, the mole animations and the counter before finish(), so leaving the
        // screen ends the game instead of pausing it.
        if (this.contadorImagen != null) {
            this.contadorImagen.cancel();
        }
        if (this.preContador != null) {
            this.preContador.cancel();
        }
        if (this.topos != null) {
            for (Topo tp : this.topos) {
                if (tp != null) {
                    tp.finalizarMovimiento();
                }
            }
        }
        if (this.contador != null) {
            this.contador.stop();
        }

        super.onPause();
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
