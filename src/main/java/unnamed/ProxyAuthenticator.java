/*
 * Hands one fixed proxy user name and password to java.net whenever an authentication request is
 * made.
 */
package unnamed;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

final class ProxyAuthenticator extends Authenticator {

    private final String user;
    private final String password;
    
    public ProxyAuthenticator(String user, String password) {
    	this.user = user;
    	this.password = password;
    }
    
    @Override
    public final PasswordAuthentication getPasswordAuthentication() {
        // The password must be non-null, and each call builds a new char array from it.
        return new PasswordAuthentication(this.user, this.password.toCharArray());
    }  
}
