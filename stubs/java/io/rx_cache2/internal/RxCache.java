/*
 * Stand-in for RxCache 2 (com.github.VictorAlbertos.RxCache, not served): each provider method
 * keeps the loader's last value in a file named by its @ProviderKey. A stored value younger than
 * its @LifeCache is served without loading, unless the EvictProvider evicts; when the loader fails,
 * an expired value is served if useExpiredDataIfLoaderNotAvailable was set.
 */
package io.rx_cache2.internal;

import io.reactivex.Observable;
import io.rx_cache2.EvictProvider;
import io.rx_cache2.LifeCache;
import io.rx_cache2.ProviderKey;
import io.victoralbertos.jolyglot.JolyglotGenerics;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class RxCache {
    private final boolean useExpired;
    private final File dir;
    private final JolyglotGenerics jolyglot;

    private RxCache(Builder builder) {
        useExpired = builder.useExpired;
        dir = builder.dir;
        jolyglot = builder.jolyglot;
    }

    public static class Builder {
        private boolean useExpired;
        private File dir;
        private JolyglotGenerics jolyglot;

        public Builder useExpiredDataIfLoaderNotAvailable(boolean useExpired) { this.useExpired = useExpired; return this; }

        /**
         * The library throws here for a null, missing or unwritable directory or a null jolyglot;
         * this stub checks none of these, and write creates missing parent folders.
         */
        public RxCache persistence(File dir, JolyglotGenerics jolyglot) {
            this.dir = dir;
            this.jolyglot = jolyglot;
            return new RxCache(this);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T using(Class<T> providers) {
        return (T) Proxy.newProxyInstance(providers.getClassLoader(), new Class<?>[]{providers},
                (proxy, method, args) -> provide(method, (Observable<Object>) args[0], args.length > 1 ? (EvictProvider) args[1] : null));
    }

    private Observable<Object> provide(Method method, Observable<Object> loader, EvictProvider evictProvider) {
        File file = new File(dir, method.getAnnotation(ProviderKey.class).value());
        LifeCache life = method.getAnnotation(LifeCache.class);
        Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        boolean evict = evictProvider != null && evictProvider.evict();
        if (evict) file.delete();
        boolean fresh = file.exists() && (life == null
                || System.currentTimeMillis() - file.lastModified() < life.timeUnit().toMillis(life.duration()));
        if (fresh) return Observable.fromCallable(() -> read(file, type));
        return loader.doOnNext(value -> write(file, value, type))
                .onErrorResumeNext((Throwable error) -> useExpired && file.exists()
                        ? Observable.fromCallable(() -> read(file, type)) : Observable.error(error));
    }

    private Object read(File file, Type type) throws IOException {
        return jolyglot.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), type);
    }

    private void write(File file, Object value, Type type) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), jolyglot.toJson(value, type).getBytes(StandardCharsets.UTF_8));
    }
}
