/*
 * Shows the system settings screen, with radio buttons for the client and product search mode,
 * whole or fractional quantities, the printer type and the discount type, and saves each choice as
 * soon as it is made. onCreate loads the layout and then inicializarComponetes, which marks the
 * saved values through IsChecked before any listener is attached. The three ConfigSistema choices
 * share one loaded object that every click edits and saves in full. The printer and discount
 * choices are written one field at a time through the shared PermissaoDao.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import br.com.zalrovex.heforcadevendas.Principal;
import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.dao.ConfigSistemaDao;
import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.modelo.ConfigSistema;
import br.com.zalrovex.heforcadevendas.modelo.Permissao;

public class SubConfigSistema extends Activity {

    /**
     * Stored codes: for products and clients, "1" is the Inicial button and "0" the Consta button;
     * for quantity, "0" is whole and "1" is fractional.
     */
    private RadioButton RBProdInicial,RBProdConsta,RBCliInicial,RBCliConsta,RBInteiro,RBFracionario;
    private RadioGroup rgImpressora,rgDesconto;
    /**
     * Shared by IsChecked, which reads the current Permissao, and by both RadioGroup listeners,
     * which write to it.
     */
    private PermissaoDao permissaoDao = new PermissaoDao();

    private void inicializarComponetes(){
        RBProdInicial = (RadioButton) findViewById(R.id.RBProdInicial);
        RBProdConsta = (RadioButton) findViewById(R.id.RBProdConsta);
        RBCliInicial = (RadioButton) findViewById(R.id.RBCliInicial);
        RBCliConsta = (RadioButton) findViewById(R.id.RBCliConsta);
        RBInteiro = (RadioButton) findViewById(R.id.RBQtdInteiro);
        RBFracionario = (RadioButton) findViewById(R.id.RBQtdFracionario);

        rgImpressora = findViewById(R.id.rgImpressora);
        rgDesconto = findViewById(R.id.rgTipoVenda);

        // Runs before the listeners are set, because RadioGroup change listeners fire on
        // programmatic setChecked and would otherwise save the values they were just loaded from.
        IsChecked();

        final ConfigSistemaDao configsistemaDao = new ConfigSistemaDao();

        // This one object is captured by all six click listeners, so each save writes the values
        // loaded here plus every change made on this screen so far.
        final ConfigSistema configSistema = configsistemaDao.getConfigSistema();

        // Each click listener sets one field, saves the whole object through a fresh DAO, and sets
        // Principal.primeiraVez to false.
        RBProdInicial.setOnClickListener(new RadioButton.OnClickListener() {
            public void onClick(View v) {
                configSistema.setProdConsta("1");
                new ConfigSistemaDao().UpdateConfigSistema(configSistema);
                Principal.primeiraVez = false;
            }
        });

        RBProdConsta.setOnClickListener(new RadioButton.OnClickListener() {
            public void onClick(View v) {
                configSistema.setProdConsta("0");
                new ConfigSistemaDao().UpdateConfigSistema(configSistema);
                Principal.primeiraVez = false;
            }
        });

        RBCliInicial.setOnClickListener(new RadioButton.OnClickListener() {
            public void onClick(View v) {
                configSistema.setCliConsta("1");
                new ConfigSistemaDao().UpdateConfigSistema(configSistema);
                Principal.primeiraVez = false;
            }
        });

        RBCliConsta.setOnClickListener(new RadioButton.OnClickListener() {
            public void onClick(View v) {
                configSistema.setCliConsta("0");
                new ConfigSistemaDao().UpdateConfigSistema(configSistema);
                Principal.primeiraVez = false;
            }
        });

        RBInteiro.setOnClickListener(new RadioButton.OnClickListener() {
            public void onClick(View v) {
                configSistema.setQtdInteger("0");
                new ConfigSistemaDao().UpdateConfigSistema(configSistema);
                Principal.primeiraVez = false;
            }
        });

        RBFracionario.setOnClickListener(new RadioButton.OnClickListener() {
            public void onClick(View v) {
                configSistema.setQtdInteger("1");
                new ConfigSistemaDao().UpdateConfigSistema(configSistema);
                Principal.primeiraVez = false;
            }
        });

        // Bluetooth is stored as 0 and network as 1, the same codes IsChecked reads; any other id
        // leaves the setting unchanged.
        rgImpressora.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rbBluetooth:permissaoDao.UpdateImpressora(0);break;
                    case R.id.rbRede: permissaoDao.UpdateImpressora(1);break;
                }
            }
        });

        // General discount is stored as 1 and per-item discount as 0, which matches the test in
        // IsChecked.
        rgDesconto.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rbDescontoGeral:permissaoDao.UpdateDesconto(1);break;
                    case R.id.rbDescontoUnitario:permissaoDao.UpdateDesconto(0);break;

                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inicializarComponetes, because every findViewById there
        // looks up views in it.
        setContentView(R.layout.confsistema);

        inicializarComponetes();

    }
    //verifica os itens do config_sistema e marca os RadioButtons correspondentes
    public void IsChecked(){
        ConfigSistemaDao configSistemaDao = new ConfigSistemaDao();
        ConfigSistema configSistema = configSistemaDao.getConfigSistema();
        // A stored value other than "1" or "0" leaves both buttons of that pair unchecked.
        if(configSistema.getCliConsta().equals("1")){
            RBCliInicial.setChecked(true);
        }else if(configSistema.getCliConsta().equals("0")){
            RBCliConsta.setChecked(true);
        }
        if(configSistema.getProdConsta().equals("1")){
            RBProdInicial.setChecked(true);
        }else if(configSistema.getProdConsta().equals("0")){
            RBProdConsta.setChecked(true);
        }
        if(configSistema.getQtdInteger().equals("1")){
            RBFracionario.setChecked(true);
        }else if(configSistema.getQtdInteger().equals("0")){
            RBInteiro.setChecked(true);
        }

        Permissao permissao = permissaoDao.Buscar();
        // Any printer code other than 0 selects the network button, and any discount code other
        // than 0 selects general discount.
        if (permissao.getTipoImpressao() == 0){
            ((RadioButton) findViewById(R.id.rbBluetooth)).setChecked(true);
        }else {
            ((RadioButton) findViewById(R.id.rbRede)).setChecked(true);
        }

        if (permissao.getTipoDesconto() == 0){
            ((RadioButton) findViewById(R.id.rbDescontoUnitario)).setChecked(true);
        }else {
            ((RadioButton) findViewById(R.id.rbDescontoGeral)).setChecked(true);
        }
    }
}
