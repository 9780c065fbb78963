/*
 * Front for client data, with a new ClienteDao per call: single lookup, full list, filtered list
 * with a chosen sort, highest code, and updates. Updates take either a ready Cliente or loose
 * field values that are first packed into a fresh Cliente.
 */
package br.com.zalrovex.heforcadevendas.controle;

import br.com.zalrovex.heforcadevendas.dao.ClienteDao;
import br.com.zalrovex.heforcadevendas.modelo.Cliente;

import java.util.List;

public class ClienteCon {

    private Cliente cliente = new Cliente();

    public Cliente Buscar(int codigo){
       return new ClienteDao().Buscar(codigo);
    }
       public List<Cliente> Listar(String busca,String ordenacao){
            // The match is exact and case-sensitive, so any other text, such as lowercase, falls
            // through to CNPJ order. A null ordenacao throws NullPointerException.
            if (ordenacao.equals("RAZÃO")){
                return new ClienteDao().BuscarOrderRazao(busca);
            }else
            if (ordenacao.equals("FANTASIA")){
                return new ClienteDao().BuscarOrderFantasia(busca);
            }else
                return new ClienteDao().BuscarOrderCnpj(busca);
       }

    public List<Cliente> Buscar(){
        return new ClienteDao().Buscar();
    }

    public int UltimoCliente(){
        return new ClienteDao().UltimoCliente();
    }

        /**
         * Passes the caller's Cliente to the DAO as is, with no field copying.
         */
        public void  Alterar(Cliente clientes ){
            new ClienteDao().Alterar(clientes);
        }
    /**
     * Each parameter goes to one setter; data_nasc feeds setDatanascimento and e_mail feeds
     * setEmail.
     */
    public void  Alterar(int codigo,int rota, int cidade, int segmento, String cnpj, String razao, String fantasia, String rg, String endereco, String bairro, String cep, String fone,
                         String novo,String exportado, int lote, String data_nasc, String comprador, String status, String e_mail){

            // A new Cliente is built on every call so no value from an earlier update carries
            // over. The field keeps only the last one built.
            cliente = new Cliente();
            cliente.setCodigo(codigo);
            cliente.setRota(rota);
            cliente.setCidade(cidade);
            cliente.setSegmento(segmento);
            cliente.setCnpj(cnpj);
            cliente.setRazao(razao);
            cliente.setFantasia(fantasia);
            cliente.setRg(rg);
            cliente.setEndereco(endereco);
            cliente.setBairro(bairro);
            cliente.setCep(cep);
            cliente.setFone(fone);
            cliente.setNovo(novo);
            cliente.setExportado(exportado);
            cliente.setLote(lote);
            cliente.setDatanascimento(data_nasc);
            cliente.setComprador(comprador);
            cliente.setStatus(status);
            cliente.setEmail(e_mail);
            new ClienteDao().Alterar(cliente);
        }
}
