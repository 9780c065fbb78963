/*
 * Finds the server host from the saved permissions and checks whether it answers on port 8080.
 * serverAddress prefers the locally typed address and falls back to the saved one. HostisOn opens
 * and closes a socket within a three-second limit.
 */
package br.com.zalrovex.heforcadevendas.util;

import br.com.zalrovex.heforcadevendas.dao.PermissaoDao;
import br.com.zalrovex.heforcadevendas.modelo.Permissao;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ConnectionHelper {

    private static final int PORTA = 8080;
    private static final int TIMEOUT = 3000;

    /**
     * O endereco digitado na aba Empresa (servidor_local) quando preenchido, senao o gravado por
     * Service.VerificarUsuario (servidor). So o host: quem chama poe http:// e :8080.
     */
    public static String serverAddress() {
        // Reads the permission record on every call, so a newly saved address takes effect at
        // once.
        Permissao permissao = new PermissaoDao().Buscar();
        String local = permissao.getServidorLocal();
        // An address of spaces alone counts as empty, so the fallback is used.
        if (local != null && !local.trim().isEmpty())
            return local.trim();
        return permissao.getServidor();
    }

    // Tenta uma conexao TCP curta na porta 8080; nao chamar na thread da tela
    public static boolean HostisOn(String host) {
        // Try-with-resources closes the socket whether or not connect succeeds. Any IOException,
        // including a timeout or an unknown host, gives false.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, PORTA), TIMEOUT);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

}
