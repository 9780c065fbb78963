/*
 * Collects a new customer's data through eleven text fields and four spinners, checks it, and
 * inserts it as a Cliente record. onCreate inflates the layout and then InicilizarComponentes
 * binds the views. It also attaches input masks and the date slash helper, installs the CNPJ/CPF
 * focus check, and fills the spinners from the controller and DAO lookups. Gravar runs from the
 * menu's save item. It picks a validation rule set from the permission flag, turns spinner texts
 * back into codes, builds the Cliente, inserts it, shows a message and clears the form with
 * Limpar.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Selection;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.adapters.SpinnerAdapter3;
import br.com.zalrovex.heforcadevendas.controle.CidadeCon;
import br.com.zalrovex.heforcadevendas.controle.ClienteCon;
import br.com.zalrovex.heforcadevendas.controle.RotaCon;
import br.com.zalrovex.heforcadevendas.controle.SegmentoCon;
import br.com.zalrovex.heforcadevendas.dao.CidadeDao;
import br.com.zalrovex.heforcadevendas.dao.ClienteDao;
import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.modelo.Cidade;
import br.com.zalrovex.heforcadevendas.modelo.Cliente;
import br.com.zalrovex.heforcadevendas.modelo.Rota;
import br.com.zalrovex.heforcadevendas.modelo.Segmento;
import br.com.zalrovex.heforcadevendas.util.Data;
import br.com.zalrovex.heforcadevendas.util.Mascaras;
import br.com.zalrovex.heforcadevendas.util.Validacao;

import java.util.List;

public class CadCliente extends AppCompatActivity {

    Button BVoltar,BGravar,CBPedido,BConsultar;

    EditText ETcnpj,ETRazao,ETFantasia,ETIeRg,ETEnd,ETBairro,ETCep,ETFone,ETComprador,ETDataNasc,ETEmail;
    Spinner SCidade,SUf,SRota,SSegmento;
    /**
     * Each adapter is built around its own spinner in InicilizarComponentes and is later filled by
     * one of the Pop methods through Add.
     */
    SpinnerAdapter3 SACidade,SAEstado,SARota,SASegmento;

    /**
     * Must run after setContentView, because every findViewById here looks in the inflated
     * cadcliente layout. The order inside matters: views are bound before masks and listeners, and
     * adapters exist before the Pop calls that add to them.
     */
    private void InicilizarComponentes(){

        SCidade = (Spinner) findViewById(R.id.SCidades);
        SUf     = (Spinner) findViewById(R.id.SUfs);
        SRota     = (Spinner) findViewById(R.id.SRota);
        SSegmento = (Spinner) findViewById(R.id.SSegmento);
        ETcnpj      = (EditText) findViewById(R.id.ETCnpjcpf);
        ETRazao     = (EditText) findViewById(R.id.ETRazao);
        ETFantasia = (EditText) findViewById(R.id.ETFantasia);
        ETIeRg      = (EditText) findViewById(R.id.ETIerg);
        ETEnd       = (EditText) findViewById(R.id.ETEndereco);
        ETBairro    = (EditText) findViewById(R.id.ETBairro);
        ETCep       = (EditText) findViewById(R.id.ETCep);
        ETFone      = (EditText) findViewById(R.id.ETFone);
        ETComprador = (EditText) findViewById(R.id.ETComprador);
        ETDataNasc  = (EditText) findViewById(R.id.ETDataNasc);
        ETEmail       = (EditText) findViewById(R.id.ETEmail);


        // Each pattern goes to Mascaras.insert as a text watcher on its own field; the date field
        // also gets the key listener below.
        ETFone.addTextChangedListener(Mascaras.insert("(##)#####-####", ETFone));
        ETCep.addTextChangedListener(Mascaras.insert("##.###.####", ETCep));
        ETDataNasc.addTextChangedListener(Mascaras.insert("##/##/####", ETDataNasc));
        // After a non-delete key is released, appends "/" when the text is 2 or 5 characters long.
        // Typing 1, 2 gives "12" and then "12/"; typing 0, 5 next gives "12/05" and then "12/05/".
        ETDataNasc.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                Log.i("TIME", "keyCode:" + keyCode);
                EditText editText = (EditText) v;

                // Checking ACTION_UP alone means the slash is appended once per keystroke rather
                // than on both the press and the release.
                if ((event.getAction() == KeyEvent.ACTION_UP)) {
                    if (keyCode != KeyEvent.KEYCODE_DEL) {
                        int tamanhoDoTexto = editText.getText().toString().length();

                        switch (tamanhoDoTexto) {
                            //aqui decidimos o que fazer com o EditText de acordo com o tamanho do texto nele.
                            case 2:
                            case 5:
                                editText.setText(editText.getText() + "/");
                                break;

                        }
                    }
                }
                // setText moves the cursor, so it is put back at the end to make the next
                // character land after the slash. Returning false leaves the key event unconsumed,
                // so normal key handling still runs.
                Selection.setSelection(editText.getText(), editText.getText().toString().length());
                return false;
            }

        });

        SACidade = new SpinnerAdapter3(CadCliente.this,SCidade);
        SAEstado = new SpinnerAdapter3(CadCliente.this,SUf);
        SARota = new SpinnerAdapter3(CadCliente.this,SRota);
        SASegmento = new SpinnerAdapter3(CadCliente.this,SSegmento);

        // Verifica needs ETcnpj bound, and the four Pop calls need the adapters created just
        // above.
        Verifica();
        PopCidade();
        PopEstado();
        PopRota();
        PopSegmento();
    }
   @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.itensvenda, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.Gravar:
                Gravar();
                return true;
            case R.id.Voltar:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cadcliente);
        InicilizarComponentes();
    }

    /**
     * Adds one entry per city returned by CidadeCon.Buscar, in the returned order, without
     * filtering repeats.
     */
    public void PopCidade(){
        List<Cidade> cidades = new CidadeCon().Buscar();
        for(Cidade cidade : cidades){
            SACidade.Add(String.valueOf(cidade.getNome()));
        }
    }
    /**
     * The UF list is read as Cidade objects from CidadeDao.BuscarUf, and only each object's estado
     * is shown.
     */
    public void PopEstado(){
        List<Cidade> ufs = new CidadeDao().BuscarUf();
        for(Cidade cidade : ufs){
            SAEstado.Add(String.valueOf(cidade.getEstado()));
        }
    }
    /**
     * The first route is always added. After that, a route is skipped only when its description
     * equals the spinner's currently selected item, so other repeats are still added. PopSegmento
     * below follows the same rule for segments.
     */
    public void PopRota(){
        List<Rota> rotas = new RotaCon().Buscar();
        for(Rota rota : rotas){
            if(SARota.getCount() <= 0){
                SARota.Add(String.valueOf(rota.getDescricao()));
            } else {
                if(!SRota.getSelectedItem().toString().equals(String.valueOf(rota.getDescricao()))) {
                    SARota.Add(String.valueOf(rota.getDescricao()));
                }
            }
        }
    }
    public void PopSegmento(){
        List<Segmento> segmentos = new SegmentoCon().Buscar();
        for(Segmento segmento : segmentos){
            if(SASegmento.getCount() <= 0){
                SASegmento.Add(String.valueOf(segmento.getDescricao()));
            } else {
                if(!SSegmento.getSelectedItem().toString().equals(String.valueOf(segmento.getDescricao()))) {
                    SASegmento.Add(String.valueOf(segmento.getDescricao()));
                }
            }
        }
    }

    /**
     * Fails when the trimmed text is shorter than qtd. It marks the field with an error and
     * throws, so the caller stops at the first bad field. A qtd of 1 means "required" and gets its
     * own message; for example, qtd 11 with "123" shows "O Campo deve conter 11 caracteres".
     */
    private void Validar(EditText e, int qtd) throws Exception{
        if(e.getText().toString().trim().length() < qtd){
        if(qtd == 1){ e.setError("Campo obrigatório"); }else{ e.setError("O Campo deve conter "+qtd+" caracteres"); }
            throw new Exception();}
    }

    /**
     * Saves only after the checks pass, and any failed check returns before the insert.
     */
    public void Gravar(){
        // With isMovimentaEstoque true, only six fields are checked, each against a minimum
        // length. Otherwise the birth date must first pass Data.Valida (an invalid date is
        // cleared), and then all eleven fields must be non-empty.
        if(new PermissaoDao().Buscar().isMovimentaEstoque()){
            try{
                Validar(ETcnpj,11);
                Validar(ETFantasia,5);
                Validar(ETEnd,5);
                Validar(ETBairro,5);
                Validar(ETCep,5);
                Validar(ETFone,5);
            }catch (Exception e){mensagemExibir("HE Força de Vendas","Preencha Todos os Campos Corretamente!");return;}
        }else{
            if(!Data.Valida(ETDataNasc.getText().toString())){mensagemExibir("HE Força de Vendas","Data de Nascimento Inválida");ETDataNasc.setText("");return;}
            try{
                Validar(ETcnpj,1);
                Validar(ETRazao,1);
                Validar(ETFantasia,1);
                Validar(ETIeRg,1);
                Validar(ETEnd,1);
                Validar(ETBairro,1);
                Validar(ETCep,1);
                Validar(ETFone,1);
                Validar(ETComprador,1);
                Validar(ETDataNasc,1);
                Validar(ETEmail,1);
            }catch (Exception e){mensagemExibir("HE Força de Vendas","Preencha Todos os Campos Corretamente!");return;}
        }

        // The new code is UltimoCliente's result plus one; for example, 57 gives 58.
        int codigo =  new ClienteCon().UltimoCliente() + 1;
        // Spinners hold only display texts, so each selection is looked up again by its text to
        // get its numeric code.
        int cSegmento   = new SegmentoCon().Buscar(0,SSegmento.getSelectedItem().toString()).getCodigo();
        int cRota       = new RotaCon().Buscar(SRota.getSelectedItem().toString()).getCodigo();
        int cCidade     = new CidadeCon().Buscar(SCidade.getSelectedItem().toString());
        String cnpj     = ETcnpj.getText().toString();
        // Names, address, neighbourhood and buyer are stored in upper case, while CNPJ, IE/RG and
        // e-mail are kept as typed.
        String razao    = ETRazao.getText().toString().toUpperCase();
        String fantasia = ETFantasia.getText().toString().toUpperCase();
        String iergf    = ETIeRg.getText().toString();
        String endereco = ETEnd.getText().toString().toUpperCase();
        String bairro   = ETBairro.getText().toString().toUpperCase();
        // The masked CEP and phone go through the Mascaras helpers, and the typed date goes
        // through Data.ToUs before storage.
        String cep      = Mascaras.TratarCep(ETCep.getText().toString());
        String fone     = Mascaras.TratarFone(ETFone.getText().toString());
        String comprador= ETComprador.getText().toString().toUpperCase();
        String datanasc = Data.ToUs(ETDataNasc.getText().toString());
        String email    = ETEmail.getText().toString();

        Cliente cliente = new Cliente();
        cliente.setCodigo(codigo);
        cliente.setRota(cRota);
        cliente.setCidade(cCidade);
        cliente.setSegmento(cSegmento);
        cliente.setCnpj(cnpj);
        cliente.setRazao(razao);
        cliente.setFantasia(fantasia);
        cliente.setRg(iergf);
        // Every record inserted here gets Novo "1", Exportado "0", lote 0 and an empty status.
        cliente.setNovo("1");
        cliente.setExportado("0");
        cliente.setLote(0);
        cliente.setDatanascimento(datanasc);
        cliente.setComprador(comprador);
        cliente.setStatus("");
        cliente.setEmail(email);
        cliente.setEndereco(endereco);
        cliente.setBairro(bairro);
        cliente.setCep(cep);
        cliente.setFone(fone);

        new ClienteDao().Inserir(cliente);
        mensagemExibir("He Força de Vendas","Salvo com Sucesso!");
        // Limpar runs right after the dialog is shown, since show does not wait for the user.
        Limpar();
    }
    /**
     * When ETcnpj loses focus, the text is tried as a CNPJ and then as a CPF. The message is shown
     * and the field cleared only if both checks fail.
     */
    public void Verifica(){
        ETcnpj.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            public void onFocusChange(View v, boolean hasFocus){
                String cnpj = ETcnpj.getText().toString();
                Validacao validacao = new Validacao();
                if(!hasFocus){
                    if(!validacao.isValidCNPJ(cnpj)){
                        if(!validacao.isValidCPF(cnpj)){
                            mensagemExibir("HeForçaVenda","CNPJ/CPF Inválido!");
                            ETcnpj.setText("");
                        }
                    }
                }
            }
        });
    }
    /**
     * Resets the eleven text fields and puts the city and UF spinners back at position 0. The
     * route and segment selections stay as they were.
     */
    public void Limpar(){
        ETcnpj.setText("");
        ETRazao.setText("");
        ETFantasia.setText("");
        ETIeRg.setText("");
        ETEnd.setText("");
        ETBairro.setText("");
        ETCep.setText("");
        ETFone.setText("");
        ETComprador.setText("");
        ETDataNasc.setText("");
        ETEmail.setText("");
        SCidade.setSelection(0);
        SUf.setSelection(0);
    }

    /**
     * Shows a single-button dialog; show returns at once, so the calling code keeps running.
     */
    public void mensagemExibir(String titulo, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titulo);
        builder.setMessage(msg);
        builder.setNeutralButton("OK", null);
        builder.show();
    }

}
