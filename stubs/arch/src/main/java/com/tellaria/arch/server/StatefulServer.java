// Stand-in for the maker's stateful application-server session (not served by any registry).
// One is kept per HTTP session id; its services are the classes that the classpath file
// stateful-services.properties names (service name = class name), so the framework names none.
package com.tellaria.arch.server;

import com.tellaria.arch.service.acl.AccessControl;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class StatefulServer {

    private static final Map<Object, StatefulServer> SERVERS = new ConcurrentHashMap<Object, StatefulServer>();

    private AccessControl accessControl;
    private final Map<String, Object> services = new HashMap<String, Object>();

    public static StatefulServer getStatefulServer(Object id, boolean create) {
        return create ? SERVERS.computeIfAbsent(id, k -> new StatefulServer()) : SERVERS.get(id);
    }

    public AccessControl getAccessControl() {
        return accessControl;
    }

    public void setAccessControl(AccessControl accessControl) {
        this.accessControl = accessControl;
    }

    public void cleanup(Object id) {
        SERVERS.remove(id);
    }

    public synchronized Object getServiceServer(String serviceName, boolean create) {
        Object service = services.get(serviceName);
        if (service == null && create) {
            try (InputStream in = StatefulServer.class.getClassLoader().getResourceAsStream("stateful-services.properties")) {
                if (in == null) throw new ServerException("No application server is installed");
                Properties names = new Properties();
                names.load(in);
                String className = names.getProperty(serviceName);
                if (className == null) throw new ServerException("No service " + serviceName);
                service = Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ServerException e) {
                throw e;
            } catch (Exception e) {
                throw new ServerException("Service " + serviceName + " cannot be started: " + e);
            }
            services.put(serviceName, service);
        }
        return service;
    }
}
