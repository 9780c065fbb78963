/*
 * Shows a per-product sales summary from PedidoItemDao.getRelatorio. It reuses the relatorio_nota
 * layout and relatorio menu that RelatorioNota uses. Printing goes through RelatorioNota.Imprimir.
 * Each product becomes two lines: the description right-aligned in 47 columns, then initial stock,
 * quantity sold and current stock. A four-newline tail follows the last product.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.adapters.VendaAdapter;
import br.com.zalrovex.heforcadevendas.dao.PedidoItemDao;

import java.util.List;

public class RelatorioVenda extends AppCompatActivity{

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relatorio_nota);

        listView = (ListView) findViewById(R.id.listView);

        // Loaded once at creation; the list is not refreshed while the screen is open.
        listView.setAdapter(new VendaAdapter(this, PedidoItemDao.getRelatorio()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.getMenuInflater().inflate(R.menu.relatorio, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_imprimir) {
            // The report is queried again when printing, so the paper can differ from the list on
            // screen if data changed in between.
            RelatorioNota.Imprimir(this, Parse(PedidoItemDao.getRelatorio()).split("\n"), "\n\n\n\n");


        }
        // True for every item, so the superclass never handles menu selections here.
        return true;
    }

    /**
     * For example, an item "CAFE" with stock 10, sold 3 and now 7 yields 43 spaces, then "CAFE",
     * then "Ini: 10 Vend: 3 Atual: 7".
     */
    public String Parse(List<PedidoItemDao.RelatorioVenda> relatorio) {
        StringBuilder builder = new StringBuilder();
        for (PedidoItemDao.RelatorioVenda item : relatorio) {

             builder.append(Format(item.getDescricao(),' ',47));
             builder.append("\n");
             builder.append("Ini: "+ item.getEstoqueInical() + " Vend: "+ item.getQtdeVendida()+ " Atual: "+ item.getEstoqueAtual());
             builder.append("\n");

        }
        return builder.toString();
    }


    /**
     * Same rule as in RelatorioNota: descriptions longer than 47 are cut, shorter ones are
     * space-padded on the left, and null becomes 47 spaces.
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
     * Zero or negative length yields an empty string.
     */
    public String fill(char character, int length) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < length; i++) {
            builder.append(character);
        }

        return builder.toString();
    }


}
