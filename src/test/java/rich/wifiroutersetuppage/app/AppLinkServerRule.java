package rich.wifiroutersetuppage.app;

import org.junit.rules.ExternalResource;

import java.lang.reflect.InvocationTargetException;
import java.net.BindException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * Starts the app-link server stand-in (stubs/server/AppLinkServer.java) in-process on 8920, the
 * port of R.string.app_link_server, once per JVM. It is loaded by the system class loader, so
 * every test class, in whatever Robolectric sandbox, shares the one server.
 */
public class AppLinkServerRule extends ExternalResource {

    public static final int PORT = 8920;
    private static final String STARTED = "appLinkServer.started";

    @Override
    protected void before() throws Throwable {
        start();
    }

    public static synchronized void start() throws Exception {
        if (Boolean.getBoolean(STARTED)) {
            return;
        }
        try {
            serverClass().getMethod("start", int.class, Path.class)
                    .invoke(null, PORT, Paths.get("stubs/server").toAbsolutePath());
        } catch (InvocationTargetException e) {
            if (!(e.getCause() instanceof BindException)) {
                throw e;
            }
            System.err.println("Port " + PORT + " is already bound: using the server there; its reports are not seen here.");
        }
        System.setProperty(STARTED, "true");
    }

    /**
     * The bodies of the /app_name/ reports the in-process server has received.
     */
    @SuppressWarnings("unchecked")
    public static List<String> reports() throws Exception {
        return (List<String>) serverClass().getField("reports").get(null);
    }

    private static Class<?> serverClass() throws ClassNotFoundException {
        return Class.forName("AppLinkServer", true, ClassLoader.getSystemClassLoader());
    }
}
