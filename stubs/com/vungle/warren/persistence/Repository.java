// Stand-in for the Vungle SDK's repository, which ServiceLocator wires; plain, it only takes its
// parts.
package com.vungle.warren.persistence;

import android.content.Context;
import java.util.concurrent.Executor;

public class Repository {

    public Repository(Context context, FileLayout fileLayout, Executor ioExecutor,
                      Executor uiExecutor) {
    }
}
