// Stand-in for androidx core's Consumer (androidx is not reachable): one value handed to accept.
package androidx.core.util;

public interface Consumer<T> {
    void accept(T t);
}
