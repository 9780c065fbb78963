/*
 * Main menu screen. On creation it wires the order and utilities buttons, creates the database and
 * loads default settings when none exist. It also creates the image folder, starts GPS updates
 * when location permission is held, and runs AtualizarTask when the permission record does not
 * allow stock movement. Each time the screen returns to the front, it clears the shared order
 * state in Principal and shows the representative's first name.
 */
package br.com.zalrovex.heforcadevendas;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import br.com.zalrovex.heforcadevendas.conexao.GPS;
import br.com.zalrovex.heforcadevendas.controle.RepresentanteCon;
import br.com.zalrovex.heforcadevendas.dao.Banco;
import br.com.zalrovex.heforcadevendas.dao.ConfigSistemaDao;
import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.task.AtualizarTask;
import br.com.zalrovex.heforcadevendas.util.Imagem;
import br.com.zalrovex.heforcadevendas.view.ConsultaCliente;
import br.com.zalrovex.heforcadevendas.view.Utilitarios;

public class PrincipalActivity extends AppCompatActivity {

    /**
     * Holds the application context set in initComponents, so getContext returns null until the
     * first onCreate has run; the static field lets other classes reach it.
     */
    private static Context context;
    private TextView tvRepresentante;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);

        initComponents();

    }

    private void initComponents() {
        context = getApplicationContext();
        ImageButton ibPedido = findViewById(R.id.ibPedido);
        ImageButton ibUtilitarios = findViewById(R.id.ibUtilitarios);
        tvRepresentante = findViewById(R.id.tvRepresentante);

        ibPedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set before ConsultaCliente opens, and onResume clears them again
                // when the user comes back to this screen.
                Principal.pedidoAberto = true;
                Principal.pedidoNovo = true;
                Intent intent = new Intent(PrincipalActivity.this, ConsultaCliente.class);
                startActivity(intent);
            }
        });

        ibUtilitarios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PrincipalActivity.this, Utilitarios.class);
                startActivity(intent);
            }
        });


        // Runs before the settings lookup and the other DAO reads below.
        new Banco().Criar();

        ConfigSistemaDao configSistemaDao = new ConfigSistemaDao();
        if (configSistemaDao.getConfigSistema() == null)
            configSistemaDao.CarregarConfiguracoesPadrao();

        new Imagem().CriarDiretorioImagem(this.getApplicationContext());

        // GPS keeps the last fix in its static fields, which the orders read when they are sent.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Zero minimum time and zero minimum distance ask for every GPS fix. Without the
            // permission no listener is registered, and no permission is requested here.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new GPS());
        }

        PermissaoDao permissaoDao = new PermissaoDao();
        if (!permissaoDao.Buscar().isMovimentaEstoque()) {
            AtualizarTask atualizarTask = new AtualizarTask(this, true);
            atualizarTask.execute();
        }
    }

    public static Context getContext() {
        return context;
    }

    @Override
    protected void onResume() {
        Principal.cliente = null;
        Principal.pedido = null;
        Principal.pedidoAberto = false;
        Principal.pedidoNovo = false;

        RepresentanteCon representanteCon = new RepresentanteCon();
        PermissaoDao permissaoDao = new PermissaoDao();
        // Keeps only the text before the first space, so a two-word name shows only its first
        // word.
        tvRepresentante.setText("He For\u00e7a de Vendas\n\n" + representanteCon.Buscar1(permissaoDao.Buscar().getRepresentante()).getNome().split(" ")[0]);
        super.onResume();
    }
}
