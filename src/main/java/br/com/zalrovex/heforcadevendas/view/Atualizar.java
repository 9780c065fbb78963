/*
 * Screen with a single button that starts AtualizarTask, handing it this activity, plus a helper
 * that shows a titled message dialog.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.task.AtualizarTask;

public class Atualizar extends AppCompatActivity {

    private Button bAtualizar;

    private void InicializarComponentes() {
        setTitle("Atualizações");
        bAtualizar = findViewById(R.id.BAtualizar);
        bAtualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is given this activity as its argument, and the label is set right
                // after execute returns rather than when the task ends.
                new AtualizarTask(Atualizar.this).execute();
                bAtualizar.setText("Atualizar");
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atualizar);
        InicializarComponentes();
    }

    public void mensagemExibir(String titulo, String mensagem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titulo);
        builder.setMessage(mensagem);
        // The OK button has no listener, so tapping it only dismisses the dialog.
        builder.setNeutralButton("OK", null);
        builder.show();
    }
}
