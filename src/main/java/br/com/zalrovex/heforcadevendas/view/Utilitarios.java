/*
 * Shows the utilities menu as a grid of icon tiles and sends each tap to another screen.
 * InitComponents builds the MenuItem list, hands it to a MenuAdapter and registers this activity
 * as the adapter's MenuResult callback. OnResult then receives an int and switches on the same
 * drawable ids used as tile icons, so each icon id also serves as the action key. Four fiscal
 * tiles appear only when the stored permission allows stock movement.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.Principal;
import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.adapters.MenuAdapter;
import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.modelo.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class Utilitarios extends AppCompatActivity implements MenuAdapter.MenuResult {
    private GridView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.utilitarios);

        InitComponents();
    }

    private void InitComponents() {
        gridView = findViewById(R.id.gridView);

        // Tiles show in the order they are added here. When the fiscal block is present, it sits
        // between Cotas and Acumulado de Vendas.
        final List<MenuItem> utilitarios = new ArrayList<>();
        utilitarios.add(new MenuItem("Consulta Pedidos", R.drawable.pedido));
        utilitarios.add(new MenuItem("Consulta Produtos", R.drawable.product));
        utilitarios.add(new MenuItem("Cadastrar Clientes", R.drawable.client));
        utilitarios.add(new MenuItem("Atualizar", R.drawable.refresh));
        utilitarios.add(new MenuItem("Enviar Pedidos", R.drawable.upload));
        utilitarios.add(new MenuItem("Configurar", R.drawable.config));
        utilitarios.add(new MenuItem("Cotas", R.drawable.cotas));
        // The permission record is read each time this screen is created, so a permission change
        // takes effect the next time the menu is built. When the flag is false, those four icon
        // ids are not offered as tiles.
        if (new PermissaoDao().Buscar().isMovimentaEstoque()) {
            utilitarios.add(new MenuItem("Nota Fiscal", R.drawable.nfe));
            utilitarios.add(new MenuItem("Boleto", R.drawable.ic_boleto));
            utilitarios.add(new MenuItem("Fiscal", R.drawable.fiscal));
            utilitarios.add(new MenuItem("Nota de Retorno", R.drawable.ic_pedido_retorno));
        }
        utilitarios.add(new MenuItem("Acumulado de Vendas", R.drawable.chart));
        utilitarios.add(new MenuItem("Sair", R.drawable.logout));

        MenuAdapter utilitariosAdapter = new MenuAdapter(this, utilitarios);
        // Registers this activity so the adapter can call OnResult.
        utilitariosAdapter.setMenuResult(this);
        gridView.setAdapter(utilitariosAdapter);
    }

    @Override
    public void OnResult(int res) {
        // An id that matches no case is ignored. Two tiles with the same icon id would share one
        // action, since the icon is the only key.
        switch (res) {
            case R.drawable.pedido:
                // Principal.transmicao is a shared static flag. Both this case and the upload case
                // open ConsultaPedido, and the flag value (false here, true there) is the only
                // difference between the two launches.
                Principal.transmicao = false;
                startActivity(new Intent(Utilitarios.this, ConsultaPedido.class));
                break;
            case R.drawable.product:
                startActivity(new Intent(Utilitarios.this, ConsultarProduto.class));
                break;
            case R.drawable.client:
                startActivity(new Intent(Utilitarios.this, CadCliente.class));
                break;
            case R.drawable.refresh:
                startActivity(new Intent(Utilitarios.this, Atualizar.class));
                break;
            case R.drawable.upload:
                Principal.transmicao = true;
                startActivity(new Intent(Utilitarios.this, ConsultaPedido.class));
                break;
            case R.drawable.config:
                startActivity(new Intent(Utilitarios.this, Config.class));
                break;
            case R.drawable.logout:
                // Sair closes this activity instead of opening another.
                finish();
                break;
            case R.drawable.cotas:
                startActivity(new Intent(Utilitarios.this, Cotas.class));
                break;
            case R.drawable.nfe:
                startActivity(new Intent(Utilitarios.this, NotaFiscalActivity.class));
                break;
            case R.drawable.chart:
                startActivity(new Intent(Utilitarios.this, AcumuladoActivity.class));
                break;
            case R.drawable.fiscal:
                startActivity(new Intent(Utilitarios.this, RelatoriosList.class));
                break;
            case R.drawable.ic_boleto:
                startActivity(new Intent(Utilitarios.this, BoletoActivity.class));
                break;
            case R.drawable.ic_pedido_retorno:
                startActivity(new Intent(Utilitarios.this, PedidoRetorno.class));
                break;
        }
    }
}
