/*
 * Deflates a string and returns it as Base64 text, and reverses that. compacta collects deflater
 * output in 1024-byte chunks, and descompacta decodes and inflates until the stream ends. Both
 * convert with the platform default charset, so text round-trips only under the same charset.
 */
package br.com.zalrovex.heforcadevendas.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.apache.commons.lang3.ArrayUtils;

public class Zip {

	private static final int TAMANHO_ARRAY = 1024;

	/**
	 * Compacta uma string
	 * 
	 * @param textoAtual
	 */
	public String compacta(String textoAtual) {
		Deflater deflater = new Deflater();
		deflater.setInput(textoAtual.getBytes());
		deflater.finish();

		byte[] buffer;
		byte[] contentDestino = null;
		int bytesDestino = 0;

		while (true) {
			buffer = new byte[TAMANHO_ARRAY];
			int bytesCompactados = deflater.deflate(buffer);
			if (bytesCompactados == 0) {
				break;
			}
			bytesDestino += bytesCompactados;
			// The whole buffer is appended even when only part was filled, so contentDestino
			// carries zero padding; bytesDestino counts just the real bytes.
			contentDestino = ArrayUtils.addAll(contentDestino, buffer);
		}

		deflater.end();
		
		// tamanho em Base64 apenas dos bytes realmente compactados
		int bytes = bytesDestino * 8;
    	// Worked: 10 bytes are 80 bits, 80 / 24 is 3 with a remainder, so 4 groups and 16
    	// characters are kept; that last group encodes buffer zeros instead of '=' padding.
    	int part = bytes / 24;
    	part = bytes % 24 != 0 ? part + 1 : part;
    	int sizeEncode = part * 4;
    	
    	return new String(org.apache.commons.codec.binary.Base64.encodeBase64(contentDestino)).substring(0, sizeEncode);

	}

	/**
	 * Descompacta a string passada como parametro
	 * 
	 * @param texto
	 * @throws IOException
	 */
	public String descompacta(String texto) throws IOException {

		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		byte[] contentTexto = org.apache.commons.codec.binary.Base64.decodeBase64(texto.getBytes());

		// instancia objeto Inflater.
		Inflater decompressor;
		try {
			decompressor = new Inflater();
			decompressor.setInput(contentTexto);

			while (true) {
				// cria byte buffer para a str original
				byte[] result = new byte[TAMANHO_ARRAY];
				// descompacta srt codificada
				int resultLength = decompressor.inflate(result);
				if (resultLength == 0) {
					break;
				}
				// adiciona em saida so os bytes lidos; o texto e decodificado no fim, inteiro
				saida.write(result, 0, resultLength);
			}
			// inflate returns 0 both at the end of the stream and when input runs out; finished()
			// tells them apart and must be read before end().
			boolean completo = decompressor.finished();
			// finaliza o Inflater
			decompressor.end();
			// sem o fim da compactacao a entrada esta truncada
			if (!completo) {
				throw new DataFormatException("dados compactados incompletos");
			}

		} catch (DataFormatException e) {
			throw new IOException(e);
		}
		return saida.toString().trim();
	}

}
