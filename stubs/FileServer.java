/*
 * Stand-in for the outside web servers the program contacts, on this machine's loopback address only. It is used by:
 * - Import PDB by ID (ImportPdbByIdAction; PdbFileReader, CifStructureIo, PdbmlFormat .formatName): the RCSB file
 *   server, setting rcsb_server; and the residue templates that ConectLoader fetches: the wwPDB file server, setting
 *   wwpdb_server. Both are files of FOLDER served by their path: /download/ID.pdb (.cif, .xml), /pub/pdb/data/monomers/RES;
 *   /pdb/files/ID.pdb, the address PdbFileReader builds, is served as /download/ID.pdb.
 * - Help > View Current Update Info (ViewUpdateInfoAction, WebUrls): the vendor's website, setting website_server; the
 *   update page /updates.php is a file of FOLDER too (the query is not looked at).
 * - Licence activation (LicenseKey.activate posts the licence code to the website's root): every POST is refused
 *   with 403. This stand-in never grants a licence.
 * - Template-based Minimization (TemplateMinimizer): the NIH Cactus resolver, setting cactus_server.
 *   GET /chemical/structure/SMILES/file?format=mol2 answers a Tripos Mol2 file with 3D coordinates computed here from
 *   the SMILES (hydrogens added, bond lengths and angles from covalent radii and hybridisation); 404 for SMILES it
 *   cannot read.
 * - The SciFinder-n sign-in: GET /authorize?redirect_uri=URI redirects to URI?code=NEW_CODE, the redirect that
 *   LocalServer takes for AuthCodeHolder.
 * Start: java stubs/FileServer.java FOLDER PORT   (PORT 0 takes a free port; the port is printed: "listening on PORT")
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class FileServer {

	public static void main(String[] args) throws IOException {
		Path root = Paths.get(args[0]).toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[1])), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange, root);
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply(exchange, 500, "text/plain", e.toString().getBytes(UTF_8));
			} finally {
				exchange.close();
			}
		});
		server.start();
		System.out.println("listening on " + server.getAddress().getPort());
	}

	static void handle(HttpExchange exchange, Path root) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getRawPath();
		Map<String, String> query = form(uri.getRawQuery());
		if ("POST".equals(exchange.getRequestMethod())) {
			Map<String, String> posted = form(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
			reply(exchange, 403, "text/plain", ("The license code " + posted.get("licensecode") + " for " + posted.get("product")
					+ " is refused: this stand-in of the activation server grants no license.\n").getBytes(UTF_8));
		} else if (path.startsWith("/chemical/structure/") && path.endsWith("/file")) {
			String smiles = URLDecoder.decode(path.substring(20, path.length() - 5), UTF_8).trim().split("\\s+")[0];
			String mol2 = null;
			try {
				mol2 = "mol2".equals(query.get("format")) ? new Structure(smiles).embed().toMol2(smiles) : null;
			} catch (RuntimeException e) {
				System.out.println("cannot read SMILES " + smiles + ": " + e);
			}
			reply(exchange, mol2 == null ? 404 : 200, "chemical/x-mol2", (mol2 == null ? "Page not found (404)\n" : mol2).getBytes(UTF_8));
		} else if (path.equals("/authorize") && query.containsKey("redirect_uri")) {
			String target = query.get("redirect_uri");
			exchange.getResponseHeaders().set("Location", target + (target.contains("?") ? "&" : "?") + "code=" + UUID.randomUUID());
			reply(exchange, 302, "text/plain", new byte[0]);
		} else {
			Path file = root.resolve(URLDecoder.decode(path.replaceFirst("^/pdb/files/", "/download/"), UTF_8).substring(1)).normalize();
			if (!file.startsWith(root) || !Files.isRegularFile(file)) {
				reply(exchange, 404, "text/html", "<html><body><div>Not found</div></body></html>".getBytes(UTF_8));
			} else {
				String name = file.getFileName().toString(), type = URLConnection.guessContentTypeFromName(name);
				reply(exchange, 200, name.endsWith(".php") ? "text/html; charset=UTF-8" : type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
			}
		}
	}

	static Map<String, String> form(String text) {
		Map<String, String> values = new HashMap<>();
		for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
			int equals = pair.indexOf('=');
			values.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), UTF_8), equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), UTF_8));
		}
		return values;
	}

	static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			exchange.getResponseBody().write(body);
		}
	}

	/** A structure read from SMILES: atoms (hydrogens made explicit), bonds {first, second, order; 4: aromatic}, 3D coordinates. */
	static final class Structure {
		static final Pattern BRACKET = Pattern.compile("(\\d*)([A-Z][a-z]?|se|as|[bcnops])@*(?:H(\\d?))?([+-]\\d*|\\+\\+|--)?(?::\\d+)?");
		static final Map<String, int[]> VALENCES = Map.of("B", new int[] { 3 }, "C", new int[] { 4 }, "N", new int[] { 3, 5 }, "O", new int[] { 2 },
				"P", new int[] { 3, 5 }, "S", new int[] { 2, 4, 6 }, "F", new int[] { 1 }, "Cl", new int[] { 1 }, "Br", new int[] { 1 }, "I", new int[] { 1 });
		static final Map<String, Double> RADII = Map.of("H", 0.31, "B", 0.84, "C", 0.76, "N", 0.71, "O", 0.66, "F", 0.57, "P", 1.07, "S", 1.05, "Cl", 1.02, "Br", 1.2);
		final List<String> elements = new ArrayList<>();
		final List<Integer> charges = new ArrayList<>();
		final List<Boolean> aromatic = new ArrayList<>();
		final List<int[]> bonds = new ArrayList<>();
		double[][] xyz;

		Structure(String smiles) {
			List<Integer> hydrogens = new ArrayList<>();
			Deque<Integer> branches = new ArrayDeque<>();
			Map<Integer, int[]> rings = new HashMap<>();
			int previous = -1, order = 0;
			for (int i = 0; i < smiles.length();) {
				char c = smiles.charAt(i);
				if (c == '(') {
					branches.push(previous);
					i++;
				} else if (c == ')' || c == '.') {
					previous = c == ')' ? branches.pop() : -1;
					i++;
				} else if ("-=#:/\\".indexOf(c) >= 0) {
					order = Math.max(1, "-=#:".indexOf(c) + 1); // "/" and "\\" are single bonds
					i++;
				} else if (Character.isDigit(c) || c == '%') {
					int number = c == '%' ? Integer.parseInt(smiles.substring(i + 1, i + 3)) : c - '0';
					i += c == '%' ? 3 : 1;
					int[] open = rings.remove(number);
					if (open == null) {
						rings.put(number, new int[] { previous, order });
					} else {
						bond(open[0], previous, Math.max(order, open[1]));
					}
					order = 0;
				} else {
					String symbol;
					int hydrogen = -1, charge = 0;
					if (c == '[') {
						int end = smiles.indexOf(']', i);
						Matcher m = BRACKET.matcher(smiles.substring(i + 1, end));
						if (!m.matches()) {
							throw new IllegalArgumentException("atom " + smiles.substring(i, end + 1));
						}
						symbol = m.group(2);
						hydrogen = m.group(3) == null ? 0 : m.group(3).isEmpty() ? 1 : Integer.parseInt(m.group(3));
						String sign = m.group(4);
						charge = sign == null ? 0 : (sign.charAt(0) == '-' ? -1 : 1) * (sign.length() == 1 ? 1 : Character.isDigit(sign.charAt(1)) ? Integer.parseInt(sign.substring(1)) : sign.length());
						i = end + 1;
					} else {
						symbol = smiles.startsWith("Cl", i) || smiles.startsWith("Br", i) ? smiles.substring(i, i + 2) : String.valueOf(c);
						if (!VALENCES.containsKey(symbol) && !"bcnops".contains(symbol)) {
							throw new IllegalArgumentException("atom " + symbol);
						}
						i += symbol.length();
					}
					boolean lower = Character.isLowerCase(symbol.charAt(0));
					elements.add(lower ? Character.toUpperCase(symbol.charAt(0)) + symbol.substring(1) : symbol);
					aromatic.add(lower);
					charges.add(charge);
					hydrogens.add(hydrogen);
					if (previous >= 0) {
						bond(previous, elements.size() - 1, order);
					}
					previous = elements.size() - 1;
					order = 0;
				}
			}
			if (!rings.isEmpty() || elements.isEmpty()) {
				throw new IllegalArgumentException("unclosed ring or no atom");
			}
			int heavy = elements.size();
			for (int atom = 0; atom < heavy; atom++) {
				int count = hydrogens.get(atom);
				if (count < 0) { // organic subset: the lowest normal valence that the bonds fit in
					int used = aromatic.get(atom) ? 1 : 0;
					for (int[] bond : bonds) {
						used += bond[0] == atom || bond[1] == atom ? (bond[2] == 4 ? 1 : bond[2]) : 0;
					}
					count = 0;
					for (int valence : aromatic.get(atom) ? new int[] { VALENCES.get(elements.get(atom))[0] } : VALENCES.get(elements.get(atom))) {
						if (valence >= used) {
							count = valence - used;
							break;
						}
					}
				}
				for (int h = 0; h < count; h++) {
					elements.add("H");
					aromatic.add(false);
					charges.add(0);
					bond(atom, elements.size() - 1, 1);
				}
			}
		}

		void bond(int first, int second, int order) {
			bonds.add(new int[] { first, second, order != 0 ? order : aromatic.get(first) && aromatic.get(second) ? 4 : 1 });
		}

		/** Bond angle at an atom in degrees: 180 with a triple or two double bonds, 120 with a double or aromatic one, else 109.47. */
		double angle(int atom) {
			int doubles = 0, triples = 0, aromatics = 0;
			for (int[] bond : bonds) {
				if (bond[0] == atom || bond[1] == atom) {
					doubles += bond[2] == 2 ? 1 : 0;
					triples += bond[2] == 3 ? 1 : 0;
					aromatics += bond[2] == 4 ? 1 : 0;
				}
			}
			return triples > 0 || doubles > 1 ? 180 : doubles + aromatics > 0 ? 120 : 109.47;
		}

		/** Places the atoms from random positions (seeded by the structure) by gradient descent on bond lengths, angles and contacts. */
		Structure embed() {
			int n = elements.size();
			double[][] target = new double[n][n]; // > 0: wanted distance; < 0: least distance
			for (int a = 0; a < n; a++) {
				for (int b = 0; b < n; b++) {
					target[a][b] = -("H".equals(elements.get(a)) ? 1 : 1.25) - ("H".equals(elements.get(b)) ? 0.9 : 1.25);
				}
			}
			List<List<Integer>> neighbours = new ArrayList<>();
			for (int a = 0; a < n; a++) {
				neighbours.add(new ArrayList<>());
			}
			for (int[] bond : bonds) {
				double length = RADII.getOrDefault(elements.get(bond[0]), 1.3) + RADII.getOrDefault(elements.get(bond[1]), 1.3) - new double[] { 0, 0, 0.2, 0.34, 0.1 }[bond[2]];
				target[bond[0]][bond[1]] = target[bond[1]][bond[0]] = length;
				neighbours.get(bond[0]).add(bond[1]);
				neighbours.get(bond[1]).add(bond[0]);
			}
			for (int centre = 0; centre < n; centre++) {
				double cos = Math.cos(Math.toRadians(angle(centre)));
				for (int a : neighbours.get(centre)) {
					for (int b : neighbours.get(centre)) {
						double da = target[centre][a], db = target[centre][b];
						if (a != b && target[a][b] < 0) {
							target[a][b] = Math.sqrt(da * da + db * db - 2 * da * db * cos);
						}
					}
				}
			}
			Random random = new Random(elements.hashCode() * 31L + bonds.size());
			xyz = new double[n][3];
			for (double[] p : xyz) {
				for (int k = 0; k < 3; k++) {
					p[k] = (random.nextDouble() - 0.5) * 2 * Math.cbrt(n);
				}
			}
			for (int step = 0; step < 4000; step++) {
				double[][] gradient = new double[n][3];
				for (int a = 0; a < n; a++) {
					for (int b = a + 1; b < n; b++) {
						double[] d = { xyz[a][0] - xyz[b][0], xyz[a][1] - xyz[b][1], xyz[a][2] - xyz[b][2] };
						double distance = Math.max(1e-6, Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2])), wanted = Math.abs(target[a][b]);
						double force = target[a][b] > 0 || distance < wanted ? (distance - wanted) / distance : 0;
						for (int k = 0; k < 3; k++) {
							gradient[a][k] += force * d[k];
							gradient[b][k] -= force * d[k];
						}
					}
				}
				for (int a = 0; a < n; a++) {
					for (int k = 0; k < 3; k++) {
						xyz[a][k] -= 0.05 * gradient[a][k];
					}
				}
			}
			return this;
		}

		String toMol2(String name) {
			StringBuilder out = new StringBuilder("@<TRIPOS>MOLECULE\n" + name + "\n" + elements.size() + " " + bonds.size() + " 1 0 0\nSMALL\nUSER_CHARGES\n\n@<TRIPOS>ATOM\n");
			for (int a = 0; a < elements.size(); a++) {
				String element = elements.get(a), hybrid = aromatic.get(a) ? ".ar" : angle(a) == 180 ? ".1" : angle(a) == 120 ? ".2" : ".3";
				out.append(String.format(java.util.Locale.ROOT, "%7d %-6s %10.4f %10.4f %10.4f %-5s 1 UNL1 %7.4f\n", a + 1, element + (a + 1), xyz[a][0], xyz[a][1], xyz[a][2],
						element + ("CNOPS".contains(element) ? hybrid : ""), (double) charges.get(a)));
			}
			out.append("@<TRIPOS>BOND\n");
			for (int b = 0; b < bonds.size(); b++) {
				out.append(String.format("%6d %5d %5d %s\n", b + 1, bonds.get(b)[0] + 1, bonds.get(b)[1] + 1, bonds.get(b)[2] == 4 ? "ar" : bonds.get(b)[2]));
			}
			return out.toString();
		}
	}
}
