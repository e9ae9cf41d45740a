package mobi.brisatia.mobile.service.cache;

/** Receives a cached object from CacheManager.getContent on the main thread. */
public interface CacheLoader {
    void loading();

    /** The cached object, or null when nothing is cached under the key. */
    void returnContent(Object content);
}
