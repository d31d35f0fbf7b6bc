/*
 * Stand-in for the station's server, which can't be had here: it serves the app's requests from
 * stubs/server/radios.json and the images in stubs/server/uploads. The app reaches it as its HTTP
 * proxy (the JVM's http.proxyHost and http.proxyPort), whatever host its URLs name.
 */
package servidor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServidorRadios {

	private static final String[] DIAS = {"domingo", "segunda", "terca", "quarta", "quinta", "sexta", "sabado"};
	private static final Pattern PROGRAMACAO = Pattern.compile("/Radios/cache/programacao-(\\d+)\\.json");
	private static final Pattern AOVIVO = Pattern.compile("/Radios/api/programacao/aovivo/(\\d+)");

	private final ObjectMapper mapper = new ObjectMapper();
	private final File pasta;
	/** What it serves; a test may change it. */
	public final JsonNode dados;
	private final HttpServer server;
	/** The contact messages received, in order. */
	public final List<JsonNode> contatos = new CopyOnWriteArrayList<JsonNode>();

	public ServidorRadios(File pasta, int porta) throws Exception {
		this.pasta = pasta;
		dados = mapper.readTree(new File(pasta, "radios.json"));
		datas(dados);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		server.createContext("/Radios/", this::atende);
		server.start();
	}

	public void para() {
		server.stop(0);
	}

	private void atende(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Matcher prog = PROGRAMACAO.matcher(path);
			Matcher aovivo = AOVIVO.matcher(path);
			if (path.equals("/Radios/cache/emissoras-1.json")) {
				json(ex, mapper.createObjectNode().set("emissoras", dados.get("emissoras")));
			} else if (path.equals("/Radios/cache/noticias-1.json")) {
				json(ex, mapper.createObjectNode().set("noticias", dados.get("noticias")));
			} else if (path.equals("/Radios/cache/podcastsaudio-1.json")) {
				json(ex, mapper.createObjectNode().set("podcastAudios", dados.get("podcastAudios")));
			} else if (prog.matches() && dados.get("programacao").has(prog.group(1))) {
				json(ex, dados.get("programacao").get(prog.group(1)));
			} else if (aovivo.matches()) {
				json(ex, noAr(aovivo.group(1)));
			} else if (path.equals("/Radios/api/contato/enviar") && ex.getRequestMethod().equals("POST")) {
				json(ex, contato(mapper.readTree(ex.getRequestBody())));
			} else if (path.startsWith("/Radios/uploads/") && new File(pasta, path.substring(8)).isFile()) {
				responde(ex, 200, "image/png", Files.readAllBytes(new File(pasta, path.substring(8)).toPath()));
			} else {
				responde(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			responde(ex, 500, "text/plain", new byte[0]);
		}
	}

	/**
	 * The programme of the station's schedule for today's weekday whose hours hold the time now; a
	 * programme that ends at 00:00 runs to midnight.
	 */
	private JsonNode noAr(String idEmissora) {
		JsonNode grade = dados.get("programacao").get(idEmissora);
		Calendar agora = Calendar.getInstance();
		int minuto = minutoDoDia(agora);
		if (grade != null) {
			for (JsonNode programa : grade.path(DIAS[agora.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY])) {
				if (programa.has("horaInicio") && programa.has("horaFim")) {
					int inicio = minutoDoDia(programa.get("horaInicio").asLong());
					int fim = minutoDoDia(programa.get("horaFim").asLong());
					if (inicio <= minuto && (minuto < fim || fim <= inicio)) {
						return mapper.createObjectNode().put("titulo", programa.get("titulo").asText());
					}
				}
			}
		}
		return mensagem(true, "Nenhum programa no ar no momento.");
	}

	private JsonNode contato(JsonNode contato) {
		for (String campo : new String[] {"nome", "telefone", "email", "cidade", "mensagem"}) {
			if (contato.path(campo).asText().trim().isEmpty()) {
				return mensagem(true, "O campo " + campo + " é obrigatório.");
			}
		}
		if (!contato.get("email").asText().contains("@")) {
			return mensagem(true, "E-mail inválido.");
		}
		for (JsonNode emissora : dados.get("emissoras")) {
			if (emissora.get("id").asInt() == contato.path("idEmissora").asInt()) {
				contatos.add(contato);
				return mensagem(false, "Mensagem enviada com sucesso! Obrigado pelo contato.");
			}
		}
		return mensagem(true, "Emissora não encontrada.");
	}

	private JsonNode mensagem(boolean error, String mensagem) {
		return mapper.createObjectNode().put("error", error).put("mensagem", mensagem);
	}

	/** Every answer is URL-encoded JSON, as the app's services decode it. */
	private void json(HttpExchange ex, JsonNode json) throws IOException {
		String corpo = URLEncoder.encode(mapper.writeValueAsString(json), "UTF-8");
		responde(ex, 200, "text/plain; charset=UTF-8", corpo.getBytes("UTF-8"));
	}

	private void responde(HttpExchange ex, int status, String tipo, byte[] corpo) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(status, corpo.length == 0 ? -1 : corpo.length);
		OutputStream out = ex.getResponseBody();
		out.write(corpo);
		out.close();
	}

	/**
	 * The data file writes dates as "yyyy-MM-dd" and programme hours as "HH:mm"; the app reads
	 * them as milliseconds, in this machine's time zone.
	 */
	private static void datas(JsonNode node) throws Exception {
		if (node.isObject()) {
			Iterator<Map.Entry<String, JsonNode>> campos = node.fields();
			while (campos.hasNext()) {
				Map.Entry<String, JsonNode> campo = campos.next();
				String texto = campo.getValue().asText();
				if (campo.getKey().matches("data|horaInicio|horaFim")) {
					String formato = texto.length() == 5 ? "HH:mm" : "yyyy-MM-dd";
					((ObjectNode) node).put(campo.getKey(), new SimpleDateFormat(formato).parse(texto).getTime());
				} else {
					datas(campo.getValue());
				}
			}
		} else {
			for (JsonNode filho : node) {
				datas(filho);
			}
		}
	}

	private static int minutoDoDia(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return minutoDoDia(c);
	}

	private static int minutoDoDia(Calendar c) {
		return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
	}
}
