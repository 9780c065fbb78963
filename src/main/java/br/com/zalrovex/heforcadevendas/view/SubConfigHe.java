/*
 * About screen that shows contact text, the version name from BuildConfig and a fixed text in a
 * third field.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import br.com.zalrovex.heforcadevendas.BuildConfig;
import br.com.zalrovex.heforcadevendas.R;

public class SubConfigHe extends Activity {

    TextView CHTVInf, tvVersion, tvVersionDate;

    /**
     * Must run after setContentView. onCreate fills CHTVInf only after this call, because that is
     * when the view reference is set.
     */
    private void inicializarComponetes(){
        this.CHTVInf = (TextView) findViewById(R.id.CHTVInf);
        this.tvVersion = (TextView) findViewById(R.id.textView6);
        this.tvVersionDate = (TextView) findViewById(R.id.textView7);

        tvVersion.setText(BuildConfig.VERSION_NAME);
        tvVersionDate.setText("2024");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confighe);
        inicializarComponetes();
        CHTVInf.setText("Rua Exemplo,100\n" +
                "Centro - 00000-000\n" +
                "Cidade Exemplo-UF\n" +
                "Telefone:(00)0000-0000\n" +
                "E-mail:contato@empresa.example");

    }



}
