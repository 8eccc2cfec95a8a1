/*
 * Runs a server bound only to the loopback address that exchanges messages between local processes
 * and also answers an HTTP GET whose query starts with code=. start2 binds the port and runs run
 * on a new thread, which handles one connection at a time. run reads text up to the first blank
 * line, then either answers the HTTP request or parses an XML message, lets its registry prototype
 * read it, and writes back its reply or "null". sendMessage is the client side of the same
 * blank-line framing, and stop ends the accept loop.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.jdom2.Element;

public final class LocalServer implements Runnable {

	/**
	 * -1 means unset, so getPort falls back to the application's default port.
	 */
	public static int defaultPort = -1;

	public static int getPort() {
		if (defaultPort == -1) {
			return AppInfo.current.getDefaultPort();
		} else {
			return defaultPort;
		}
	}

	private boolean stopped = false;
	private ServerSocket serverSocket;

	public final void start2() {
		try {
			this.stopped = false;
			// A backlog of 0 leaves the queue length to the platform default; binding to loopback
			// keeps the port closed to other hosts.
			this.serverSocket = new ServerSocket(LocalServer.getPort(), 0, InetAddress.getLoopbackAddress());
			new Thread(this).start();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/**
	 * Reads lines until a blank line or the end of the stream and joins them with \n. Both sides
	 * end their text with \n\n, so a message must itself contain no blank line or it is cut there.
	 */
	private static String readRequest(InputStream stream) throws IOException {
		final StringBuilder builder = new StringBuilder();
		final BufferedReader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(stream), "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null && line.length() > 0) {
			if (builder.length() > 0) {
				builder.append('\n');
			}
			builder.append(line);
		}
		return builder.toString();
	}

	public static Message sendMessage(Message message, int port) {
		try (Socket sendSocket = new Socket("localhost", port)) {
			// A read waiting over 5 seconds throws SocketTimeoutException, an IOException, so null
			// is returned.
			sendSocket.setSoTimeout(5000);
			final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(sendSocket.getOutputStream(), "UTF-8"));
			writer.write(message.toXml());
			writer.write("\n\n");
			writer.flush();
			final String request;
			// The literal "null" is what the server writes when the message has no reply.
			if ((request = readRequest(sendSocket.getInputStream())) == null || "null".equals(request)) {
				return null;
			}
			final Element tree = XmlCodec.parse(request);
			Message returnable = null;
			if ((returnable = Message.registry.get(tree.getAttributeValue("type"))) != null) {
				// The shared registry prototype reads the reply, so its fields are overwritten,
				// and the returned object is that prototype.
				returnable.read(tree.getChild("message"));
			}
			return returnable;
		} catch (IOException ex) {
			final boolean debugMode = Document2.debugMode;
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public final void run() {
		while (!stopped && !serverSocket.isClosed()) {
			try (Socket socket = serverSocket.accept()) {
				final String request = readRequest(socket.getInputStream());
				if (request == null || "null".equals(request)) {
					// no data
				} else if (request.contains("HTTP/1.1")) { // http request
					boolean complete = false;
					final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
					if (request.contains("GET /?code=")) { // this is authentication
						final StringTokenizer lines = new StringTokenizer(request, "\n");
						String getLine = null;
						while (lines.hasMoreTokens()) {
							final String line = lines.nextToken();
							if (line.contains("GET")) {
								getLine = line;
								break;
							}
						}
						if (getLine != null) {
							// For "GET /?code=abc HTTP/1.1", the text after '?' is "code=abc
							// HTTP/1.1", and the part before its first space, "code=abc", is what
							// setCode receives.
							final String filtered = getLine.substring(getLine.indexOf("?") + 1);
							final String code = filtered.substring(0, filtered.indexOf(' '));
							// With no holder set, nothing is stored and the request ends with 400.
							if (AuthCodeHolder.current != null) {
								AuthCodeHolder.current.setCode(code);
								String resFolder = "materials/html/";
								final InputStream toRead = ResourceLoader.openResource(resFolder + "http_response.txt");
								final String msg = ResourceLoader.readText(toRead);
								final String message = msg.replace("__TITLE__", "SciFinder-n ChemDoodle Connection")
												.replace("__BODY__", "<h1>Successfully linked SciFinder-n account to ChemDoodle for this session. You may now close this tab.</h1>");
								writer.write("HTTP/1.1 200 OK\n");
								final Calendar calendar = Calendar.getInstance();
								final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
								dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
								writer.write("Date: " + dateFormat.format(calendar.getTime()) + "\n");
								writer.write("Server: " + AppInfo.current.getName() + " " + AppInfo.current.getVersion() + "\n");
								writer.write("Accept-Ranges: bytes\n");
								// Content-Length counts UTF-8 bytes rather than characters,
								// matching what the UTF-8 writer sends.
								writer.write("Content-Length: " + message.getBytes("UTF-8").length + "\n");
								writer.write("Content-Type: text/html\n");
								writer.write("\n");
								writer.write(message);
								complete = true;
							}
						}
					}
					// Any HTTP request that wasn't a handled code callback gets 400.
					if (!complete) {
						writer.write("HTTP/1.1 400 Bad Request");
					}
					writer.write("\n\n");
					writer.flush();
				} else { // xml message
					// Text without an XML declaration, or of an unregistered type, gets no answer
					// at all.
					if (request.contains("<?xml")) {
						final Element tree = XmlCodec.parse(request);
						final Message message;
						if ((message = Message.registry.get(tree.getAttributeValue("type"))) != null) {
							message.read(tree.getChild("message"));
							// getReply builds the answer from the state that read just stored in
							// the shared prototype.
							final Message reply = message.getReply();
							final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
							if (reply == null) {
								writer.write("null");
							} else {
								writer.write(reply.toXml());
							}
							writer.write("\n\n");
							writer.flush();
						}
					}
				}
			} catch (SocketException se) {
				// thrown when stop() closes the server socket; the loop then ends
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Tests by binding the loopback port and closing it at once; any bind failure counts as in
	 * use.
	 */
	public static boolean isPortInUse(int port) {
		ServerSocket socket;
		try {
			socket = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
			socket.close();
			return false;
		} catch (IOException e) {
			// port could not be bound
		}
		return true;
	}

	/**
	 * Closing the socket makes a blocked accept throw SocketException, which run ignores before
	 * its loop test sees stopped.
	 */
	public final void stop() {
		stopped = true;
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

}
