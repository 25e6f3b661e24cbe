// Stand-in for androidx.core (Google Maven, not reachable here): the ContextCompat members the
// project calls, handed on to the platform API.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
