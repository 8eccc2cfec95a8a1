/*
 * Reads key=value lines from the optional proxy file into the JVM's http and https proxy system
 * properties. It also installs a default Authenticator when both a user name and a password were
 * found. A missing file does nothing.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.Authenticator;
import java.nio.file.Files;

public final class ProxySettingsLoader {

	public static void load() {
		if(!Files.exists(ActionKeys.proxyFile)) {
			return;
		}
		
		try(BufferedReader reader = Files.newBufferedReader(ActionKeys.proxyFile)) {
			String line;
			String user = null, password = null;
	        while((line = reader.readLine()) != null) {
	        	// Blank lines and lines starting with // at the first column are skipped, as are
	        	// lines without an '='.
	        	if(line.trim().length() == 0 || line.startsWith("//")) {
	        		continue;
	        	}
	        	
	        	int index = line.indexOf('=');
	        	if(index == -1) {
	        		continue;
	        	}
	        	
	        	String key = line.substring(0, index).trim();
	        	String value = line.substring(index + 1).trim();
	        	// A bare "[value]" is skipped. Otherwise one leading '[' and one trailing ']' are
	        	// stripped, so "proxy.port = [8080]" yields "8080".
	        	if("[value]".equals(value)) {
	        		continue;
	        	}
	        	
	        	if(value.startsWith("[")) {
	        		value = value.substring(1);
	        	}
	        	
	        	if(value.endsWith("]")) {
	        		value = value.substring(0, value.length() - 1);
	        	}
	        	
	        	// Each key sets the http and https properties together. A key that appears more
	        	// than once keeps its last value, and unknown keys are ignored.
	        	if("proxy.ip".equals(key)) {
	        		System.setProperty("http.proxyHost", value);
	        		System.setProperty("https.proxyHost", value);
	        	} else if("proxy.port".equals(key)) {
	        		System.setProperty("http.proxyPort", value);
	        		System.setProperty("https.proxyPort", value);
	        	} else if("user.name".equals(key)) {
	        		user = value;
	        		System.setProperty("http.proxyUser", value);
	        		System.setProperty("https.proxyUser", value);
	        	} else if("user.pass".equals(key)) {
	        		password = value;
	        		System.setProperty("http.proxyPassword", value);
	        		System.setProperty("https.proxyPassword", value);
	        	}
	        }
	        
	        // The authenticator is installed only when both user.name and user.pass were present.
	        if(user != null && password != null) {
	        	Authenticator.setDefault(new ProxyAuthenticator(user, password));
	        }
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
}
