/*
 * Stand-in for ChemDoodle 2D listening on its loopback socket, used by the program's File > Interoperability >
 * ChemDoodle 2D > Insert into Document (InsertIntoDocumentAction, LocalServer.sendMessage). It speaks LocalServer's
 * protocol: a message is an XML document <ichemlabs_message type="..."><message>...</message></ichemlabs_message>
 * ended by an empty line; the answer is the reply message, or "null", ended by an empty line. It answers
 * get_information with send_information and takes insert_2d_content (a ChemDoodle XML document of molecules), and
 * prints and records what it got: the type, the number of molecules and atoms inserted, then the message.
 * The program sends to port 50552 (ChemDoodle2DHost), or to the port in HOME/.chemdoodle/port.txt ("port=N"),
 * read when the program starts.
 * Start: java stubs/ChemDoodle2DListener.java [PORT [RECORD_FILE]]   (PORT 0 takes a free port, printed: "listening on PORT")
 */

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ChemDoodle2DListener {

	public static void main(String[] args) throws Exception {
		try (ServerSocket server = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 50552, 0, InetAddress.getLoopbackAddress())) {
			System.out.println("listening on " + server.getLocalPort());
			while (true) {
				try (Socket socket = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
					StringBuilder request = new StringBuilder();
					for (String line; (line = in.readLine()) != null && !line.isEmpty();) {
						request.append(line).append('\n');
					}
					String reply = "null", note;
					try {
						Element root = parse(request.toString());
						Element message = (Element) root.getElementsByTagName("message").item(0);
						note = root.getAttribute("type");
						if ("get_information".equals(note)) {
							reply = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ichemlabs_message type=\"send_information\" reply=\"true\">"
									+ "<message product=\"ChemDoodle 2D\" version=\"stand-in\"/></ichemlabs_message>";
						} else if ("insert_2d_content".equals(note)) {
							Element document = parse(message.getTextContent());
							note += ": inserted " + document.getElementsByTagName("m").getLength() + " molecules, "
									+ document.getElementsByTagName("a").getLength() + " atoms";
						} else {
							note += ": not a message ChemDoodle 2D takes";
						}
					} catch (Exception e) {
						note = "unreadable message: " + e;
					}
					System.out.println(note);
					if (args.length > 1) {
						Files.writeString(Paths.get(args[1]), note + "\n" + request, UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
					}
					Writer out = new OutputStreamWriter(socket.getOutputStream(), UTF_8);
					out.write(reply + "\n\n");
					out.flush();
				}
			}
		}
	}

	static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(UTF_8))).getDocumentElement();
	}
}
