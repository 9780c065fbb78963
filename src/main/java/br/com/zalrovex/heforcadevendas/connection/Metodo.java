/*
 * Describes one SOAP call for WebService. It holds the operation name, the named parameters that
 * become body properties, and the header elements copied into the envelope. Setters return this so
 * calls can be chained.
 */
package br.com.zalrovex.heforcadevendas.connection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class Metodo {

    private String nome;
    /**
     * Copied into the envelope's headerOut by WebService only when the list is not empty.
     */
    private List<Element> elements = new ArrayList<>();

    /**
     * No setter exists, so addHeader always uses this initial value.
     */
    private String nameSpace = "";
    /**
     * A repeated name overwrites the earlier value. Iteration follows HashMap order, not insertion
     * order.
     */
    private final HashMap<String, Object> params = new HashMap<>();

    public String getNome() {
        return nome;
    }

    public Metodo setNome(String nome) {
        this.nome = nome;
        return this;
    }

    public Metodo addAtributo(String name, Object value) {
        params.put(name, value);
        return this;
    }

    public HashMap<String, Object> getHashMap() {
        return params;
    }

    public List<Element> getElements() {
        return this.elements;
    }

    public void addHeader(String keyTagName, String valueTagName) {
        Element elemento = new Element();
        elemento.setName(keyTagName);
        elemento.setNamespace(nameSpace);
        elemento.addChild(Node.TEXT, valueTagName);
        elements.add(elemento);
    }

}
