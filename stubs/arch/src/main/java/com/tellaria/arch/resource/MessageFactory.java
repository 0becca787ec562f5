// Stand-in for the maker's message factory (not served by any registry): texts from a properties bundle.
package com.tellaria.arch.resource;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageFactory {

    private final ResourceBundle bundle;

    private MessageFactory(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    public static MessageFactory getInstance(String bundleName) {
        try {
            return new MessageFactory(ResourceBundle.getBundle(bundleName));
        } catch (RuntimeException e) {
            throw new ResourceException("Message texts " + bundleName + " cannot be loaded");
        }
    }

    /** The entry for the key, its text formatted with the arguments; a missing key throws ResourceException. */
    public ResourceMessage getMessage(String key, Object... args) {
        try {
            return new ResourceMessage(MessageFormat.format(bundle.getString(key), args));
        } catch (MissingResourceException e) {
            throw new ResourceException("No message text for " + key);
        }
    }
}
