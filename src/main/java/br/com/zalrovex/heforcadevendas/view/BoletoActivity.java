/*
 * Lets the user pick a client, then one of that client's boletos, from lists fetched from the
 * server for this device, and turns the chosen boleto into an HTML page shown in WebActivity. Both
 * lists share one RecyclerView: loadClientes and loadBoletos each run a background fetch and swap
 * in a ClienteAdapter or a BoletoAdapter. onBackPressed reads the adapter currently set to choose
 * between returning to clients and leaving. ImprimirBoleto renders the barcode, fills an HTML
 * asset template through the shared src field and replace, writes the result to a file and opens
 * it.
 */
package br.com.zalrovex.heforcadevendas.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalrovex.heforcadevendas.R;
import br.com.zalrovex.heforcadevendas.adapters.BoletoAdapter;
import br.com.zalrovex.heforcadevendas.adapters.ClienteAdapter;
import br.com.zalrovex.heforcadevendas.adapters.ReclyclerViewListener;
import br.com.zalrovex.heforcadevendas.dao.CidadeDao;
import br.com.zalrovex.heforcadevendas.dao.ClienteDao;
import br.com.zalrovex.heforcadevendas.dao.EmpresaDao;
import br.com.zalrovex.heforcadevendas.modelo.Boleto;
import br.com.zalrovex.heforcadevendas.modelo.Cidade;
import br.com.zalrovex.heforcadevendas.modelo.Cliente;
import br.com.zalrovex.heforcadevendas.modelo.Empresa;
import br.com.zalrovex.heforcadevendas.service.RetrofitConfig;
import br.com.zalrovex.heforcadevendas.util.BarcodeUtil;
import br.com.zalrovex.heforcadevendas.util.Dispositivo;
import br.com.zalrovex.heforcadevendas.util.Executor;
import br.com.zalrovex.heforcadevendas.util.MessageView;
import br.com.zalrovex.heforcadevendas.util.Moeda;

import com.google.zxing.BarcodeFormat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.List;

import retrofit2.Call;

public class BoletoActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProgressBar progress;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boleto);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progress = (ProgressBar) findViewById(R.id.progress);
        text = (TextView) findViewById(R.id.textView);

        recyclerView.setHasFixedSize(true);
        // A one-column vertical grid, so both adapters are shown as a plain list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,1, GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        loadClientes();

    }

    private void loadClientes(){
        Executor.start(this, new Executor.ExecutorListener() {
            @Override
            public void executorStart() {
                progress.setVisibility(View.VISIBLE);
                text.setVisibility(View.VISIBLE);
                text.setText("Carregando clientes");
            }

            @Override
            public Object executorBackground(Executor task) {
                // The device id scopes the client list. An IOException returns null, and body() is
                // also null for an unsuccessful HTTP response, so executorFinish handles both
                // cases as one failure.
                Call<List<Cliente>> call = RetrofitConfig.instance().getBoletoService().FetchClients(Dispositivo.getId());
                try {
                    return call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void executorFinish(Object result) {
                progress.setVisibility(View.GONE);
                text.setVisibility(View.GONE);

                // On null the list keeps whatever adapter it had and the failure is shown.
                if(result!=null){
                    // Tapping a client replaces this adapter with the boleto list for that client.
                    recyclerView.setAdapter(new ClienteAdapter((List<Cliente>) result, new ReclyclerViewListener<Cliente>() {
                        @Override
                        public void onItemClick(Cliente data, int index) {
                            loadBoletos(data);
                        }
                    }));

                }else{
                    MessageView.ShowError(BoletoActivity.this,"Boleto","Não foi possível carregar os clientes.");
                }
            }
        });
    }

    private void loadBoletos(Cliente cliente){
        Executor.start(this, new Executor.ExecutorListener() {
            @Override
            public void executorStart() {
                progress.setVisibility(View.VISIBLE);
                text.setVisibility(View.VISIBLE);
                text.setText("Carregando Boletos");
            }

            @Override
            public Object executorBackground(Executor task) {
                // The same device id, together with the tapped client's code, selects the boletos.
                Call<List<Boleto>> call = RetrofitConfig.instance().getBoletoService().FetchBoletos(Dispositivo.getId(),cliente.getCodigo());
                try {
                    return call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void executorFinish(Object result) {
                progress.setVisibility(View.GONE);
                text.setVisibility(View.GONE);

                if(result!=null){
                    recyclerView.setAdapter(new BoletoAdapter((List<Boleto>) result, new ReclyclerViewListener<Boleto>() {
                        @Override
                        public void onItemClick(Boleto data, int index) {
                            // Any failure while building the page, from file I/O to a lookup, is
                            // caught here, and its full stack trace is both printed and shown in
                            // the error dialog.
                            try {
                                ImprimirBoleto(data);
                                MessageView.ShowInfo(BoletoActivity.this,"Boleto","Gerado com sucesso");
                            } catch (Exception e) {
                                StringWriter sw = new StringWriter();
                                PrintWriter pw = new PrintWriter(sw);
                                e.printStackTrace(pw);
                                String stackTrace = sw.toString();
                                System.out.println(stackTrace);
                                MessageView.ShowError(BoletoActivity.this,"Boleto",stackTrace);
                            }

                        }
                    }));

                }else{
                    MessageView.ShowError(BoletoActivity.this,"Boleto","Não foi possível carregar os boletos.");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A BoletoAdapter means the user is inside one client's boletos, so back fetches the
        // client list again instead of closing the activity.
        if(recyclerView.getAdapter() instanceof BoletoAdapter){
            loadClientes();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Working copy of the HTML template. ImprimirBoleto sets it from the asset before any call to
     * replace, and each replace rewrites it.
     */
    String src;

    /**
     * Throws on any I/O or lookup failure, and the click handler in loadBoletos reports it.
     */
    public void ImprimirBoleto(Boleto boleto) throws Exception {
        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
        // Encodes the boleto's barcode string as a CODE_128 bitmap of 668 by 49 pixels, saved
        // below as JPEG at quality 85.
        Bitmap codigoBarras = BarcodeUtil.encodeAsBitmap(boleto.getCodigoBarras(),
                BarcodeFormat.CODE_128,
                668,
                49);

        File arquivoCodigoBarras;
        // Below Android 11 (API 30, VERSION_CODES.R) the file goes to the shared external storage
        // root; from API 30 on it goes to the app's own external files directory. The HTML file
        // below follows the same rule, and each run overwrites the same fixed file name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            arquivoCodigoBarras = new File(Environment.getExternalStorageDirectory(), "boletobarcode.jpg");
        } else {
            arquivoCodigoBarras = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath(), "boletobarcode.jpg");
        }
        OutputStream fOut = new FileOutputStream(arquivoCodigoBarras);
        codigoBarras.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
        fOut.flush();
        fOut.close();

        // Also adds a copy of the barcode image to the device's media store, with the file name as
        // both title and description.
        MediaStore.Images.Media.insertImage(getContentResolver(),
                arquivoCodigoBarras.getAbsolutePath(),
                arquivoCodigoBarras.getName(),
                arquivoCodigoBarras.getName());

        // The template is decoded as ISO-8859-1 and rebuilt line by line, with every line, the
        // last one included, followed by \n.
        BufferedReader br = new BufferedReader(new InputStreamReader(getAssets().open("boleto.html"), StandardCharsets.ISO_8859_1));
        StringBuilder sb = new StringBuilder();
        String linha = br.readLine();
        while (linha != null) {
            sb.append(linha).append("\n");
            linha = br.readLine();
        }
        br.close();

        // Client, company and city data come from the local DAOs, not the server, and the boleto's
        // client field selects the client.
        Cliente cliente = new ClienteDao().Buscar(boleto.getCliente());
        Empresa empresa = new EmpresaDao().Buscar();

        src = sb.toString();

        // Each replace swaps every occurrence of the placeholder for the HTML-escaped value, or
        // for nothing when the value is null.
        replace("$LinhaDigitavel", boleto.getLinhaDigitavel());
        replace("$Vencimento", fmt.format(boleto.getDataVencimento()));
        replace("$CedenteRazao", empresa.getRazao());
        replace("$CedenteCnpj", empresa.getCnpj());
        // Order matters because replace is plain substring substitution: $Agencia is a prefix of
        // $AgenciaCodDoCedente, so the longer one must go first, or $AgenciaCodDoCedente would
        // become the agency followed by CodDoCedente.
        replace("$AgenciaCodDoCedente", boleto.getAgencia());
        replace("$Agencia", boleto.getAgencia());
        replace("$DataDoDoc", fmt.format(boleto.getDataEmissao()));
        replace("$NumeroDodoc", boleto.getNumeroDocumento());
        replace("$CedenteCodigo", boleto.getCodigoCedente());
        Cidade cidade = new CidadeDao().Buscar(empresa.getCidade());
        replace("$CedenteCidade", cidade.getNome());
        replace("$CedenteEstado", cidade.getEstado());
        replace("$CedenteBairro", empresa.getBairro());
        replace("$CedenteEndereco", empresa.getEndereco());
        replace("$CedenteCEP", empresa.getCep());
        replace("$CedenteEmail", empresa.getEmail());
        replace("$CedenteTelefone", "(00)5555-0100");
        replace("$DataDoProces", fmt.format(boleto.getDataProcessamento()));
        replace("$NossoNumero", boleto.getNossoNumero());
        replace("$SR", boleto.getCarteira());
        replace("$R$", "R$");
        replace("$ValorDocumento", Moeda.Format(boleto.getValor()));
        // The instructions are escaped before their line breaks become <br/>, which stays markup.
        String instrucoes = "";
        // A null text makes the placeholder disappear.
        if (boleto.getTexto() != null) {
            instrucoes = TextUtils.htmlEncode(boleto.getTexto()).replace("\n", " <br/>");
        }
        // Calls String.replace directly, because the replace helper would escape the <br/> tags a
        // second time.
        src = src.replace("$Instrucoes", instrucoes);


        replace("$NomedoSacado", cliente.getFantasia());
        replace("$RuaNumeroBairro", cliente.getEndereco()+"-"+cliente.getBairro());
        Cidade objCidade = cliente.getObjCidade();
        // Without a city object the $CidadeUf placeholder is left in the page as written.
        if (objCidade != null) {
            replace("$CidadeUf", objCidade.getNome()+"-"+objCidade.getEstado());
        }
        replace("$CEP", cliente.getCep());
        replace("$CpfDoSacado", cliente.getCnpj());
        replace("$NomeSacador", cliente.getRazao());
        replace("$LocalDePagamento", boleto.getLocalPagamento());
        replace("$AgenciaCodDoCedente", boleto.getAgencia());
        replace("$banco", boleto.getBanco());
        replace("$RC", boleto.getEspecie());
        // $N is a prefix of $NumeroDodoc, $NossoNumero, $NomedoSacado and $NomeSacador, so it must
        // be replaced after all of them, as it is here.
        replace("$N", boleto.getAceite());


        File arquivoHtml;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            arquivoHtml = new File(Environment.getExternalStorageDirectory(), "boleto.html");
        } else {
            arquivoHtml = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath(), "boleto.html");
        }

        // Writes the filled page to the fixed boleto.html path chosen above.
        FileWriter fw = new FileWriter(arquivoHtml);
        fw.write(src);

        Intent intent = new Intent(this, WebActivity.class);
        // WebActivity receives the page's absolute path under the extra key filePath.
        intent.putExtra("filePath", arquivoHtml.getAbsolutePath());
        startActivity(intent);

        fw.close();

    }

    /**
     * Null becomes an empty string, so a missing field removes its placeholder. Any other value is
     * HTML-escaped, so characters such as < or & in the data are shown as text rather than read as
     * markup.
     */
    private void replace(String alvo, String valor) {
        src = src.replace(alvo, (valor == null ? "" : TextUtils.htmlEncode(valor)));
    }


    private void AbrirArquvio(File file) throws IOException {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setPackage("com.dynamixsoftware.printershare");
        intent.setDataAndType(Uri.fromFile(file), "text/html");
        // If that app is not installed, startActivity throws, and this is reported as an
        // IOException with a message for the user.
        try {
            startActivity(intent);
        } catch (Exception e) {
            throw new IOException("Aplicativo necessário não encontrado.");
        }
    }
}
