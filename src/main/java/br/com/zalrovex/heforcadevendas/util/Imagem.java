/*
 * Creates the image folder named by the ConfigTecCon setting, under the same storage root that
 * ImagemProduto reads pictures from.
 */
package br.com.zalrovex.heforcadevendas.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import br.com.zalrovex.heforcadevendas.controle.ConfigTecCon;

import java.io.File;

public class Imagem {

    // A mesma raiz de DownloadService.saveImage: armazenamento externo antes do Android 11,
    // a pasta externa do app a partir dele
    public void CriarDiretorioImagem(Context context) {
        File raiz;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            raiz = Environment.getExternalStorageDirectory();
        else
            raiz = context.getExternalFilesDir(null);

        // mkdirs also creates any missing parent folders. Its false result, returned when the
        // folder already exists, is ignored.
        new File(raiz, new ConfigTecCon().Buscar().getPastaImagem()).mkdirs();
    }

}
