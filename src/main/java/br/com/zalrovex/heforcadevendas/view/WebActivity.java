/*
 * Displays a local file in a WebView and can send the rendered page to the system print service.
 * onCreate loads the path passed in the filePath extra, and Imprimir prints whatever the WebView
 * currently shows.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.R;

public class WebActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        webView = findViewById(R.id.webView);

        String filePath = getIntent().getStringExtra("filePath");
        webView.loadUrl("file:///" + filePath);
    }

    public void Imprimir(View view) {
        createWebPrintJob(webView);
    }

    private void createWebPrintJob(WebView webView) {
        // Below KitKat the print framework is absent, so printing does nothing. The attributes are
        // left at their defaults, so the user picks the settings in the print dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            String nomeJob = getString(R.string.app_name) + " Document";
            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
            PrintAttributes attributes = new PrintAttributes.Builder().build();
            printManager.print(nomeJob, printAdapter, attributes);
        }
    }

}
