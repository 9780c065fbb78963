/*
 * Reads the current product and the price text from Principal's static fields. It builds the
 * picture path from the configured folder, the product code and ".jpg", then shows the picture
 * decoded to about 800x800 or the placeholder.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.Principal;
import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.controle.ConfigTecCon;
import br.com.zalrovex.heforcadevendas.util.ImagemTamanho;

import java.io.File;

/**
 * Picture of Principal.produto from the image folder, found as PedidoItemVenda1 finds it, with the
 * text left in Principal.precoImagem. Without a picture the placeholder semfoto is shown.
 */
public class ImagemProduto extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagemproduto);
        // Principal.produto must be set before this screen starts, because its description becomes
        // the title.
        setTitle(Principal.produto.getDescricao());

        ImageView imageView = findViewById(R.id.imageView);
        TextView textView = findViewById(R.id.textView);
        textView.setText(Principal.precoImagem);

        File arq;
        // Before Android 11 the file is looked for on shared external storage; from 11 on, in the
        // app's own external files folder, as Imagem does. The folder setting is joined to the
        // code with no separator added, so it must end with one itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            arq = new File(Environment.getExternalStorageDirectory(),
                    new ConfigTecCon().Buscar().getPastaImagem() + Principal.produto.getCodigo() + ".jpg");
        else
            arq = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath(),
                    new ConfigTecCon().Buscar().getPastaImagem() + Principal.produto.getCodigo() + ".jpg");

        if (arq.exists()) {
            // Redimensionar halves the picture only while both sides stay at least 800, so a large
            // picture keeps at least 800 on each side.
            imageView.setImageBitmap(new ImagemTamanho().Redimensionar(arq.getAbsolutePath(), 800, 800));
        } else {
            imageView.setImageResource(R.drawable.semfoto);
        }
    }
}
