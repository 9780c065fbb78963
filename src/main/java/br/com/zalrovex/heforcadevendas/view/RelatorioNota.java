/*
 * Lists the issued invoices from NfeDao.getEmitidas and prints them as plain text. The print item
 * queries the invoices again and turns each note into text lines. These are series, number and
 * protocol, then a "Chave :" label, then the key right-aligned to 47 characters. The lines go one
 * by one to the printer through the static Imprimir, which RelatorioVenda also uses. Format and
 * fill here behave the same as the copies in RelatorioVenda.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.adapters.NotaAdapter;
import br.com.zalrovex.heforcadevendas.dao.NfeDao;
import br.com.zalrovex.heforcadevendas.modelo.Nfe;
import br.com.zalrovex.heforcadevendas.util.Executor;

import inputservice.NfePrinter.NfePrinterA7;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class RelatorioNota extends AppCompatActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relatorio_nota);

        listView = (ListView) findViewById(R.id.listView);

        // The list is loaded once, at creation, and is not refreshed while the screen stays open.
        listView.setAdapter(new NotaAdapter(this, NfeDao.getEmitidas()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.getMenuInflater().inflate(R.menu.relatorio, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_imprimir) {
            // The query runs again at print time, so the printout reflects the database at that
            // moment. Splitting on "\n" gives each line its own send and pause. String.split drops
            // the trailing empty string left by the final newline. The "\n\n\n" tail adds blank
            // paper after the last note.
            Imprimir(this, Parse(NfeDao.getEmitidas()).split("\n"), "\n\n\n");


        }
        // Returns true for every item, so the superclass handler is never consulted.
        return true;
    }

    // Imprime as linhas de um relatorio, seguidas de fim; tambem usado pelo RelatorioVenda
    static void Imprimir(Activity activity, final String[] linhas, final String fim) {
        // a impressora e as pausas entre as linhas ficam fora da thread da tela
        Executor.start(activity, new Executor.ExecutorListener() {
            @Override
            public Object executorBackground(Executor executor) {
                // Each print job builds its own printer object, connects before sending and
                // disconnects after the tail.
                NfePrinterA7 mPrinter = new NfePrinterA7();
                mPrinter.connect(false);

                try {

                    // Two blank lines open the printout, and each report line is followed by a 50
                    // ms pause.
                    Thread.sleep(50);
                    mPrinter.getMobilePrinter().SendString("\n\n");
                    for (String l : linhas) {
                        mPrinter.getMobilePrinter().SendString(l + "\n");
                        Thread.sleep(50);
                    }

                    mPrinter.getMobilePrinter().SendString(fim);

                    mPrinter.disconnect();

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // No result is produced, and executorFinish does nothing with it.
                return null;
            }

            @Override
            public void executorFinish(Object result) {
            }
        });
    }

    public String Parse(List<Nfe> nfe) {
        StringBuilder builder = new StringBuilder();
        for (Nfe nota : nfe) {
            // Each note yields three printed lines: this header, the "Chave :" label and the
            // padded key.
            builder.append("Série :" + nota.getSerie() + " Nota :" + nota.getNota() + " Protocolo :" + nota.getProtocolo());
            builder.append("\n");
            builder.append("Chave :\n" + Format(nota.getChave(), ' ', 47));
            builder.append("\n");
        }
        return builder.toString();
    }


    /**
     * Returns exactly length characters, right-aligned. Null gives length fill characters, and a
     * longer string is cut to its first length characters. A shorter one is padded on the left, so
     * "ABC" with '*' and 5 gives "**ABC".
     */
    public String Format(String string, char character, int length) {
        if (string == null) {
            return fill(character, length);
        } else if (string.length() > length) {
            return string.substring(0, length);
        } else {
            return fill(character, length - string.length()) + string;
        }
    }


    /**
     * Returns an empty string when length is zero or negative, because the loop never runs.
     */
    public String fill(char character, int length) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < length; i++) {
            builder.append(character);
        }

        return builder.toString();
    }


}
