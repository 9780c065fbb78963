/*
 * Searches the customer list and opens a customer's details. Listar rebuilds the list whenever the
 * filter or city changes or the keyboard search action fires. Tapping a row loads the customer
 * into the shared Principal.cliente and shows a details dialog, whose "Avançar" button opens
 * ConsultaTitulos. onCreate sets Principal.pedidoAberto to true. onResume finishes this screen
 * once that flag is false, and the back key clears the flag together with cliente and pedidoNovo.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.Principal;
import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.controle.ClienteCon;
import br.com.zalrovex.heforcadevendas.dao.CidadeDao;
import br.com.zalrovex.heforcadevendas.dao.ClienteDao;
import br.com.zalrovex.heforcadevendas.dao.PedidoDao;
import br.com.zalrovex.heforcadevendas.modelo.Cidade;
import br.com.zalrovex.heforcadevendas.modelo.Cliente;
import br.com.zalrovex.heforcadevendas.modelo.Pedido;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConsultaCliente extends AppCompatActivity {

    private Spinner sFiltro;
    private Spinner sCidade;
    private EditText etPesquisa;
    private ListView listView;
    //---------------MODELOS
    private Cliente cliente;

    private void initComponents(){
        sFiltro = (Spinner) findViewById(R.id.sFiltro);
        sCidade = (Spinner) findViewById(R.id.sCidade);
        etPesquisa = (EditText) findViewById(R.id.etPesquisa);
        listView = (ListView) findViewById(R.id.listView);

        // These labels are compared as literal strings in the filter listener and in Listar, so
        // any change must be made in all three places.
        ArrayList<String> filtros = new ArrayList<>();
        filtros.add("RAZÃO");
        filtros.add("FANTASIA");
        filtros.add("CNPJ");
        filtros.add("CIDADE");

        sFiltro.setAdapter(new ArrayAdapter(this,android.R.layout.simple_spinner_item,filtros));
        // TYPE_NULL keeps the field from accepting text until onResume sets it to plain text;
        // onResume always follows onCreate.
        etPesquisa.setInputType(InputType.TYPE_NULL);
        // The city spinner stays hidden until the CIDADE filter is chosen.
        sCidade.setVisibility(View.GONE);

        List<Cidade> cidades = new CidadeDao().BuscarPorCLientes();
        // The adapter holds Cidade objects, and Listar casts the selected item back to Cidade to
        // read its code.
        sCidade.setAdapter(new ArrayAdapter(this,android.R.layout.simple_spinner_item,cidades));

        sFiltro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(adapterView.getSelectedItem().toString().equals("CIDADE")){
                    sCidade.setVisibility(View.VISIBLE);
                }else{
                    sCidade.setVisibility(View.GONE);
                }
                Listar();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sCidade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
               Listar();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Each row is a HashMap built in Listar, and its "cod" value is the customer code
                // stored as text.
                HashMap<String,String> item = (HashMap<String, String>) adapterView.getItemAtPosition(position);
                // The customer goes into the shared Principal.cliente, and the "Avançar" listener
                // checks that field for null before starting ConsultaTitulos.
                Principal.cliente = new ClienteCon().Buscar(Integer.parseInt(item.get("cod")));
                cliente = Principal.cliente;

                AlertDialog alertDialog;
                AlertDialog.Builder builder = new AlertDialog.Builder(ConsultaCliente.this);
                alertDialog = builder.create();
                alertDialog.setTitle("Detalhes do Cliente");

                DialogInterface.OnClickListener listenerAvancar = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(Principal.cliente != null){
                            startActivity(new Intent(ConsultaCliente.this,ConsultaTitulos.class));
                        }
                    }
                };

                DialogInterface.OnClickListener listenerVoltar = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                };
                // A customer without a city object still gets a Cidade heading, followed by a
                // blank line.
                Cidade objCidade = cliente.getObjCidade();
                String mensagem ="Código: "+"\n"+cliente.getCodigo()+"\n\nRazão:"+"\n"+cliente.getRazao()+"\n\nFantasia: "+"\n"+cliente.getFantasia()+"\n\nCnpj:"+"\n"+cliente.getCnpj()+"\n\nIE:"+"\n"+cliente.getRg()+"\n\nEndereço:\n"+cliente.getEndereco()+"\n\nBairro:\n"+cliente.getBairro();
                    if(objCidade == null){
                        mensagem += "\n\nCidade:\n ";
                    }else{
                        mensagem += "\n\nCidade:\n "+objCidade.getNome()+"-"+objCidade.getEstado();
                    }
                    mensagem += "\n\nComprador:\n"+cliente.getComprador()+"\n\nTelefone:\n"+cliente.getFone()+"\n\nEmail:\n"+cliente.getEmail();
                alertDialog.setMessage(mensagem);
                // "Voltar" only closes the dialog. Because the dialog is not cancelable, one of
                // the two buttons must be chosen.
                alertDialog.setButton2("Voltar",listenerVoltar);
                alertDialog.setButton("Avançar",listenerAvancar);
                alertDialog.setCancelable(false);
                alertDialog.show();
                listView.setItemChecked(position,true);
                // Clearing the search text does not reload the list; the list changes only on the
                // next Listar.
                etPesquisa.setText("");

            }
        });

        etPesquisa.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action reloads the list. Other actions return false
                // and keep their default handling.
                if(i == EditorInfo.IME_ACTION_SEARCH ) {
                    Listar();
                    return true;
                }
                return false;
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta_cliente);
        // Set before anything else, so the check in onResume keeps this screen open.
        Principal.pedidoAberto = true;
        initComponents();
        Listar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If something else cleared the flag while this screen was in the background, the screen
        // closes. Otherwise text input is turned on here, after being disabled in initComponents.
        if(!Principal.pedidoAberto){this.finish();}
        etPesquisa.setInputType(InputType.TYPE_CLASS_TEXT );
    }

    @Override
    public void onBackPressed() {
        Principal.cliente = null;
        Principal.pedidoNovo = false;
        Principal.pedidoAberto = false;
        super.onBackPressed();
    }

    /**
     * For any filter other than CIDADE, ClienteCon.Listar receives the search text and the filter
     * label. For CIDADE, the selected city's code and the text go to BuscarByCidade instead. With
     * no cities, the method returns and the previous list stays on screen.
     */
    private void Listar(){
        ArrayList<HashMap<String,String>> lista = new ArrayList<>();
        List<Cliente> clientes;
        // Orders are loaded once per call and checked against every customer below.
        List<Pedido> pedidos = new PedidoDao().BuscarIgnora();

        if(!sFiltro.getSelectedItem().toString().equals("CIDADE")) clientes = new ClienteCon().Listar(etPesquisa.getText().toString(), sFiltro.getSelectedItem().toString());
        else{
            if(sCidade.getCount() > 0){
                Cidade cidade = (Cidade) sCidade.getAdapter().getItem(sCidade.getSelectedItemPosition());
                clientes = new ClienteDao().BuscarByCidade(cidade.getCodigo(),etPesquisa.getText().toString());
            }else{
                return;
            }
        }

        for(Cliente c: clientes){

            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("cod",String.valueOf(c.getCodigo()));
            // The icon depends on CNPJ length: 11 characters or fewer means a person, for example
            // an 11-digit CPF gives clientefisica; longer means a company. Any order whose client
            // matches the customer's code replaces either icon with navencido.
            if(c.getCnpj().length() <= 11){
                hashMap.put("img",String.valueOf(R.drawable.clientefisica));
            }
            if(c.getCnpj().length() > 11){
                hashMap.put("img",String.valueOf(R.drawable.clientejuridica));
            }

            for(Pedido p: pedidos){
                if(c.getCnpj().length() <= 11){
                    if(p.getCliente()==c.getCodigo()){
                        hashMap.put("img",String.valueOf(R.drawable.navencido));
                    }
                }if(c.getCnpj().length() > 11){
                    if(p.getCliente()==c.getCodigo()){
                        hashMap.put("img",String.valueOf(R.drawable.navencido));
                    }
                }
            }

            // The description column follows the filter: RAZÃO shows razão social, FANTASIA and
            // CIDADE show the trade name, and CNPJ shows the CNPJ.
            if(sFiltro.getSelectedItem().equals("RAZÃO")){
                hashMap.put("description",String.valueOf(c.getRazao()));
            }else if(sFiltro.getSelectedItem().equals("FANTASIA") || sFiltro.getSelectedItem().equals("CIDADE")){
                hashMap.put("description",String.valueOf(c.getFantasia()));
            }else if(sFiltro.getSelectedItem().equals("CNPJ")){
                hashMap.put("description",String.valueOf(c.getCnpj()));
            }
            lista.add(hashMap);
        }

        // Keys are matched by position to row view ids. The "img" value is a drawable resource id
        // kept as a string, which SimpleAdapter resolves for the ImageView.
        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(),
                lista,
                R.layout.cliente_row,
                new String[] {"img","cod","description"},
                new int[] {R.id.img,R.id.cod,R.id.description});

        listView.setAdapter(adapter);
    }
    /**
     * Shows a single "OK" dialog with the given title and message; show returns at once.
     */
    public void mensagemExibir(String titulo, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titulo);
        builder.setMessage(msg);
        builder.setNeutralButton("OK", null);
        builder.show();
    }
}
