/*
 * Stand-in: a CORBA naming service for CorbaService to run against (Java 17 ships no ORB, no
 * orbd and no tnameserv). It hands on to the transient naming service of the openjdk-orb package
 * from the pom, listening on 127.0.0.1 at the port given as the argument:
 *   java -cp <the project's classpath> stubs/naming/NameServer.java 1050
 * serves corbaloc::127.0.0.1:1050/NameService. Tests start it in-process through start(port).
 */
package naming;

import java.util.Properties;

import org.omg.CORBA.ORB;

import com.sun.corba.se.impl.naming.cosnaming.TransientNameService;

public class NameServer {

	public static ORB start(int port) {
		Properties props = new Properties();
		props.put("org.omg.CORBA.ORBInitialPort", String.valueOf(port));
		props.put("com.sun.CORBA.POA.ORBPersistentServerPort", String.valueOf(port));
		props.put("com.sun.CORBA.ORBServerHost", "127.0.0.1");
		ORB orb = ORB.init(new String[0], props);
		new TransientNameService((com.sun.corba.se.spi.orb.ORB) orb);
		return orb;
	}

	public static void main(String[] args) {
		start(Integer.parseInt(args[0])).run();
	}
}
