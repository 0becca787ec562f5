/*
 * Builds one shared environment from insta.properties on the classpath. It registers a "neft"
 * child environment with empty properties, whose parent is this one. getSingletonEnvironment is
 * synchronized, so concurrent first calls build it only once. A failed load throws and leaves
 * singleton null, so the next call tries again.
 */
package com.tellaria.insta.client.env;

import com.tellaria.arch.client.jsp.env.JSPClientEnvironment;
import com.tellaria.arch.resource.ResourceException;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * The application's environment, built once from the settings file insta.properties. It
 * registers the "neft" module environment, whose parent it is.
 */
public class InstaAppClientEnvironment extends JSPClientEnvironment {

    private static InstaAppClientEnvironment singleton;

    private InstaAppClientEnvironment(Properties settings) {
        super(settings, null);
        registerModule("neft", new JSPClientEnvironment(new Properties(), this));
    }

    public static synchronized InstaAppClientEnvironment getSingletonEnvironment() throws ResourceException {
        if (singleton == null) {
            singleton = new InstaAppClientEnvironment(loadSettings());
        }
        return singleton;
    }

    static Properties loadSettings() throws ResourceException {
        // A missing file gives a null stream. Properties.load then throws NullPointerException,
        // which the catch turns into ResourceException.
        try (InputStream in = InstaAppClientEnvironment.class.getClassLoader().getResourceAsStream("insta.properties")) {
            Properties settings = new Properties();
            settings.load(in);
            return settings;
        } catch (Exception e) {
            throw new ResourceException("Settings file insta.properties cannot be read: " + e);
        }
    }

    /** The application (business) date: today, as dd-MMM-yyyy. */
    public String getAppDate() {
        // A new formatter is made on each call, using the default locale and time zone, so the
        // month abbreviation follows the server's locale.
        return new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
    }
}
