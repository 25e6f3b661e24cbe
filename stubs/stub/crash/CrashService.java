// Stand-in for the crash-reporting service: it records the DSN it was started with.
package stub.crash;

import android.content.Context;

public class CrashService {
    private static String dsn;

    public static synchronized void init(Context context, String serviceDsn) {
        dsn = serviceDsn;
    }

    public static synchronized String getDsn() {
        return dsn;
    }
}
