/*
 * Shows, when the screen opens, the sum of the totals of the orders that
 * PedidoDao.BuscarPedidosTransmitidos returns, formatted with Moeda.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.dao.PedidoDao;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;
import br.com.zalrovex.heforcadevendas.util.Moeda;

public class AcumuladoActivity extends AppCompatActivity {

    private TextView tvAcumulado;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acumulado);
        tvAcumulado = findViewById(R.id.tvAcumulado);
        ExibirAcumulado();
    }

    /**
     * Runs once from onCreate. An empty list gives a total of 0, and the sum is formatted only
     * after every order has been added.
     */
    private void ExibirAcumulado() {
        double total = 0;
        List<Pedido> pedidos = new PedidoDao().BuscarPedidosTransmitidos();
        for (Pedido p : pedidos) {
            total += p.getTotal();
        }
        tvAcumulado.setText("Total Vendido :" + Moeda.Format(total));
    }
}
