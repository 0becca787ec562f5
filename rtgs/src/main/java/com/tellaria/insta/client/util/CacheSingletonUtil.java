/*
 * Keeps one eagerly created instance whose concurrent map lists value-domain codes by id. Callers
 * read and fill the map directly through getDomainMap, so every caller shares the same entries.
 */
package com.tellaria.insta.client.util;

import com.tellaria.insta.message.client.dto.DomainValuesDTO;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** The application-wide cache of value-domain codes, by value-domain id. */
public class CacheSingletonUtil {

    private static final CacheSingletonUtil INSTANCE = new CacheSingletonUtil();

    /**
     * Returned as is, so callers put and read lists in place. ConcurrentHashMap rejects null keys
     * and values.
     */
    private final ConcurrentHashMap<Long, List<DomainValuesDTO>> domainMap = new ConcurrentHashMap<Long, List<DomainValuesDTO>>();

    public static CacheSingletonUtil getInstance() {
        return INSTANCE;
    }

    public ConcurrentHashMap<Long, List<DomainValuesDTO>> getDomainMap() {
        return domainMap;
    }
}
